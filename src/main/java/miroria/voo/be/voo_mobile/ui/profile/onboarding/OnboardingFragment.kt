/*
 * Shows a three-page onboarding pager whose pages are layouts already inflated in the fragment's
 * view. The continue button advances the pager and, from the last page, asks the profile navigator
 * to go to the avatar selection step. onActivityCreated picks the first indicator before wiring
 * the pager, so the first scroll callback has a view to reset. After that, the page-change
 * listener moves the selected drawable among indicator views tagged with the 1-based page number.
 * initViews reports the onboarding step to the profile activity with both flags false.
 */
package miroria.voo.be.voo_mobile.ui.profile.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileStep
import miroria.voo.be.voo_mobile.ui.profile.StepType
import miroria.voo.be.voo_mobile.ui.profile.setup.ProfileSetupFragment
import miroria.voo.be.voo_mobile.widget.VooButton

class OnboardingFragment : ProfileSetupFragment() {
    /**
     * Indicator view currently drawn as selected; it is found by tag, where tag "1" belongs to
     * page 0.
     */
    private var currentIndicator : View? = null

    companion object {
        fun newInstance(): OnboardingFragment {
            return OnboardingFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.onboarding_layout, container, false)
    }

    override fun onContentResumed() {
        (activity as BaseActivity).run {
            // Each time content resumes, an empty string is pushed into the activity's main view
            // model.
            mainViewModel.updateValue("")
        }
    }

    override fun initViews() {
        profileActivity
            ?.updateStep(ProfileStep(
                StepType.FTU_ON_BOARDING_STEP,
                false,
                false))
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Tag "1" matches page 0, the pager's initial item, so the first indicator starts out as
        // the current one.
        currentIndicator = view?.findViewWithTag("1")

        setupOnboardingPager()
    }

    private fun setupOnboardingPager() {
        view!!.findViewById<ViewPager>(ViewIds.view_pager).adapter = object : PagerAdapter() {
            // Pages are the layouts already present in the fragment's view
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Positions above 2 reuse the third page; with getCount returning 3, the pager
                // never asks for them.
                return when (position) {
                    0 -> {
                        view!!.findViewById<LinearLayout>(ViewIds.onboarding_1)
                    }
                    1 -> {
                        view!!.findViewById<LinearLayout>(ViewIds.onboarding_2)
                    }
                    2 -> {
                        view!!.findViewById<LinearLayout>(ViewIds.onboarding_3)
                    }
                    else -> {
                        view!!.findViewById<LinearLayout>(ViewIds.onboarding_3)
                    }
                }
            }

            // instantiateItem returns the page view itself, so a page matches its key by equality.
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object` as View
            // Must stay equal to the number of distinct pages instantiateItem can return.
            override fun getCount(): Int = 3
            // The pages belong to the layout, so a page out of the pager's range stays where it is.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
        }

        view!!.findViewById<VooButton>(ViewIds.continue_button).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Pages 0 and 1 move forward by one (for example, 1 becomes 2); page 2 is the
                    // last, so the button navigates instead.
                    if (view!!.findViewById<ViewPager>(ViewIds.view_pager).currentItem == 0 || view!!.findViewById<ViewPager>(ViewIds.view_pager).currentItem == 1) {
                        view!!.findViewById<ViewPager>(ViewIds.view_pager).apply {
                            currentItem += 1
                        }
                    }
                    else {
                        // Uses the same step values that TvAvatarSelectionFragment announces in
                        // initViews.
                        createProfileNavigator.navigateToStep(ProfileStep(
                            StepType.AVATAR_SELECTION_STEP,
                            true,
                            true))
                    }
                }
            })
        }

        view!!.findViewById<ViewPager>(ViewIds.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Runs on every scroll frame: the old indicator is reset and the new one is looked
                // up from currentItem rather than the callback's position.
                context?.let { mContext ->
                    currentIndicator?.background = ContextCompat.getDrawable(mContext, R.drawable.indicator_unselected)
                    // Maps the page to its tag, for example currentItem 2 gives tag "3".
                    currentIndicator = view?.findViewWithTag((view!!.findViewById<ViewPager>(ViewIds.view_pager).currentItem + 1).toString())
                    currentIndicator?.background = ContextCompat.getDrawable(mContext, R.drawable.indicator_selected)
                }
            }

            override fun onPageSelected(position: Int) {}
        })
    }
}
