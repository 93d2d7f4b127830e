/*
 * Typed lookups into the home screen's views, each a fresh findViewById on the activity. All five
 * are non-null, so reading one before setContentView, or with a layout that lacks the id, throws.
 */
package kotlinx.android.synthetic.main.home_activity

import android.app.Activity
import android.view.View
import android.widget.ViewAnimator
import be.vootvplus.app.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import miroria.voo.be.voo_mobile.widget.toolbar.VooToolbar

// The views of home_activity that HomeActivity reaches by id.
val Activity.bottom_navigation: BottomNavigationView get() = findViewById(R.id.bottom_navigation)
val Activity.main_switcher: ViewAnimator get() = findViewById(R.id.main_switcher)
val Activity.switcher: ViewAnimator get() = findViewById(R.id.switcher)
val Activity.toolbar: VooToolbar get() = findViewById(R.id.toolbar)
val Activity.full_loading: View get() = findViewById(R.id.full_loading)
