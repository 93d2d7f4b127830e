// Stand-in for the support library's FragmentManager (see Fragment.java beside it).
package android.support.v4.app;

public abstract class FragmentManager {
    public abstract Fragment findFragmentByTag(String tag);
    public abstract FragmentTransaction beginTransaction();
}
