/*
 * Turns a list of Billing products into RecyclerView rows that show an offer image, a title,
 * prices, trial text and selection state. The constructor keeps a filtered copy of the products.
 * onBindViewHolder fills each row through CustomViewHolder.updateData, then marks selection and
 * subscription state from the Slave flags. selectedPosition is shared between binding and the row
 * click handler: a click stores the new position, tells the listener and rebinds every row.
 * emptyMode is set from outside and, when on, limits the list to its first row.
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

import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logAnalyticsEvent
import engine.app.listener.RecyclerViewClickListener
import engine.app.server.v2.Billing
import engine.app.server.v2.Slave

class BillingListAdapterTheme5(private val context: Context, billingProducts: ArrayList<Billing>, clickListener: RecyclerViewClickListener) :
    RecyclerView.Adapter<BillingListAdapterTheme5.CustomViewHolder>() {

    private var billingList: ArrayList<Billing>
    private val clickListener: RecyclerViewClickListener
    /**
     * Starts at 0, so the first row is highlighted on the first bind unless its billing type is
     * already active.
     */
    private var selectedPosition = 0

    private var emptyMode = false

    init {
        // Copying first means the retainAll below leaves the caller's list untouched. The match
        // ignores case, so "No" is kept, but a null offer_product is dropped.
        val originalList = ArrayList<Billing>(billingProducts)
        // Only products that are not marked as offers are listed
        originalList.retainAll { b -> "no".equals(b.offer_product, ignoreCase = true) }
        this.billingList = originalList
        this.clickListener = clickListener

    }

    /**
     * Maps a billing_type string to its Slave flag, while "free" asks Slave.hasPurchased. Matching
     * is case-sensitive, so "Weekly", an unknown type or null gives false and counts as not
     * active.
     */
    private fun isBillingTypeActive(billingType: String?): Boolean {
        return when (billingType) {
            "weekly" -> {
                Slave.IS_WEEKLY
            }
            "monthly" -> {
                Slave.IS_MONTHLY
            }
            "quarterly" -> {
                Slave.IS_QUARTERLY
            }
            "halfYear" -> {
                Slave.IS_HALFYEARLY
            }
            "yearly" -> {
                Slave.IS_YEARLY
            }
            "pro" -> {
                Slave.IS_PRO
            }
            "free" -> {
                Slave.hasPurchased(context)
            }
            else -> {
                false
            }
        }
    }

    override fun getItemCount(): Int {
        // With emptyMode on and 4 products the count is 1, so only the first row is bound. An
        // empty list gives 0 in either mode.
        return if (emptyMode && billingList.isNotEmpty()) 1 else billingList.size
    }

    /**
     * The index is into the filtered list, not into the list passed to the constructor.
     */
    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Looks up each row view once when the holder is created. The getters let the adapter change
     * the checkbox, container and button from outside the holder.
     */
    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val offerPriceText: TextView = view.findViewById(R.id.a4)
        private val priceText: TextView = view.findViewById(R.id.Z3)
        private val offerSubText: TextView = view.findViewById(R.id.c4)
        private val offerTitleText: TextView = view.findViewById(R.id.g4)
        private val durationText: TextView = view.findViewById(R.id.b4)
        private val trialText: TextView = view.findViewById(R.id.b1)
        private val offerImage: ImageView = view.findViewById(R.id.Z0)
        private val checkBox: CheckBox = view.findViewById(R.id.d2)
        private val container: RelativeLayout = view.findViewById(R.id.z2)
        private val button: Button = view.findViewById(R.id.D)

        /**
         * Sets every text and visibility field on each call, so a recycled holder shows nothing
         * from its previous product except what is noted below.
         */
        fun updateData(billing: Billing, context: Context) {
            // Load offer image if available
            try {
                // If setting up the image throws, the error is caught so the rest of the row is
                // still filled.
                if (billing.product_offer_status) {
                    offerImage.visibility = View.VISIBLE
                    if (billing.product_offer_src.isNullOrEmpty().not()) {
                        Picasso.get().load(billing.product_offer_src).into(offerImage)
                    }
                } else {
                    offerImage.visibility = View.GONE
                }
            } catch (e: Exception) {
            }

            // Update offer title
            val productOfferTitle = if (Slave.isShowOfferWithAnyCondition(context)) {
                Slave.getOfferProductTitle(billing)
            } else {
                null
            }
            // Falls back to product_offer_text when offers are not shown or Slave returns no offer
            // title.
            if (productOfferTitle.isNullOrEmpty()) {
                Slave.setTextWithHTML(offerTitleText, billing.product_offer_text)
            } else {
                Slave.setTextWithHTML(offerTitleText, productOfferTitle)
            }

            // Update offer price and main price
            val productOfferPrice = if (Slave.isShowOfferWithAnyCondition(context)) {
                Slave.getOfferProductPrice(billing)
            } else {
                null
            }

            // With no offer price, the plain price style is used. With an offer price, the offer
            // text is shown and the normal price is struck through in the other size and color.
            if (productOfferPrice.isNullOrEmpty()) {
                println("CustomViewHolder.updateData sdfgasjhgfds>> 002 $productOfferPrice")
                offerPriceText.visibility = View.GONE
                priceText.textSize = context.resources.getDimension(R.dimen.f)
                priceText.setTextColor(context.resources.getColor(R.color.j))
                Slave.setTextWithHTML(priceText, billing.product_price)
                // Masking with the inverse clears only the strike bit, which a recycled row may
                // still carry, and keeps the other paint flags.
                priceText.paintFlags = priceText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            } else {
                println("CustomViewHolder.updateData sdfgasjhgfds>> 001 $productOfferPrice")
                offerPriceText.visibility = View.VISIBLE
                offerPriceText.text = productOfferPrice.stripHtml()
                priceText.textSize = context.resources.getDimension(R.dimen.e)
                priceText.setTextColor(context.resources.getColor(R.color.i))
                Slave.setTextWithHTML(priceText, billing.product_price)
                priceText.paintFlags = priceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }

            // Update sub text and trial description
            Slave.setTextWithHTML(offerSubText, billing.product_offer_sub_text ?: "")
            if (billing.iap_product_trial_des.isNullOrEmpty()) {
                trialText.visibility = View.GONE
            } else {
                trialText.visibility = View.VISIBLE
                trialText.text = billing.iap_product_trial_des
            }

            // Set offer title visibility
            if (billing.product_offer_text.isNullOrEmpty()) {
                // Visibility depends only on product_offer_text, even when the text came from
                // Slave's offer title.
                offerTitleText.visibility = View.GONE
            } else {
                offerTitleText.visibility = View.VISIBLE
            }
        }

        private fun String.stripHtml(): String {
            // For example "<b>4.99</b>" becomes "4.99". The receiver is a non-null String, so the
            // null check only tests for empty.
            return if (isNullOrEmpty()) "" else Html.fromHtml(this).toString()
        }

        fun getCheckBox(): CheckBox {
            return checkBox
        }

        fun getContainer(): RelativeLayout {
            return container
        }

        fun getButton(): Button {
            return button
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val inflatedView = LayoutInflater.from(parent.context)
            .inflate(R.layout.H, parent, false)
        return CustomViewHolder(inflatedView)
    }


    /**
     * When the row's own plan is owned, the row gets the highlighted background, its checkbox is
     * swapped for the button and the listener is told at once. When only a higher plan is owned,
     * the row is dimmed to half opacity. Otherwise nothing changes.
     */
    private fun applyOfferState(
        holder: CustomViewHolder,
        offerActive: Boolean,
        currentActive: Boolean,
        position: Int
    ) {
        when {
            offerActive -> {
                holder.getContainer().setBackgroundResource(R.drawable.b)
                holder.getCheckBox().visibility = View.GONE
                holder.getButton().visibility = View.VISIBLE
                clickListener.onItemSelected(position)
            }
            currentActive -> {
                holder.getContainer().alpha = .5f
            }
        }
    }

    /**
     * The order matters: fill the data, reset the checkbox and opacity for recycled rows, apply
     * selection, attach the click handler, then call applyOfferState last so its background wins
     * over the selection background.
     */
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val item = billingList[position]
        holder.updateData(item, context)

        holder.getCheckBox().isChecked = false
        holder.getContainer().alpha = 1f

        // The selected row is only highlighted if its type is not already owned. The listener call
        // is posted 100 ms later, so it runs after this bind pass rather than inside it.
        if (position == selectedPosition && !isBillingTypeActive(item.billing_type)) {
            holder.getCheckBox().isChecked = true
            holder.getContainer().setBackgroundResource(R.drawable.b)
            Handler().postDelayed({ clickListener.onItemSelected(position) }, 100)
        } else {
            holder.getCheckBox().isChecked = false
            holder.getContainer().setBackgroundResource(R.drawable.c)
        }

        holder.getContainer().setOnClickListener {
            // A click is only accepted for users without pro. Either yearly is owned and the row
            // is the pro upgrade, or yearly is not owned and the row's type is not owned. For
            // example, a monthly subscriber tapping weekly is accepted, but tapping monthly shows
            // the toast.
            if ((Slave.IS_PRO.not() && Slave.IS_YEARLY && item.billing_type == "pro") ||
                (Slave.IS_PRO.not() && !Slave.IS_YEARLY && isBillingTypeActive(item.billing_type).not())
            ) {
                logAnalyticsEvent(context, EngineAnalyticsConstant.Companion.billingItemClickEvent())
                selectedPosition = position
                clickListener.onViewClicked(it, position)
                // Rebinding every row clears the old highlight and draws the new one from
                // selectedPosition.
                notifyDataSetChanged()
            } else {
                Toast.makeText(context, "You are already a premium member", Toast.LENGTH_SHORT).show()
            }
        }

        // Each tier passes its own flag plus the OR of all higher tiers. For example, a
        // "quarterly" row with only IS_YEARLY true is dimmed. "free" and unknown types match no
        // branch.
        when (item.billing_type) {
            "weekly" -> applyOfferState(
                holder,
                Slave.IS_WEEKLY,
                Slave.IS_MONTHLY || Slave.IS_QUARTERLY || Slave.IS_HALFYEARLY || Slave.IS_YEARLY || Slave.IS_PRO,
                position
            )

            "monthly" -> applyOfferState(
                holder,
                Slave.IS_MONTHLY,
                Slave.IS_QUARTERLY || Slave.IS_HALFYEARLY || Slave.IS_YEARLY || Slave.IS_PRO,
                position
            )

            "quarterly" -> applyOfferState(
                holder,
                Slave.IS_QUARTERLY,
                Slave.IS_HALFYEARLY || Slave.IS_YEARLY || Slave.IS_PRO,
                position
            )

            "halfYear" -> applyOfferState(
                holder,
                Slave.IS_HALFYEARLY,
                Slave.IS_YEARLY || Slave.IS_PRO,
                position
            )

            "yearly" -> applyOfferState(
                holder,
                Slave.IS_YEARLY,
                Slave.IS_PRO,
                position
            )

            "pro" -> applyOfferState(
                holder,
                Slave.IS_PRO,
                false,
                position
            )
        }

    }

    /**
     * No notify call is made here, so the new item count only shows once the adapter is next
     * refreshed.
     */
    fun setEmptyMode(emptyMode: Boolean) {
        this.emptyMode = emptyMode
    }

}
