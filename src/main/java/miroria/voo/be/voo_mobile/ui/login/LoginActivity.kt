/*
 * Hosts the login fragment full screen and passes it an optional deep-link destination taken from
 * the launching intent. The sign-in view model's resolution requests are launched under request
 * code 12. A result coming back under that code makes the fragment reload profiles. The companion
 * offers two entry points: start replaces the calling activity, and startClearTask starts a fresh
 * task from any context.
 */
package miroria.voo.be.voo_mobile.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.ui.base.FullScreenActivity
import miroria.voo.be.voo_mobile.viewmodel.SignInViewModel

class LoginActivity : FullScreenActivity() {
    val viewModel: SignInViewModel by viewModels { viewModelFactory }

    /**
     * The same code is used when launching a resolution in onCreate and when matching its result
     * in onActivityResult; results with any other code are ignored here.
     */
    private val loginRequestCode = 12
    private var backPressAllowed = true
    /**
     * Assigned in onCreate, which runs before onActivityResult can be delivered, so the reload in
     * onActivityResult finds it set.
     */
    private lateinit var loginFragment: LoginFragment

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == loginRequestCode) {
            // Reloads whatever resultCode is, so a cancelled resolution also triggers a profile
            // reload.
            loginFragment.loadProfiles()
        }
    }

    override fun onBackPressed() {
        if (backPressAllowed) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is absent, as with startClearTask, which puts no deep link.
        val deepLink = intent.getParcelableExtra<Destination>(EXTRA_DEEP_LINK)
        loginFragment = LoginFragment.newInstance(deepLink)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fullscreen_container, loginFragment)
            .commit()

        // The observer is tied to this activity's lifecycle; each resolution it receives opens its
        // resolution screen, and the answer comes back through onActivityResult with
        // loginRequestCode.
        viewModel.resolutionRequest.observe(this, { e ->
            e.startResolutionForResult(this, loginRequestCode)
        })
    }

    companion object {
        private const val EXTRA_DEEP_LINK = "EXTRA_DEEP_LINK"

        fun start(activity: Activity, deepLink: Destination?) {
            val intent = Intent(activity, LoginActivity::class.java).apply {
                putExtra(EXTRA_DEEP_LINK, deepLink)
            }
            activity.startActivity(intent)
            // The caller is finished so that going back from login does not return to it.
            activity.finish()
        }

        fun startClearTask(context: Context) {
            val intent = Intent(context, LoginActivity::class.java).apply {
                // NEW_TASK lets a non-Activity context start this screen; CLEAR_TASK finishes
                // every screen already in the task before this one starts.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    // SINGLE_TOP makes an instance already at the top of the stack receive the
                    // intent rather than a second copy being created.
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            context.startActivity(intent)
        }
    }
}
