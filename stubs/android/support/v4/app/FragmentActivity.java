// Stand-in for the support library's FragmentActivity (see Fragment.java beside it): no activity of the app is one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() { throw new UnsupportedOperationException("support FragmentActivity"); }
}
