/*
 * Uses a rate-us dialog as the whole interface of an activity: onCreate opens it, and every path
 * that closes the dialog also finishes the activity. Each text and colour keeps its layout default
 * unless SlavePrefs holds a non-empty override, and colour strings are parsed with
 * Color.parseColor. Submitting sends ratings above three stars to Utils.handleHighRating and the
 * rest to Utils.handleLowRating. A zero rating keeps the dialog open.
 */
package engine.app.creditsystem

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.pnd.adshandler.R
import engine.app.server.v2.SlavePrefs
import engine.app.serviceprovider.Utils

class RateUsActivity : AppCompatActivity() {
    fun showRateUsDialog(context: Context) {
        val dialog = Dialog(context, R.style.a)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.B0)

        // Make dialog background transparent
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // requireViewById throws rather than returning null when the layout lacks an id, so every
        // view below is non-null.
        val ratingBar = dialog.requireViewById<RatingBar>(R.id.j2)
        val mainLayoutContain = dialog.requireViewById<LinearLayout>(R.id.Y1)
        val tvHeading = dialog.requireViewById<TextView>(R.id.x3)
        val tvMessage = dialog.requireViewById<TextView>(R.id.B3)
        val btnSubmit = dialog.requireViewById<Button>(R.id.W2)
        val btnClosePopup = dialog.requireViewById<Button>(R.id.m2)
        if ((SlavePrefs.rateAppBgColor != null) && (SlavePrefs.rateAppBgColor != "")) {
            // The cast requires the container's background to be a GradientDrawable; its colour is
            // changed in place and the same drawable is set back.
            val drawable = mainLayoutContain.background as GradientDrawable
            drawable.setColor(Color.parseColor(SlavePrefs.rateAppBgColor))
            mainLayoutContain.background = drawable

        }
        if ((SlavePrefs.rateAppRateAppText != null) && (SlavePrefs.rateAppRateAppText != "")) {
            tvHeading.setText(SlavePrefs.rateAppRateAppText)
        }
        if ((SlavePrefs.rateAppHeaderText != null) && (SlavePrefs.rateAppHeaderText != "")) {
            tvMessage.setText(SlavePrefs.rateAppHeaderText)
        }
        // Message and heading share one text colour, and parseColor accepts forms such as
        // "#RRGGBB" and throws on strings it cannot read.
        if ((SlavePrefs.rateAppTextColor != null) && (SlavePrefs.rateAppTextColor != "")) {
            tvMessage.setTextColor(Color.parseColor(SlavePrefs.rateAppTextColor))
        }
        if ((SlavePrefs.rateAppTextColor != null) && (SlavePrefs.rateAppTextColor != "")) {
            tvHeading.setTextColor(Color.parseColor(SlavePrefs.rateAppTextColor))
        }
        if ((SlavePrefs.rateAppButtonText != null) && (SlavePrefs.rateAppButtonText!!.isNotEmpty())) {
            btnSubmit.setText(SlavePrefs.rateAppButtonText)
        }
        // The button text colour is applied to the close button as well, but the background tint
        // below affects only the submit button.
        if ((SlavePrefs.rateAppButtonTextColor != null) && (SlavePrefs.rateAppButtonTextColor!!.isNotEmpty())) {
            btnSubmit.setTextColor(Color.parseColor(SlavePrefs.rateAppButtonTextColor))
            btnClosePopup.setTextColor(Color.parseColor(SlavePrefs.rateAppButtonTextColor))
        }
        if ((SlavePrefs.rateAppButtonBg != null) && (SlavePrefs.rateAppButtonBg!!.isNotEmpty())) {
            btnSubmit.backgroundTintList = ColorStateList.valueOf(
                Color.parseColor(SlavePrefs.rateAppButtonBg)
            )
        }

        // dismiss also triggers the dismiss listener below, so finish is reached from both places.
        btnClosePopup.setOnClickListener { dialog.dismiss()
            this.finish()
        }
        btnSubmit.setOnClickListener {
            val rating = ratingBar.rating
            if (rating == 0f) {
                Toast.makeText(context, "Please select rating stars", Toast.LENGTH_SHORT).show()
            } else {
                // Example: 4 or 5 stars go to the high-rating handler; any positive rating up to
                // 3, including exactly 3, goes to the low-rating handler. The high path runs its
                // handler before dismissing, and the low path dismisses first.
                if (rating > 3f) {
                    Utils().handleHighRating(context)
                    dialog.dismiss()
                    this.finish()
                } else {
                    dialog.dismiss()
                    Utils().handleLowRating(context)
                    this.finish()
                }
            }

        }
        // Both branches set the same colour, and only a positive rating sets isEnabled; nothing
        // here disables the button again.
        ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, _, _ ->
            if (ratingBar.rating <= 0f) {
                btnSubmit.setTextColor(context.resources.getColor(R.color.s))
            } else {
                btnSubmit.setTextColor(context.resources.getColor(R.color.s))
                btnSubmit.isEnabled = true
            }
        }

        // Catches any other dismissal, such as a back press, so the activity does not stay open
        // behind a closed dialog.
        dialog.setOnDismissListener {
            this.finish()
        }
        dialog.show()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity itself is the context, so Toasts and the Utils handlers run against it.
        showRateUsDialog(this)
    }
}
