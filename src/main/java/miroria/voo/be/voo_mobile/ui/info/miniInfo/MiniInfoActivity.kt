/*
 * Opens a mini info screen for a single Card. start() puts the Card into the launch intent under
 * "ADDITIONAL_DATA_EXTRA", and onCreate reads it back with the same key. It then passes the Card
 * to MiniInfoFragment.newInstance and swaps that fragment into main_container, so the two key
 * strings must stay identical.
 */
package miroria.voo.be.voo_mobile.ui.info.miniInfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.card.model.Card
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ui.base.BaseActivity

class MiniInfoActivity : BaseActivity() {
    companion object {
        private val TAG = MiniInfoActivity::class.java.simpleName

        fun start(activity: Activity, data: Card) {
            val intent = Intent(activity, MiniInfoActivity::class.java)
            intent.putExtra("ADDITIONAL_DATA_EXTRA", data)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mini_info_activity_layout)
        // The cast to the non-null Card throws if the extra is absent, so the activity has to be
        // launched with the Card set, as start() does.
        val contentShow = intent.getParcelableExtra<Parcelable>("ADDITIONAL_DATA_EXTRA") as Card
        val fragment = MiniInfoFragment.newInstance(contentShow)
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.main_container, fragment)
            commit()
        }
    }

    override fun onChannelsUpdated() {
    }

    override fun onChannelsUnlocked() {
    }

    override fun isFullscreen(): Boolean {
        return false
    }


}
