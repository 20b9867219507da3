/*
 * Shows billing plans as selectable cards in a RecyclerView and highlights either the row the user
 * picked or the plan the Slave flags mark as active. setBillingList keeps only entries whose
 * offer_product is "no" and redraws every row. onBindViewHolder hands prices, image and text to
 * CustomViewHolder.bind, then applies selection, the click handler and active-plan styling in that
 * order, so later steps override earlier ones. selectedPosition is shared by binding, row clicks,
 * selectTrialItem and getSelectedPosition, and each change to it is followed by
 * notifyDataSetChanged. Selection, trial and click events go to the RecyclerViewClickListener.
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
import engine.app.server.v2.SlavePrefs

/**
 * The adapter calls three methods on clickListener: onItemSelected from binding,
 * onTrialStatusChanged when the selected row is drawn, and onViewClicked when a tap is accepted.
 */
class BillingListAdapterTheme4(
    val context: Context,
    val clickListener: engine.app.listener.RecyclerViewClickListener
) :
    RecyclerView.Adapter<BillingListAdapterTheme4.CustomViewHolder>() {

    /**
     * Holds only the filtered list from setBillingList; until that is called getItemCount is 0 and
     * nothing binds.
     */
    private var billingList: List<Billing> = listOf()
    /**
     * Starts at 0, so the first row is selected on the first bind; selectTrialItem can set it to
     * -1, which matches no row.
     */
    private var selectedPosition: Int = 0 // Track the selected position

    /**
     * May return -1 after selectTrialItem finds no matching item.
     */
    fun getSelectedPosition(): Int = selectedPosition

    override fun getItemCount(): Int = billingList.size

    // Check if an item with p_is_trial == true exists
    fun hasTrialItem(): Boolean = billingList.any { it.p_is_trial == true }

    /**
     * The type-based block at the end runs after the selection styling, so an active plan's card
     * ends up checked with the selected background even when it is not at selectedPosition.
     */
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val billing = billingList[position]
        holder.bind(billing, context)
        // Holders are recycled, so the checkbox is cleared before this row's own state is applied.
        holder.checkBox.isChecked = false

        if (position == selectedPosition ) {
            // Check if the item is already a premium member
            val isPremiumActive = isActiveType(billing.billing_type)

            // If the plan at selectedPosition is already active, the row is drawn unselected and
            // neither callback fires.
            if (!isPremiumActive) {
                holder.checkBox.isChecked = true
                holder.rootLayout.setBackgroundResource(R.drawable.bg_plan_selected) // Selected background
                // onItemSelected is posted 100 ms later on the binding thread's Looper, while
                // onTrialStatusChanged below runs at once, so the listener sees the trial status
                // before the selection.
                val handler = Handler()
                handler.postDelayed({
                    clickListener.onItemSelected(position)
                }, 100)

                // Trigger callback with the trial status
                clickListener.onTrialStatusChanged(billing.p_is_trial == true)
            } else {
                // Disable selection if already a premium member
                holder.checkBox.isChecked = false
                holder.rootLayout.setBackgroundResource(R.drawable.bg_plan_unselected) // Default background
            }
        } else {
            holder.checkBox.isChecked = false
            holder.rootLayout.setBackgroundResource(R.drawable.bg_plan_unselected) // Default background
        }

        // Set click listener for item selection
        holder.rootLayout.setOnClickListener { view ->
            // Check if the item is already a premium member
            if (Slave.IS_PRO  ||
                (Slave.IS_YEARLY && !billing.billing_type.equals("pro")) ||
                (!Slave.IS_PRO && !Slave.IS_YEARLY && isActiveType(billing.billing_type))){

                // A tap is refused when IS_PRO is set, when IS_YEARLY is set and this row is not
                // "pro", or when neither flag is set and this row's own type is active; for
                // example, with only IS_YEARLY set, tapping "monthly" shows this toast and tapping
                // "pro" goes on.
                Toast.makeText(context, "You are already a premium member", Toast.LENGTH_SHORT).show()
            } else {
                // An accepted tap logs the event, stores the position captured at bind time, tells
                // the listener, then rebinds all rows so the new selection is drawn and the old
                // one cleared.
                logAnalyticsEvent(context, EngineAnalyticsConstant.billingItemClickEvent())
                selectedPosition = position
                clickListener.onViewClicked(view, position)
                notifyDataSetChanged()
            }
        }


        // Styling from the active-plan flags: the active type's card is checked, gets the selected
        // background and shows the action button, and onItemSelected fires each time it binds.
        when (billing.billing_type) {
            "weekly" -> {
                if (Slave.IS_WEEKLY) {
                    holder.rootLayout.setBackgroundResource(R.drawable.bg_plan_selected) // Set background for active card
                    holder.checkBox.isChecked = true
                    holder.actionButton.visibility = View.VISIBLE
                    clickListener.onItemSelected(position)
                } else if (Slave.IS_PRO || Slave.IS_MONTHLY || Slave.IS_QUARTERLY ||Slave.IS_HALFYEARLY || Slave.IS_YEARLY) {
                    // Each branch dims its card when a flag for a longer plan or pro is set; a
                    // "monthly" card, for instance, is dimmed by IS_QUARTERLY, IS_HALFYEARLY,
                    // IS_YEARLY or IS_PRO, but not by IS_WEEKLY alone.
                    holder.rootLayout.alpha = 0.5f // Set alpha for other cards
                }
            }
            "monthly" -> {
                if (Slave.IS_MONTHLY) {
                    holder.rootLayout.setBackgroundResource(R.drawable.bg_plan_selected) // Set background for active card
                    holder.checkBox.isChecked = true
                    holder.actionButton.visibility = View.VISIBLE
                    clickListener.onItemSelected(position)
                } else if (Slave.IS_PRO || Slave.IS_QUARTERLY ||Slave.IS_HALFYEARLY || Slave.IS_YEARLY) {
                    holder.rootLayout.alpha = 0.5f // Set alpha for other cards
                }
            }
            "quarterly" -> {
                if (Slave.IS_QUARTERLY) {
                    holder.rootLayout.setBackgroundResource(R.drawable.bg_plan_selected) // Set background for active card
                    holder.checkBox.isChecked = true
                    holder.actionButton.visibility = View.VISIBLE
                    clickListener.onItemSelected(position)
                } else if (Slave.IS_PRO || Slave.IS_HALFYEARLY || Slave.IS_YEARLY ) {
                    holder.rootLayout.alpha = 0.5f // Set alpha for other cards
                }
            }
            "halfYear" -> {
                if (Slave.IS_HALFYEARLY) {
                    holder.rootLayout.setBackgroundResource(R.drawable.bg_plan_selected) // Set background for active card
                    holder.checkBox.isChecked = true
                    holder.actionButton.visibility = View.VISIBLE
                    clickListener.onItemSelected(position)
                } else if (Slave.IS_PRO || Slave.IS_YEARLY ) {
                    holder.rootLayout.alpha = 0.5f // Set alpha for other cards
                }
            }
            "yearly" -> {
                if (Slave.IS_YEARLY) {
                    holder.rootLayout.setBackgroundResource(R.drawable.bg_plan_selected) // Set background for active card
                    holder.checkBox.isChecked = true
                    holder.actionButton.visibility = View.VISIBLE
                    clickListener.onItemSelected(position)
                } else if (Slave.IS_PRO) {
                    holder.rootLayout.alpha = 0.5f // Set alpha for other cards
                }
            }
            "pro" -> {
                if (Slave.IS_PRO) {
                    holder.rootLayout.setBackgroundResource(R.drawable.bg_plan_selected) // Set background for active card
                    holder.checkBox.isChecked = true
                    holder.actionButton.visibility = View.VISIBLE
                    clickListener.onItemSelected(position)
                }
            }
            "free" -> {
                Slave.hasPurchased(context)
            }
            else -> {
                // An unrecognised billing_type hides the action button and clears the checkbox,
                // even if the selection step above checked it.
                holder.actionButton.visibility = View.GONE
                holder.checkBox.isChecked = false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        // Inflates one card layout for each new holder.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_billing_theme4, null)
        return CustomViewHolder(view)
    }

    /**
     * The list is replaced rather than merged, and selectedPosition is not reset, so the old index
     * carries over to the new list.
     */
    fun setBillingList(billingList: List<Billing>) {
        this.billingList = billingList
        // Keep only items whose offer_product is "no"
        val filteredList = this.billingList.filter { StringsEqualsNo(it.offer_product) }
        // Stores a copy of the filtered result as the adapter's list.
        this.billingList = ArrayList(filteredList) // Create a new modifiable list
        notifyDataSetChanged()
    }

    // Helper function to check if offer_product is "no"
    private fun StringsEqualsNo(offerProduct: String?): Boolean {
        // Case-insensitive, and a null offer_product gives false; for example, values "no", "NO",
        // "yes" and null keep two items.
        return "no".equals(offerProduct, ignoreCase = true)
    }

    /**
     * Looks up each card's views once; checkBox, rootLayout and actionButton are public because
     * the adapter styles them after bind.
     */
    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val offerPriceText: TextView = itemView.findViewById(R.id.tv_offer_price)!!
        private val strikePriceText: TextView = itemView.findViewById(R.id.tv_strike_price)!!
        private val offerDescText: TextView = itemView.findViewById(R.id.tv_offer_text)!!
        private val badgeText: TextView = itemView.findViewById(R.id.tv_badge)!!
        private val offerImage: ImageView = itemView.findViewById(R.id.iv_offer_image)!!
        val checkBox: CheckBox = itemView.findViewById(R.id.cb_select)!!
        val rootLayout: RelativeLayout = itemView.findViewById(R.id.rl_root)!!
        val actionButton: Button = itemView.findViewById(R.id.btn_action)!!

        /**
         * Offer path: when Slave.isShowOfferWithAnyCondition is true and the offer price is not
         * empty, the offer price plus sub text is the main price and product_price is shown struck
         * through. Otherwise product_price is used, falling back to the offer price when empty.
         */
        fun bind(billing: Billing, context: Context) {
            Picasso.get().load(billing.product_offer_src).into(offerImage) // Load the image

            val mainPrice = if (Slave.isShowOfferWithAnyCondition(context)){
               Slave.getOfferProductPrice(billing)
            } else {
                null
            }
            if (!mainPrice.isNullOrEmpty()) {
                val offerText = stripHtml(mainPrice) + " " + (billing.product_offer_sub_text ?: "")
                offerPriceText.text = offerText

                strikePriceText.visibility = View.VISIBLE
                Slave.setTextWithHTML(strikePriceText, billing.product_price) // Set original price text
                // Assigning paintFlags replaces every paint flag with strike-through alone.
                strikePriceText.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG // Set strike-through flag
            } else {
                val productPrice = if (billing.product_price.isNullOrEmpty()) {
                    Slave.getOfferProductPrice(billing)
                } else {
                    billing.product_price
                }
                // Markup is stripped before the sub text is appended, so "<b>$4.99</b>" with sub
                // text "/month" gives "$4.99 /month"; if both are null the text is a single space.
                val mainOffer = stripHtml(productPrice ?: "") + " " + (billing.product_offer_sub_text ?: "")
                offerPriceText.text = mainOffer

                // Handle the strike price visibility based on experiment status and type
                val experimentStatus = SlavePrefs.inappExperimentStatus
                val experimentType = SlavePrefs.inappExperimentType
                // The struck-through original price appears on this path only when
                // inappExperimentStatus is "true" in any letter case and inappExperimentType
                // starts with "price".
                if ((experimentStatus != null) && experimentStatus.equals("true", ignoreCase = true) && (experimentType != null) && experimentType.startsWith("price")) {
                    strikePriceText.visibility = View.VISIBLE
                    Slave.setTextWithHTML(strikePriceText, billing.product_price) // Set original price text
                    strikePriceText.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    strikePriceText.visibility = View.GONE
                }
            }

            // The description row is hidden for empty text; otherwise product_offer_text is shown
            // through Slave.setTextWithHTML.
            if (billing.product_offer_text?.isEmpty() == true || billing.product_offer_text.length <= 0 || billing.product_offer_text == "") {
                offerDescText.visibility = View.GONE
            } else {
                offerDescText.visibility = View.VISIBLE
                Slave.setTextWithHTML(offerDescText, billing.product_offer_text)
            }
        }

        // Helper function to strip HTML tags
        private fun stripHtml(html: String): String {
            // fromHtml turns markup into styled text and toString drops the styling, leaving only
            // the visible characters.
            return Html.fromHtml(html).toString() // Returns plain text
        }
    }

    /**
     * Maps billing_type to its Slave flag; matching is exact and case-sensitive, so "halfYear"
     * must match in that case, and any other type counts as not active.
     */
    private fun isActiveType(billingType: String): Boolean {
        return when (billingType) {
            "weekly" -> Slave.IS_WEEKLY
            "monthly" -> Slave.IS_MONTHLY
            "quarterly" -> Slave.IS_QUARTERLY
            "halfYear" -> Slave.IS_HALFYEARLY
            "yearly" -> Slave.IS_YEARLY
            "pro" -> Slave.IS_PRO
            "free" -> Slave.hasPurchased(context)
            else -> false
        }
    }

    /**
     * Selects a specific trial item in the RecyclerView based on the provided trial status.
     * @param isTrial Boolean indicating whether the trial item should be selected.
     */
    fun selectTrialItem(isTrial: Boolean) {
        // Find the index of the first item whose trial status matches
        val itemIndex = billingList.indexOfFirst { (it.p_is_trial == true) == isTrial }

        // Update the selected position (-1 when no item matches)
        selectedPosition = itemIndex

        // Notify the adapter to update the UI
        notifyDataSetChanged()
    }
}
