/*
 * Shows one onboarding info page built from four resource IDs: an image, two title lines and a
 * subtitle. newInstance packs the IDs into the fragment's arguments, onCreateView inflates the
 * binding, and onViewCreated reads the IDs back to fill the icon, a two-line description whose
 * second line is tinted, and the subtitle text. The binding is non-null only between onCreateView
 * and onDestroyView, so views are touched only in that window.
 */
package engine.onboarding.premiumOnboarding

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.pnd.adshandler.R
import app.pnd.adshandler.databinding.FragmentOnboardingInfoBinding

class OnboardingInfoFragment : Fragment() {

    companion object {
        private const val ARG_IMAGE_RES = "image_res"
        private const val ARG_TITLE_L1_RES = "title_l1_res"
        private const val ARG_TITLE_L2_RES = "title_l2_res"
        private const val ARG_SUBTITLE_RES = "subtitle_res"

        fun newInstance(
            imageRes: Int,
            titleL1Res: Int,
            titleL2Res: Int,
            subtitleRes: Int
        ): OnboardingInfoFragment {
            // The IDs go into arguments rather than fields so that the system can restore them
            // when it recreates the fragment through its no-argument constructor.
            return OnboardingInfoFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_IMAGE_RES, imageRes)
                    putInt(ARG_TITLE_L1_RES, titleL1Res)
                    putInt(ARG_TITLE_L2_RES, titleL2Res)
                    putInt(ARG_SUBTITLE_RES, subtitleRes)
                }
            }
        }
    }

    private var binding: FragmentOnboardingInfoBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOnboardingInfoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        // requireArguments throws if the fragment was built without newInstance, and getInt
        // returns 0 for any key that is missing.
        val args = requireArguments()

        val imageRes = args.getInt(ARG_IMAGE_RES)
        val titleL1Res = args.getInt(ARG_TITLE_L1_RES)
        val titleL2Res = args.getInt(ARG_TITLE_L2_RES)
        val subtitleRes = args.getInt(ARG_SUBTITLE_RES)

        binding?.apply {
            icon.setImageResource(imageRes)

            val highlightColor = ContextCompat.getColor(context, R.color.o)

            descriptionText.text = SpannableStringBuilder().apply {
                append(getString(titleL1Res))
                append("\n")
                // start is taken after the newline, so the span covers only the second title line;
                // if line one is "Save" (4 characters), start is 5 and the span runs from 5 to the
                // end.
                val start = length
                append(getString(titleL2Res))
                setSpan(
                    ForegroundColorSpan(highlightColor),
                    start,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // titleText gets the subtitle resource, while both title lines go into
            // descriptionText.
            titleText.setText(subtitleRes)
        }
    }
}
