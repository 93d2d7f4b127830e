/*
 * Routes Lifecycle events to a VooApplication.ForegroundBackgroundListener: ON_CREATE, ON_START,
 * ON_STOP and ON_DESTROY each invoke the matching listener method, and any other event is ignored.
 * When a MethodCallsLogger is supplied, a listener method runs only if the logger approves its
 * name.
 */
package miroria.voo.be.voo_mobile;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class VooApplication_ForegroundBackgroundListener_LifecycleAdapter implements GeneratedAdapter {
  final VooApplication.ForegroundBackgroundListener listener;

  VooApplication_ForegroundBackgroundListener_LifecycleAdapter(VooApplication.ForegroundBackgroundListener listener) {
		this.listener = listener;
	}

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
  	boolean hasLogger = logger != null;
  	// The onAny pass dispatches nothing; only the pass carrying one specific event reaches the
  	// listener.
  	if (onAny) {
  		return;
  	}
  	if (event == Lifecycle.Event.ON_CREATE) {
    	// Without a logger every matching call goes through; with one, approveCall decides, so a
    	// method it has already recorded is not invoked again.
    	if (!hasLogger || logger.approveCall("create", 1)) {
        listener.create();
      }
      return;
    }
  	if (event == Lifecycle.Event.ON_START) {
    	if (!hasLogger || logger.approveCall("start", 1)) {
        listener.start();
      }
      return;
    }
  	if (event == Lifecycle.Event.ON_STOP) {
    	if (!hasLogger || logger.approveCall("stop", 1)) {
        listener.stop();
      }
      return;
    }
  	if (event == Lifecycle.Event.ON_DESTROY) {
    	// The name given to the logger here is "onDestroy", matching the listener method rather
    	// than the pattern of the other three.
    	if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        listener.onDestroy();
      }
      return;
    }
  }
}
