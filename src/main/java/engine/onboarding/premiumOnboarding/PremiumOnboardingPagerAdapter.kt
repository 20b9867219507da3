package engine.onboarding.premiumOnboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.pnd.adshandler.R

/**
 * Positions 0 to 2 are the fixed info pages; position 3 exists only when showRatingPage is true.
 */
class PremiumOnboardingPagerAdapter(
    activity: FragmentActivity,
    private val showRatingPage: Boolean
) : FragmentStateAdapter(activity) {

    private val basePageCount = 3

    override fun getItemCount(): Int = if (showRatingPage) basePageCount + 1 else basePageCount

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> OnboardingInfoFragment.newInstance(
                R.drawable.o,
                R.string.k,
                R.string.l,
                R.string.j
            )
            1 -> OnboardingInfoFragment.newInstance(
                R.drawable.p,
                R.string.n,
                R.string.o,
                R.string.m
            )
            2 -> OnboardingInfoFragment.newInstance(
                R.drawable.q,
                R.string.q,
                R.string.r,
                R.string.p
            )
            else -> OnboardingRatingFragment.newInstance()
        }
    }
}
