/*
 * Shows a free-versus-premium feature comparison, one row per BillingPremium. Each row has a
 * feature name plus a free column and a premium column, and each column is filled with either a
 * remote icon or HTML text. Binding passes the row's position and the list size so the holder can
 * treat row 0 as a bold header and recognise the last row. Display choices come from the
 * SlavePrefs string flags inappIsShowFeatureIcon and inappIsShowIcon, which are compared against
 * "true".
 */
package engine.app.inapp.adaptor

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.pnd.adshandler.R

import com.squareup.picasso.Picasso

import engine.app.server.v2.BillingPremium
import engine.app.server.v2.Slave
import engine.app.server.v2.SlavePrefs

class BillingListPremiumAdapter(
    val context: Context,
    var items: ArrayList<BillingPremium>
) : RecyclerView.Adapter<BillingListPremiumAdapter.CustomViewHolder>() {

    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val freeIcon: ImageView = itemView.findViewById(R.id.iv_free_icon)
        val premiumIcon: ImageView = itemView.findViewById(R.id.iv_premium_icon)
        val featureIcon: ImageView = itemView.findViewById(R.id.iv_feature_icon)
        val freeText: TextView = itemView.findViewById(R.id.tv_free_text)
        val premiumText: TextView = itemView.findViewById(R.id.tv_premium_text)
        val featureText: TextView = itemView.findViewById(R.id.tv_feature_text)
        val premiumLayout: RelativeLayout = itemView.findViewById(R.id.rl_premium)
        val freeLayout: RelativeLayout = itemView.findViewById(R.id.rl_free)

        /**
         * All styling runs inside one try block. The first exception, such as a color string that
         * Color.parseColor cannot read, is swallowed, and every later step for that row is
         * skipped.
         */
        fun bindPremium(billing: BillingPremium, position: Int, size: Int) {
            Slave.setTextWithHTML(featureText, billing.feature_text)
            try {
                if (SlavePrefs.inappIsShowFeatureIcon.equals("true") && !billing.feature_icon.isNullOrEmpty()) {
                    // Only URLs longer than 10 characters are loaded. Shorter non-empty values
                    // leave the icon view as it was.
                    if (billing.feature_icon.length > 10) {
                        Picasso.get().load(billing.feature_icon).into(featureIcon)
                    }
                }
                featureText.setTextColor(Color.parseColor(billing.feature_text_color))
                // Row 0 is bolded and re-applies its color. Rows other than the first and last
                // re-apply it too, while the last row keeps the color set just above. In a 5-item
                // list, rows 1 to 3 take the middle branch and row 4 takes neither.
                if (position == 0) {
                    featureText.setTypeface(featureText.typeface, Typeface.BOLD)
                    Log.d(
                        "TAG",
                        "updateDatafsehiufeifhesf 000: " + billing.feature_text_color + ", " + Color.parseColor(
                            billing.feature_text_color
                        )
                    )
                    if (billing.feature_text_color != null && billing.feature_text_color!!.length > 0) {
                        Log.d(
                            "TAG",
                            "updateDatafsehiufeifhesf: " + billing.feature_text_color + ", " + Color.parseColor(
                                billing.feature_text_color
                            )
                        )
                        featureText.setTextColor(Color.parseColor(billing.feature_text_color))
                    }
                } else if (position != size - 1 && billing.feature_text_color != null && billing.feature_text_color!!.length > 0) {
                    Log.d(
                        "TAG",
                        "updateDatafsehiufeifhesf: " + billing.feature_text_color + ", " + Color.parseColor(
                            billing.feature_text_color
                        )
                    )
                    featureText.setTextColor(Color.parseColor(billing.feature_text_color))
                }
                // The header row (position 0) always shows text instead of icons
                if (SlavePrefs.inappIsShowIcon.equals("true") && position != 0) {
                    // Column icons follow the same rule as the feature icon: a URL longer than 10
                    // characters is required.
                    if (billing.premium_icon != null && billing.premium_icon.length > 0 && !billing.premium_icon.isEmpty()) {
                        if (billing.premium_icon.length > 10) {
                            Picasso.get().load(billing.premium_icon).into(premiumIcon)
                        }
                    }
                    if (billing.free_icon != null && billing.free_icon.length > 0 && !billing.free_icon.isEmpty()) {
                        if (billing.free_icon.length > 10) {
                            Log.d("CustomViewHolder", "updateData A13 :>> ${billing.free_icon}")
                            Picasso.get().load(billing.free_icon).into(freeIcon)
                        }
                    }
                } else {
                    // Text mode is used for the header row or when inappIsShowIcon is not "true".
                    // Each color is applied only when its string is non-empty.
                    Slave.setTextWithHTML(premiumText, billing.premium_text)
                    Slave.setTextWithHTML(freeText, billing.free_text)
                    if (billing.premium_text_color != null && billing.premium_text_color!!.length > 0) {
                        premiumText.setTextColor(Color.parseColor(billing.premium_text_color))
                    }
                    if (billing.free_text_color != null && billing.free_text_color!!.length > 0) {
                        freeText.setTextColor(Color.parseColor(billing.free_text_color))
                    }
                    // Only the header row bolds its column labels.
                    if (position == 0) {
                        freeText.setTypeface(freeText.typeface, Typeface.BOLD)
                        premiumText.setTypeface(premiumText.typeface, Typeface.BOLD)
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Passes items.size so the holder can tell the last row from the others.
     */
    override fun onBindViewHolder(customViewHolder: CustomViewHolder, i: Int) {
        customViewHolder.bindPremium(items[i], i, items.size)
    }

    /**
     * Inflates item_billing_premium with no parent for each new holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_billing_premium, null)
        )
    }
}
