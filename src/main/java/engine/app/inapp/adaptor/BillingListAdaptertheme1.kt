/*
 * Lists the non-offer billing products in a RecyclerView as selectable plan cards and reports
 * choices to a RecyclerViewClickListener. The constructor filters the list once. Each bind fills
 * the card through CustomViewHolder.bindData, then applies selection styling from selectedPosition
 * and ownership styling from the Slave plan flags. A click updates selectedPosition, calls
 * onViewClicked and rebinds every row, so highlighting is recomputed for all rows instead of
 * toggled per view. onItemSelected can also fire during a bind, both for the selected unowned plan
 * (after a delay) and, at once, for the plan the user already owns.
 */
package engine.app.inapp.adaptor

import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import app.pnd.adshandler.R

import com.squareup.picasso.Picasso

import engine.app.analytics.logAnalyticsEvent
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.listener.RecyclerViewClickListener
import engine.app.server.v2.Billing
import engine.app.server.v2.Slave

class BillingListAdaptertheme1(
    var context: Context,
    var billingList: ArrayList<Billing>,
    val listener: RecyclerViewClickListener
) : RecyclerView.Adapter<BillingListAdaptertheme1.CustomViewHolder>() {

    /**
     * Index into the filtered billingList of the highlighted card. It starts at the first row and
     * only a card click changes it.
     */
    var selectedPosition = 0
        private set


    init {
        // Only plain products are listed here, offer products are left out
        val filteredList = ArrayList<Billing>()
        for (item in billingList) {
            if (item.offer_product.equals("no", true)) {
                filteredList.add(item)
            }
        }
        // billingList now points at a new list, so later changes the caller makes to the list it
        // passed in do not reach this adapter.
        billingList = filteredList
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val billing = billingList[position]
        holder.bindData(billing, context)
        // Reset first because holders are recycled and may still carry another row's checked
        // state.
        holder.checkBox.isChecked = false
        if (position == selectedPosition) {
            // The selected row is highlighted only when its plan is not already owned. An owned
            // plan gets its styling from the when block below instead.
            val isActive = isBillingTypeActive(billing.billing_type)
            if (!isActive) {
                holder.checkBox.isChecked = true

                holder.container.setBackgroundResource(R.drawable.bg_billing_item_selected)
                // A Handler created on the binding thread runs the callback 100 ms later, after
                // the current bind pass instead of inside it.
                Handler().postDelayed({
                    listener.onItemSelected(position)
                }, 100)

            } else {
                holder.checkBox.isChecked = false
                holder.container.setBackgroundResource(R.drawable.bg_billing_item_unselected)
            }
        } else {
            holder.checkBox.isChecked = false
            holder.container.setBackgroundResource(R.drawable.bg_billing_item_unselected)
        }
        holder.container.setOnClickListener { view ->
            // A yearly subscriber may still upgrade to the "pro" product
            if (Slave.IS_PRO || (billing.billing_type != "pro" || !Slave.IS_YEARLY)) {
                // Reached unless the card is "pro" and the user is yearly but not pro. For
                // example, a monthly subscriber tapping weekly gets past this check (not pro, not
                // yearly, weekly inactive) and selects it. A pro or yearly subscriber, or anyone
                // tapping the plan they own, gets the toast and the click stops here.
                if (Slave.IS_PRO || Slave.IS_YEARLY || isBillingTypeActive(
                        billing.billing_type
                    )
                ) {
                    Toast.makeText(context, "You are already a premium member", 0).show()
                    return@setOnClickListener
                }
            }
            logAnalyticsEvent(
                context, EngineAnalyticsConstant.Companion.billingItemClickEvent()
            )
            selectedPosition = position
            listener.onViewClicked(view, position)
            // Rebinds every row so the previous highlight is cleared and the new one drawn.
            notifyDataSetChanged()
        }
        // Plans rank weekly, monthly, quarterly, halfYear, yearly, pro. The owned plan's card is
        // marked selected, its checkbox is swapped for the action button and it is reported to the
        // listener at once. A card ranked below an owned plan is dimmed to half opacity. This runs
        // after the selection styling above and overrides it for the owned plan.
        when (billing.billing_type) {
            "monthly" -> {
                if (Slave.IS_MONTHLY) {
                    holder.container.setBackgroundResource(R.drawable.bg_billing_item_selected)
                    holder.checkBox.isChecked = true
                    holder.checkBox.visibility = View.GONE
                    holder.actionButton.visibility = View.VISIBLE
                    listener.onItemSelected(position)
                } else if (Slave.IS_PRO || Slave.IS_QUARTERLY || Slave.IS_HALFYEARLY || Slave.IS_YEARLY) {
                    holder.container.alpha = 0.5f
                }
            }

            "weekly" -> {
                if (Slave.IS_WEEKLY) {
                    holder.container.setBackgroundResource(R.drawable.bg_billing_item_selected)
                    holder.checkBox.isChecked = true
                    holder.checkBox.visibility = View.GONE
                    holder.actionButton.visibility = View.VISIBLE
                    listener.onItemSelected(position)
                } else if (Slave.IS_PRO || Slave.IS_MONTHLY || Slave.IS_QUARTERLY || Slave.IS_HALFYEARLY || Slave.IS_YEARLY) {
                    holder.container.alpha = 0.5f
                }
            }

            "quarterly" -> {
                if (Slave.IS_QUARTERLY) {
                    holder.container.setBackgroundResource(R.drawable.bg_billing_item_selected)
                    holder.checkBox.isChecked = true
                    holder.checkBox.visibility = View.GONE
                    holder.actionButton.visibility = View.VISIBLE
                    listener.onItemSelected(position)
                } else if (Slave.IS_PRO || Slave.IS_HALFYEARLY || Slave.IS_YEARLY) {
                    holder.container.alpha = 0.5f
                }
            }

            "halfYear" -> {
                if (Slave.IS_HALFYEARLY) {
                    holder.container.setBackgroundResource(R.drawable.bg_billing_item_selected)
                    holder.checkBox.isChecked = true
                    holder.checkBox.visibility = View.GONE
                    holder.actionButton.visibility = View.VISIBLE
                    listener.onItemSelected(position)
                } else if (Slave.IS_PRO || Slave.IS_YEARLY) {
                    holder.container.alpha = 0.5f
                }
            }

            "yearly" -> {
                if (Slave.IS_YEARLY) {
                    holder.container.setBackgroundResource(R.drawable.bg_billing_item_selected)
                    holder.checkBox.isChecked = true
                    holder.checkBox.visibility = View.GONE
                    holder.actionButton.visibility = View.VISIBLE
                    listener.onItemSelected(position)
                } else if (Slave.IS_PRO) {
                    holder.container.alpha = 0.5f
                }
            }

            "pro" -> if (Slave.IS_PRO) {
                holder.container.setBackgroundResource(R.drawable.bg_billing_item_selected)
                holder.checkBox.isChecked = true
                holder.checkBox.visibility = View.GONE
                holder.actionButton.visibility = View.VISIBLE
                listener.onItemSelected(position)
            }

            "free" -> if (Slave.hasPurchased(context)) {
            }
            else -> {
                // A billing_type outside the listed ones shows a checked, visible checkbox
                // whatever the selection.
                holder.checkBox.isChecked = true
                holder.checkBox.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Maps a billing_type string to the matching Slave ownership flag. "free" counts as active
     * once Slave.hasPurchased reports a purchase, and null or unknown types are inactive.
     */
    private fun isBillingTypeActive(billingType: String?): Boolean {
        return when (billingType) {
            "monthly" -> Slave.IS_MONTHLY
            "weekly" -> Slave.IS_WEEKLY
            "quarterly" -> Slave.IS_QUARTERLY
            "halfYear" -> Slave.IS_HALFYEARLY
            "yearly" -> Slave.IS_YEARLY
            "pro" -> Slave.IS_PRO
            "free" -> Slave.hasPurchased(context)
            else -> false
        }
    }

    override fun getItemCount(): Int {
        return billingList.size
    }

    /**
     * Each findViewById is forced non-null, so item_billing_list_theme1 must contain every one of
     * these ids or creating the holder throws.
     */
    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.tv_offer_text)!!
        val priceText: TextView = itemView.findViewById(R.id.tv_product_price)!!
        val actionButton: Button = itemView.findViewById(R.id.btn_subscribed)!!
        val offerImage: ImageView = itemView.findViewById(R.id.iv_offer)!!
        val checkBox: CheckBox = itemView.findViewById(R.id.cb_select)!!
        val subText: TextView = itemView.findViewById(R.id.tv_offer_sub_text)!!
        val offerBadgeText: TextView = itemView.findViewById(R.id.tv_offer_price)!!
        val trialText: TextView = itemView.findViewById(R.id.tv_trial_des)!!
        val container: RelativeLayout = itemView.findViewById(R.id.rl_billing_item)!!

        /**
         * Renders the HTML and keeps only its plain text, so the badge shows no markup or styling.
         */
        private fun stripHtml(str: String?): CharSequence {
            return Html.fromHtml(str).toString()
        }

        /**
         * Fills one card from a Billing record. It leaves the checkbox state, background and alpha
         * to onBindViewHolder.
         */
        fun bindData(billing: Billing, context: Context) {
            if (billing.product_offer_src.isNullOrEmpty() || !billing.product_offer_status) {
                offerImage.visibility = View.GONE
            } else {
                Picasso.get().load(billing.product_offer_src).into(offerImage)
                offerImage.visibility = View.VISIBLE
            }
            // Offer price and title are looked up only when Slave.isShowOfferWithAnyCondition
            // allows it. Otherwise both stay null and the card falls back to its regular title and
            // price.
            val offerPrice =
                if (Slave.isShowOfferWithAnyCondition(context)) Slave.getOfferProductPrice(billing) else null
            val offerTitle =
                if (Slave.isShowOfferWithAnyCondition(context)) Slave.getOfferProductTitle(billing) else null
            if (offerTitle.isNullOrEmpty()) {
                Slave.setTextWithHTML(titleText, billing.product_offer_text)
            } else {
                Slave.setTextWithHTML(titleText, offerTitle)
            }
            // Without an offer price, the badge is hidden and the price gets the regular size and
            // color. The strike-through flag is cleared because a recycled view may still have it
            // set.
            if (offerPrice.isNullOrEmpty()) {
                System.out.println("CustomViewHolder.updateData sdfgasjhgfds>> 002 $offerPrice")
                offerBadgeText.visibility = View.GONE
                priceText.textSize = context.getResources().getDimension(R.dimen.product_price_text_size)
                priceText.setTextColor(context.getResources().getColor(R.color.product_price_text_color))
                priceText.paintFlags = priceText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                Slave.setTextWithHTML(priceText, billing.product_price)
            } else {
                System.out.println("CustomViewHolder.updateData sdfgasjhgfds>> 001 $offerPrice")
                // With an offer price, the badge shows the stripped offer price and the regular
                // price is restyled with the offer size and color.
                offerBadgeText.visibility = View.VISIBLE
                offerBadgeText.text = stripHtml(offerPrice)
                priceText.textSize = context.getResources().getDimension(R.dimen.offer_price_text_size)
                priceText.setTextColor(context.getResources().getColor(R.color.offer_price_text_color))
                // The regular price is struck through while an offer price is shown
                priceText.paintFlags = priceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                Slave.setTextWithHTML(priceText, billing.product_price)
            }
            // Trial text is shown only when iap_product_trial_des is non-empty.
            if (billing.iap_product_trial_des.isEmpty() || billing.iap_product_trial_des.length <= 0 || billing.iap_product_trial_des == "") {
                trialText.visibility = View.GONE
            } else {
                trialText.visibility = View.VISIBLE
                Slave.setTextWithHTML(trialText, billing.iap_product_trial_des)
            }
            // A null sub text becomes an empty string, so setTextWithHTML receives a non-null
            // string on every bind.
            val productOfferSubText = billing.product_offer_sub_text
            var offerDescription = ""
            if (productOfferSubText != null) {
                offerDescription = productOfferSubText
            }
            Slave.setTextWithHTML(subText, offerDescription)
            // Title visibility follows product_offer_text alone, so an offer title from Slave is
            // hidden whenever that field is null or empty.
            if (billing.product_offer_text == null || billing.product_offer_text.isEmpty() || billing.product_offer_text.length <= 0 || billing.product_offer_text == "") {
                titleText.visibility = View.GONE
            } else {
                titleText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Inflates item_billing_list_theme1 for each new holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_billing_list_theme1, null)
        )
    }
}
