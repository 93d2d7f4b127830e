/*
 * Routes androidx lifecycle events to a VideoPlayerActivity.ForegroundBackgroundListener: pause,
 * stop and resume events call the listener's matching method, and all other events do nothing.
 */
package miroria.voo.be.voo_mobile.ui.player;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class VideoPlayerActivity_ForegroundBackgroundListener_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Set once in the constructor; every dispatched event targets this one listener.
     */
    final VideoPlayerActivity.ForegroundBackgroundListener listener;

    VideoPlayerActivity_ForegroundBackgroundListener_LifecycleAdapter(VideoPlayerActivity.ForegroundBackgroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean callMethods, MethodCallsLogger logger) {
        boolean hasLogger;
        if (logger != null) {
            hasLogger = true;
        } else {
            hasLogger = false;
        }
        if (callMethods) {
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("pause", 1)) {
                this.listener.pause();
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("stop", 1)) {
                this.listener.stop();
            }
        } else if (event == Lifecycle.Event.ON_RESUME && (!hasLogger || logger.approveCall("resume", 1))) {
            this.listener.resume();
        }
    }
}
