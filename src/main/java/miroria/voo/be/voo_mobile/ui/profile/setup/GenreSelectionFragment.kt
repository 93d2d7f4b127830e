/*
 * The genre selection step: a GenreAdapter bound to the profile view model is shown in a grid
 * whose shape depends on device type. On tablets it is a vertical grid with a scroll gradient. On
 * TV it is a one-row horizontal grid, with a skip button, and adapter selection callbacks keep the
 * continue button focusable only while at least one genre is chosen. On other devices only focus
 * is requested. Views are looked up through a per-fragment cache that is emptied when the view is
 * destroyed.
 */
package miroria.voo.be.voo_mobile.ui.profile.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.talrovex.control.mobile.widget.tv.TvRecyclerView
import be.vootvplus.app.R
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileStep
import miroria.voo.be.voo_mobile.ui.profile.StepType
import miroria.voo.be.voo_mobile.ui.profile.adapter.GenreAdapter
import miroria.voo.be.voo_mobile.widget.VooButton

class GenreSelectionFragment : ProfileSetupFragment() {
    // Views looked up by id, kept until the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.genre_selection_layout, container, false)
    }

    private fun setupGenreList() {
        // The !! throws if the recycler is absent, so this needs the inflated view; it runs from
        // onActivityCreated, after onCreateView.
        findCachedViewById(ViewIds.genre_recycler_view)!!.requestFocus()
        val genreAdapter = GenreAdapter(profileViewModel)
        if (DeviceUtils.isTablet()) {
            (findCachedViewById(ViewIds.genre_recycler_view) as RecyclerView).layoutManager = GridLayoutManager(
                context, if (context?.let { DeviceUtils.isLargeScreen(it) } == true) 5 else 3
            )

            (findCachedViewById(ViewIds.genre_recycler_view) as RecyclerView).adapter = genreAdapter
            (findCachedViewById(ViewIds.genre_recycler_view) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // The gradient appears once content has scrolled more than 1px and hides again
                    // back at the top.
                    findCachedViewById(ViewIds.scroll_gradient)?.visibility = if (recyclerView.computeVerticalScrollOffset() > 1) View.VISIBLE
                    else View.GONE
                }
            })
        } else if (DeviceUtils.isTv()) {
            (findCachedViewById(ViewIds.genre_recycler_view) as RecyclerView).layoutManager = GridLayoutManager(activity, 1).apply {
                // A single-row grid turned horizontal gives TV a left-right genre strip.
                setOrientation(RecyclerView.HORIZONTAL)
                requestLayout()
            }

            (findCachedViewById(ViewIds.genre_recycler_view) as RecyclerView).adapter = genreAdapter
            (findCachedViewById(ViewIds.genre_recycler_view) as TvRecyclerView).setItemSelected(0)

            genreAdapter.setListener(object : GenreAdapter.GenreSelectionListener {
                override fun onSelectionChanged() {
                    updateFocusState()
                }
            })

            (findCachedViewById(ViewIds.skip_button) as VooButton?)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Skip drops any genres chosen so far before moving on.
                    profileViewModel.getProfileRequestBuilder().clearGenres()
                    proceedToNextStep()
                }
            })

            updateFocusState()

            findCachedViewById(ViewIds.genre_recycler_view)!!.requestFocus()
        }
    }

    private fun updateFocusState() {
        // A null genre list counts as zero. Without genres the continue button is not focusable,
        // and skip's left focus points to itself, so focus cannot land on continue.
        val hasGenres = (profileViewModel.getProfileRequestBuilder().preferredGenres?.length ?: 0) > 0
        (findCachedViewById(ViewIds.continue_button) as VooButton).setFocusable(hasGenres)
        (findCachedViewById(ViewIds.continue_button) as VooButton).setTvButton(hasGenres)
        (findCachedViewById(ViewIds.skip_button) as VooButton?)?.nextFocusLeftId = if (hasGenres) R.id.continue_button else R.id.skip_button
    }

    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue("")
    }

    override fun initViews() {
        // Tells the activity this is the genre step, with the same flags the avatar step uses when
        // navigating here.
        profileActivity?.updateStep(ProfileStep(StepType.GENRE_SELECTION_STEP, true, true))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupGenreList()
        // Runs after the list is set up, so the button setup can use the views and the adapter
        // state.
        setupContinueButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    override fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    /**
     * The map is created lazily. A missing view is stored as null and looked up again on the next
     * call. Before the view exists, the method returns null without caching.
     */
    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var foundView = viewCache!![id]
        if (foundView == null) {
            val rootView = view ?: return null
            foundView = rootView.findViewById(id)
            viewCache!![id] = foundView
        }
        return foundView
    }

    companion object FACTORY {
        fun newInstance(): GenreSelectionFragment {
            return GenreSelectionFragment();
        }
    }
}
