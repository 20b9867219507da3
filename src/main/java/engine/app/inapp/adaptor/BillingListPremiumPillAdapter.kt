/*
 * Shows each BillingPremium as a pill with its feature text and, when the feature_icon URL is
 * longer than 10 characters, an icon loaded through Picasso.
 */
package engine.app.inapp.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.pnd.adshandler.R

import com.squareup.picasso.Picasso

import engine.app.server.v2.BillingPremium

class BillingListPremiumPillAdapter : RecyclerView.Adapter<BillingListPremiumPillAdapter.PillViewHolder>() {

    /**
     * Must be assigned before the adapter is used. Reading it earlier, as getItemCount does,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var items: ArrayList<BillingPremium>

    class PillViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_pill_icon)
        val label: TextView = itemView.findViewById(R.id.tv_pill_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PillViewHolder {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // while leaving the attaching to RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_billing_premium_pill, parent, false)
        return PillViewHolder(view)
    }

    override fun onBindViewHolder(holder: PillViewHolder, position: Int) {
        val billing = items[position]
        // A null feature_text shows as an empty label.
        holder.label.text = billing.feature_text ?: ""
        val featureIconUrl = billing.feature_icon
        if (!featureIconUrl.isNullOrEmpty() && featureIconUrl.length > 10) {
            // Any exception from starting the image load is caught, so a bad URL does not abort
            // the bind.
            try {
                Picasso.get().load(featureIconUrl).into(holder.icon)
            } catch (e: Exception) {
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
