/*
 * Lays out the avatar choices as a single horizontal row for TV-style focus navigation. Focus
 * changes of the profile name field are passed on to a list of lambdas. setupAvatarSelection adds
 * a lambda that hides the keyboard when the field loses focus. Each focused non-footer avatar
 * replaces a second lambda that shrinks that avatar when the field gains focus. onDestroyView
 * empties the list and detaches the adapter, so none of these lambdas outlive the view.
 */
package miroria.voo.be.voo_mobile.ui.profile.setup

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.animation.animateProperty
import be.talrovex.control.mobile.widget.tv.TvRecyclerView
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.data.model.Avatar
import miroria.voo.be.voo_mobile.dialog.hideKeyboard
import miroria.voo.be.voo_mobile.ui.profile.ProfileStep
import miroria.voo.be.voo_mobile.ui.profile.StepType
import miroria.voo.be.voo_mobile.ui.profile.adapter.AvatarAdapter
import miroria.voo.be.voo_mobile.widget.EditTextPlaceholderFont
import miroria.voo.be.voo_mobile.widget.VooButton

class TvAvatarSelectionFragment : AvatarSelectionFragment() {
    /**
     * Called with the name field's hasFocus; holds the keyboard-hiding lambda plus the current
     * avatar-shrink lambda.
     */
    private val focusListeners = mutableListOf<(Boolean) -> Unit>()

    /**
     * Kept so the previous avatar-shrink lambda can be removed from focusListeners before a new
     * one is added.
     */
    private var avatarFocusListener: ((Boolean) -> Unit)? = null

    override fun onDestroyView() {
        // The lambdas look up views through the fragment, so they are dropped before the view is
        // destroyed.
        focusListeners.clear()
        avatarFocusListener = null
        (view?.findViewById<View>(ViewIds.avatar_recycler_view) as RecyclerView).adapter = null
        layoutManager = null
        super.onDestroyView()
    }

    override fun initViews() {
        profileActivity
            ?.updateStep(ProfileStep(
                StepType.AVATAR_SELECTION_STEP,
                true,
                true))
    }

    override fun setupAvatarRecycler() {
        // Gives the avatar row initial focus so directional navigation starts there.
        view!!.findViewById<View>(ViewIds.avatar_recycler_view).requestFocus()
        val recycler = view!!.findViewById<View>(ViewIds.avatar_recycler_view)
        val adapter = AvatarAdapter(recycler.context)
        // A span count of 1 with horizontal orientation yields one row that scrolls sideways.
        layoutManager = GridLayoutManager(activity, 1).also {
            it.setOrientation(RecyclerView.HORIZONTAL)
            it.requestLayout()
        }

        (view?.findViewById<View>(ViewIds.avatar_recycler_view) as RecyclerView).layoutManager = layoutManager
        (view?.findViewById<View>(ViewIds.avatar_recycler_view) as RecyclerView).adapter = adapter
        (view?.findViewById<View>(ViewIds.avatar_recycler_view) as TvRecyclerView).setItemSelected(0)

        // Focus on an avatar both refreshes the continue button and retargets the shrink effect to
        // that avatar's position.
        adapter.setListener(object : AvatarAdapter.AvatarSelectionListener {
            override fun onAvatarFocusChanged(isFooter: Boolean, position: Int, holder: View) {
                // Footer items neither refresh the button nor get a shrink lambda.
                if (!isFooter) {
                    refreshContinueButton()
                    // Shrinks the avatar at this position once the name field gains focus
                    avatarFocusListener?.let { focusListeners.remove(it) }
                    val listener: (Boolean) -> Unit = {
                        // Each non-footer selection replaces the previous listener, so only the
                        // latest position shrinks to 75% size when the name field gains focus.
                        if (it) {
                            (view?.findViewById<View>(ViewIds.avatar_recycler_view) as RecyclerView).findViewHolderForAdapterPosition(position)?.itemView?.apply {
                                // Stops any running animation first so the shrink starts from the
                                // item's current state.
                                clearAnimation()
                                animateProperty("scaleX", 0.75f, 100)
                                animateProperty("scaleY", 0.75f, 100)
                            }

                        }
                    }
                    // Remembering this lambda lets the next avatar focus remove it from
                    // focusListeners.
                    avatarFocusListener = listener
                    focusListeners.add(listener)

                }
            }
        })

       (view?.findViewById<View>(ViewIds.avatar_recycler_view) as RecyclerView).apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Re-checks the continue button on every scroll step of the avatar row.
                    refreshContinueButton()
                }
            })
        }
    }

    /**
     * Installs the single name-field listener before calling super, so it exists before any of the
     * fragment's later setup.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {

        // Forward focus changes of the name field to every registered listener
        view!!.findViewById<EditTextPlaceholderFont>(ViewIds.profile_name_edit_text)
            .setOnFocusChangeListener { _, hasFocus ->
                focusListeners.forEach {
                    it.invoke(hasFocus)
                }

            }

        super.onActivityCreated(savedInstanceState)
    }

    override fun populateProfileAvatar() {
        // Stays -1 when there is no selected profile or no avatar matches, and -1 is then passed
        // to setItemSelected.
        var selectedIndex = -1

        for (i in 0 until Avatar.values().size) {
            val a = Avatar.values()[i]
            // === compares references, so a match needs the very same uri instance, not just an
            // equal string.
            if (profileViewModel.getSelectedProfile()?.getAvatar()?.uri === a.uri) {
                selectedIndex = i
                break
            }
        }
        (view?.findViewById<View>(ViewIds.avatar_recycler_view) as TvRecyclerView).setItemSelected(selectedIndex)
    }

    override fun setupAvatarSelection() {
        // Hides the keyboard whenever the name field loses focus.
        focusListeners.add {
            if (!it) {
                activity?.run {
                    hideKeyboard()
                }
            }

        }

        view?.findViewById<VooButton>(ViewIds.continue_button)?.apply {
            // The button shows itself as selected only while focused, and hides the keyboard when
            // focus arrives.
            setOnFocusChangeListener { _, hasFocus ->
                isSelected = hasFocus
                if (hasFocus) {
                    activity?.run {
                        hideKeyboard()
                    }
                }

            }
        }

    }
}
