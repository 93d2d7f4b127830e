/*
 * Shows avatars in a horizontal, centre-zoomed carousel that snaps to one avatar and opens on the
 * selected profile's avatar. setupAvatarRecycler builds the adapter, layout manager and snap
 * helper. The layout manager is kept in a field so the scroll and click handlers and
 * populateProfileAvatar can steer it. With N avatars, the code treats positions N and 2N as
 * equivalent and starts at N, which lets scrolling wrap in both directions.
 */
package miroria.voo.be.voo_mobile.ui.profile.setup

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import be.talrovex.cardrail.widget.CenterZoomLayoutManager
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.data.model.Avatar
import miroria.voo.be.voo_mobile.dialog.hideKeyboard
import miroria.voo.be.voo_mobile.ui.profile.ProfileStep
import miroria.voo.be.voo_mobile.ui.profile.StepType
import miroria.voo.be.voo_mobile.ui.profile.adapter.AvatarAdapter

class MobileAvatarSelectionFragment : AvatarSelectionFragment() {

    override fun onDestroyView() {
        // Cleared before the parent teardown so the field stops holding a layout manager tied to
        // the destroyed view; setupAvatarRecycler creates a fresh one.
        layoutManager = null
        super.onDestroyView()
    }

    override fun initViews() {
        profileActivity?.updateStep(ProfileStep(StepType.AVATAR_SELECTION_STEP, true, true))
    }

    //region binding

    override fun setupAvatarRecycler() {
        val avatarRecyclerView = requireView().findViewById<RecyclerView>(ViewIds.avatar_recycler_view)
        avatarRecyclerView.requestFocus()

        val adapter = AvatarAdapter(avatarRecyclerView.context)

        layoutManager = CenterZoomLayoutManager(this.context, LinearLayout.HORIZONTAL)
        snapHelper = AvatarScroller()
        snapHelper.attachToRecyclerView(avatarRecyclerView)

        avatarRecyclerView.layoutManager = layoutManager
        avatarRecyclerView.adapter = adapter

        avatarRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                (layoutManager as CenterZoomLayoutManager).updateChildScales()
                super.onScrolled(recyclerView, dx, dy)

                val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition()

                // Wrap-around, for example with N = 8: when the first visible item reaches 16 the
                // list jumps back to 8, and when the last visible item is 8 it jumps forward to
                // 16.
                val avatarSize = Avatar.values().size * 2
                if (firstVisibleItemPosition != 0 && firstVisibleItemPosition == avatarSize) {
                    layoutManager?.scrollToPosition(Avatar.values().size)
                }

                if (lastVisibleItemPosition != null && lastVisibleItemPosition == Avatar.values().size) {
                    layoutManager?.scrollToPosition(Avatar.values().size * 2)
                }

                // Runs on every scroll event, including the jumps above.
                refreshContinueButton()
            }

        })

        // Taps on the first or last adapter position are redirected to N or 2N, the same positions
        // the scroll wrap uses, before centring with avatarOffset.
        adapter.onItemClick = { position ->
            var scroll = position
            if (position == 0) {
                scroll = Avatar.values().size
            }
            if (position == adapter.itemCount - 1) {
                scroll = Avatar.values().size * 2
            }
            layoutManager?.scrollToPositionWithOffset(scroll, avatarOffset)
        }
        layoutManager?.scrollToPositionWithOffset(Avatar.values().size, avatarOffset)
    }

    override fun populateProfileAvatar() {
        val avatars = Avatar.values()
        // Index of the avatar whose uri matches the selected profile's avatar; with no profile, no
        // avatar or no match this is -1.
        val position = avatars.indexOfFirst {
            var b = false
            val profile = profileViewModel.getSelectedProfile()
            val profileAvatar = profile?.getAvatar()
            if (profile != null && profileAvatar != null) {
                val isProfileAvatarSelected = profileAvatar.uri == it.uri
                b = isProfileAvatarSelected
            }
            b // return value
        }

        // Shifts the index into the range starting at N: index 2 with N = 8 scrolls to 10, and -1
        // scrolls to N - 1.
        layoutManager?.scrollToPositionWithOffset(position + Avatar.values().size, avatarOffset)
    }

    /**
     * Tapping the title, the subtitle or either layout hides the soft keyboard; the two layout
     * lookups use null-checked calls.
     */
    override fun setupAvatarSelection() {
        requireView().findViewById<TextView>(ViewIds.title).setOnClickListener {
            activity?.hideKeyboard()
        }
        requireView().findViewById<TextView>(ViewIds.subtitle).setOnClickListener {
            activity?.hideKeyboard()
        }
        requireView().findViewById<LinearLayout>(ViewIds.bottom_layout)?.setOnClickListener {
            activity?.hideKeyboard()
        }
        requireView().findViewById<LinearLayout>(ViewIds.main_layout)?.setOnClickListener {
            activity?.hideKeyboard()
        }
    }

    //endregion

    //region avatar scroller stuff

    class AvatarScroller : LinearSnapHelper() {

        /**
         * Divides both fling velocities by three with integer division, so a 3000 px/s fling is
         * snapped as if it were 1000, and fewer avatars pass per fling.
         */
        override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, offsetX: Int, offsetY: Int): Int {
            return super.findTargetSnapPosition(layoutManager, offsetX / 3, offsetY / 3)
        }
    }

    //endregion
}
