package engine.app.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Paint
import android.os.CountDownTimer
import android.view.Window
import app.pnd.adshandler.databinding.DialogOfferLayoutBinding
import com.google.android.gms.ads.RequestConfiguration
import java.util.Locale

/** Shared engine settings and dialogs: ad request settings, the limited-time offer shown by the credit gate and the billing pages. */
object EngineConstant {
    /** The AdMob request settings every load applies; no test devices are named. */
    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = RequestConfiguration.Builder().build()

    /** Why the offer is shown: the free limit ran out, or the user is leaving a billing page. */
    enum class OfferType { LIMIT_EXHAUST, IN_APP_CROSS }

    /**
     * Shows the plan's offer (regular price struck through, offer price, percentage off and the
     * time left until [endMillis]); taking the offer dismisses the dialog and runs [onOfferTaken].
     */
    @JvmStatic
    fun showOfferDialog(
        activity: Activity, billingType: String?, offerProductId: String?, offerType: OfferType,
        price: String?, offerPrice: String?, percentageOff: String?, endMillis: Long, onOfferTaken: () -> Unit
    ) {
        if (activity.isFinishing) return
        val binding = DialogOfferLayoutBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        binding.firstTextView.text = billingType?.replaceFirstChar { it.titlecase(Locale.getDefault()) }
        binding.secondTextView.text = price
        binding.secondTextView.paintFlags = binding.secondTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.thirdTextView.text = offerPrice
        binding.fourthTextView.text = if (percentageOff.isNullOrEmpty()) "" else "$percentageOff% OFF"
        val timer = object : CountDownTimer(maxOf(0L, endMillis - System.currentTimeMillis()), 1000L) {
            override fun onTick(left: Long) {
                val s = left / 1000
                binding.fifthTextView.text = String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
            }
            override fun onFinish() = dialog.dismiss()
        }
        binding.imageView.setOnClickListener { dialog.dismiss() }
        binding.linearLayoutCompat.setOnClickListener {
            dialog.dismiss()
            onOfferTaken()
        }
        dialog.setOnDismissListener { timer.cancel() }
        dialog.show()
        timer.start()
    }
}
