/*
 * Lists profiles, optionally followed by one add-profile item, and adapts layout and click
 * behavior to the ProfileState given at construction. getItemViewType splits positions into
 * profiles (type 0) and the trailing add button (type 1). onCreateViewHolder picks a layout per
 * type and state, and onBindViewHolder fills it through ProfileViewHolder. Clicks either switch
 * profile through ProfileViewModel or go to the ProfileActionListener, and on TV focus changes
 * scale the item and are reported too.
 */
package miroria.voo.be.voo_mobile.ui.profile.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.view.animation.animateProperty
import app.config.device.DeviceUtils
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel

/**
 * Adapter for managing a list of profiles in a RecyclerView.
 *
 * @param viewModel The ProfileViewModel instance.
 * @param itemResources The ProfileItemResources instance.
 */
open class ProfileAdapter(private val viewModel: ProfileViewModel, private val state: ProfileState, private val itemResources: ProfileItemResources = ProfileItemResources.Default) :
    RecyclerView.Adapter<ProfileViewHolder>() {

    /** Callback interface to forward certain events */
    interface ProfileActionListener {
        fun onAddProfileClicked()
        fun onEditProfileClicked(profile: Profile)
        fun onProfileFocused(position: Int)
    }

    private var listener: ProfileActionListener? = null

    /**
     * Changing it redraws every item because it adds or removes the last position.
     */
    var showAddButton: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var profiles: MutableList<Profile> = mutableListOf()

    fun setListener(listener: ProfileActionListener) {
        this.listener = listener
    }

    fun setProfiles(profiles: List<Profile>) {
        // Keeps the given list instance rather than a copy.
        this.profiles = profiles as MutableList<Profile>
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        // Type 1 is only ever the slot after the last profile.
        if (getItemViewType(position) == 1) {
            holder.bindAddButton(itemResources.titleResource)
            holder.itemView.setOnClickListener {
                listener?.onAddProfileClicked()
            }
        } else {
            val profile = profiles[position]
            holder.bindProfile(profile)
            // When no active user id is available the badge is not touched, so it keeps the
            // visibility from the holder's previous bind.
            viewModel.getActiveUserId()?.let { holder.setSelectedBadgeVisible(it == profile.id) }
            holder.itemView.setOnClickListener {
                // Only the two creation states switch profile directly; edition hands the profile
                // to the listener, and every other state ignores the click.
                when (state) {
                    ProfileState.PROFILE_CREATION_SHORTCUT_STATE, ProfileState.PROFILE_CREATION_VALIDATED_STATE -> {
                        viewModel.switchProfile(profile)
                    }

                    ProfileState.PROFILE_EDITION_STATE -> {
                        listener?.onEditProfileClicked(profile)
                    }

                    else -> {
                    }
                }
            }
        }
        // Applies to the add button as well as to profiles, and reports the bind-time position.
        if (DeviceUtils.isTv(holder.itemView.context)) {
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                holder.itemView.findViewById<FrameLayout>(ViewIds.profile_layout)?.animateProperty("scaleX", if (hasFocus) 1f else .75f, 100)
                holder.itemView.findViewById<FrameLayout>(ViewIds.profile_layout)?.animateProperty("scaleY", if (hasFocus) 1f else .75f, 100)
                listener?.onProfileFocused(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        // The add button always uses the layout from itemResources, while profiles use it only in
        // the creation states and the edit layout otherwise, so both layouts must contain the ids
        // ProfileViewHolder looks up.
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(itemResources.layoutResource, parent, false)
            ProfileViewHolder(view)
        } else {
            when (state) {
                ProfileState.PROFILE_CREATION_SHORTCUT_STATE, ProfileState.PROFILE_CREATION_VALIDATED_STATE -> {
                    val view = LayoutInflater.from(parent.context).inflate(itemResources.layoutResource, parent, false)
                    ProfileViewHolder(view)
                }

                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.edit_profile_item_layout, parent, false)
                    ProfileViewHolder(view)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // E.g. 3 profiles with showAddButton set give 4 items, and position 3 is the add button.
        return profiles.size + if (showAddButton) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Positions at or past the profile count become the add button only when showAddButton is
        // set.
        return if (profiles.size <= position && showAddButton) {
            1
        } else {
            0
        }
    }
}
