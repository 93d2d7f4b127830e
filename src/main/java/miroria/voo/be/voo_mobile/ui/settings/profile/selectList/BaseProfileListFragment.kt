/*
 * Shared base for settings screens that list profiles. onViewCreated calls the subclass's
 * setupAdapter, which builds an adapter and hands it to setupProfileList. That method binds the
 * adapter to recycler_view with a vertical list layout and observes profileViewModel.getProfiles()
 * for the view's lifetime, passing each non-null data payload to the subclass's showProfiles.
 * showProfiles can therefore run many times per view.
 */
package miroria.voo.be.voo_mobile.ui.settings.profile.selectList

import app.navigation.AppScreen
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.settings.toggle.SettingsToggleFragment

abstract class BaseProfileListFragment : SettingsToggleFragment() {

    override fun onSecondEvent() {
    }

    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(DeepLinkParser.buildSectionLink(context, AppScreen.PROFILES_SETTINGS_MANAGE))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the superclass setup so that subclasses build their adapter once the view
        // exists, because setupProfileList needs requireView().
        setupAdapter()
    }

    abstract fun setupAdapter()

    fun setupProfileList(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view).adapter = adapter

        // The observer is tied to viewLifecycleOwner, so it goes away with the view and is added
        // again when a new view runs setupAdapter.
        profileViewModel.getProfiles().observeWithError(viewLifecycleOwner, appComponent, {
            when(it.status) {
                Status.Loading -> {
                    // Only the Loading state renders. A null payload returns from the lambda and
                    // leaves the list as it is.
                    showProfiles(it.data ?: return@observeWithError)
                }
                Status.Success -> {}
                Status.Error -> {}
            }
        })
    }

    abstract fun showProfiles(profiles: List<Profile>)
}
