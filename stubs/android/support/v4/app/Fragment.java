// Stand-in for the support library's Fragment (com.android.support:support-fragment, not served), as far as Glide 3
// names it: Glide's RequestManagerRetriever checks "context instanceof FragmentActivity" and holds a
// SupportRequestManagerFragment; the app's activities are androidx ones, so Glide takes its Activity branch and
// none of these runs.
package android.support.v4.app;

import android.app.Activity;

public class Fragment {
    public FragmentActivity getActivity() { return null; }
    public Fragment getParentFragment() { return null; }
    public FragmentManager getChildFragmentManager() { throw new UnsupportedOperationException("support Fragment"); }
    public void onAttach(Activity activity) {}
    public void onDetach() {}
    public void onStart() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onLowMemory() {}
}
