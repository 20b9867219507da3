/*
 * Shows five star images and lets the user pick a rating from 1 to 5. A click on the star at list
 * index i sets currentRating to i + 1, recolors the stars through updateStars and reports the
 * value to the hosting activity if it implements OnboardingHost. The starting rating is drawn and
 * reported once the view is created, so the host has a value even if the user never taps.
 */
package engine.onboarding.premiumOnboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.pnd.adshandler.R
import app.pnd.adshandler.databinding.FragmentOnboardingRatingBinding
import engine.app.server.v2.Slave

class OnboardingRatingFragment : Fragment() {

    companion object {
        fun newInstance(): OnboardingRatingFragment {
            return OnboardingRatingFragment()
        }
    }

    private var binding: FragmentOnboardingRatingBinding? = null
    /**
     * Not written to saved state here, so a recreated fragment starts again at 5.
     */
    var currentRating: Int = 5 // Default to 5
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOnboardingRatingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.subtitleText?.let { textView ->
            Slave.setTextWithHTML(textView, getString(R.string.s))
        }

        // The order of this list sets the rating: starTwo is rating 1 and starSix is rating 5.
        val stars = listOf(
             binding?.starTwo,
            binding?.starThree,
            binding?.starFour,
            binding?.starFive,
            binding?.starSix
        )

        for (i in stars.indices) {
            stars[i]?.setOnClickListener {
                // Set the rating based on the clicked star's position
                currentRating = i + 1
                updateStars(stars, currentRating)
                // Notify the Activity about the rating change
                (activity as? OnboardingHost)?.onRatingChanged(currentRating)
            }
        }
        updateStars(stars, currentRating)
        // Notify activity of initial rating
        (activity as? OnboardingHost)?.onRatingChanged(currentRating)
    }

    /**
     * Stars whose index is below count get color p and the rest get color q; with count 3, indices
     * 0 to 2 are tinted p and indices 3 and 4 are tinted q. Null entries are skipped.
     */
    fun updateStars(stars: List<ImageView?>, count: Int) {
        val context = requireContext()
        val yellow = ContextCompat.getColor(context, R.color.p)
        val gray = ContextCompat.getColor(context, R.color.q)
        stars.forEachIndexed { index, star ->
            star?.setColorFilter(if (index < count) yellow else gray)
        }
    }
}
