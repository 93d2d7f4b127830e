// Stand-in for Google Play services Tasks (play-services-tasks): TaskCompletionSource, whose Task
// completes when its work (on another thread) sets a result or an exception; the listeners run on
// the main thread, as the real Task's default executor runs them.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TaskCompletionSource<TResult> {

    private final PendingTask task = new PendingTask();

    @NonNull
    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(@NonNull Exception e) {
        task.complete(null, e);
    }

    private final class PendingTask extends Task<TResult> {
        private final List<Runnable> waiting = new ArrayList<>();
        private boolean complete;
        private TResult result;
        private Exception exception;

        void complete(TResult result, Exception exception) {
            List<Runnable> run;
            synchronized (this) {
                if (complete) {
                    throw new IllegalStateException("Task is already complete");
                }
                complete = true;
                this.result = result;
                this.exception = exception;
                run = new ArrayList<>(waiting);
                waiting.clear();
            }
            for (Runnable r : run) {
                onMain(r);
            }
        }

        private void whenComplete(Runnable r) {
            synchronized (this) {
                if (!complete) {
                    waiting.add(r);
                    return;
                }
            }
            onMain(r);
        }

        private void onMain(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }

        @Override
        public synchronized boolean isComplete() {
            return complete;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && exception == null;
        }

        /**
         * Always false, as this stub has no cancellation; in Play services a Task can report true
         * once it is cancelled through a CancellationToken.
         */
        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public synchronized TResult getResult() {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }

        @Override
        public synchronized Exception getException() {
            return exception;
        }

        @NonNull
        @Override
        public Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener) {
            whenComplete(() -> listener.onComplete(this));
            return this;
        }

        @NonNull
        @Override
        public Task<TResult> addOnSuccessListener(@NonNull OnSuccessListener<? super TResult> listener) {
            whenComplete(() -> {
                if (exception == null) {
                    listener.onSuccess(result);
                }
            });
            return this;
        }

        @NonNull
        @Override
        public Task<TResult> addOnFailureListener(@NonNull OnFailureListener listener) {
            whenComplete(() -> {
                if (exception != null) {
                    listener.onFailure(exception);
                }
            });
            return this;
        }
    }
}
