/*
 * Shows a selectable list of billing plans in a RecyclerView and draws each plan's image, title,
 * prices, sub text and trial text. The constructor keeps only some entries, and every later
 * position refers to that filtered list. Whether a plan is owned comes from the Slave IS_* flags.
 * Both onBindViewHolder and isPlanActive map a billing_type string to its flag. An owned row gets
 * the action button, and a row is dimmed when a plan later in the order weekly, monthly,
 * quarterly, halfYear, yearly, pro is owned. Taps and automatic selections go to the shared
 * RecyclerViewClickListener through onViewClicked and onItemSelected, and selectedPosition decides
 * which row is drawn as checked.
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

/**
 * billingList is replaced in init by a new filtered ArrayList, so the displayed list differs from
 * the caller's. For example, with four entries where the second has offer_product "yes", three
 * rows are shown, and position 1 is the caller's third entry.
 */
class BillingListAdapterTheme2(
    var context: Context,
    var billingList: ArrayList<Billing>,
    var clickListener: RecyclerViewClickListener
) : RecyclerView.Adapter<BillingListAdapterTheme2.CustomViewHolder>() {


    init {
        // Only plans that are not special offers are listed
        var billings = ArrayList<Billing>()
        for (item in billingList) {
            // The comparison ignores case, so "NO" is kept too, while a null offer_product is
            // dropped.
            if ("no".equals(item.offer_product, true)) {
                billings.add(item)
            }
        }
        billingList = billings
    }

    /**
     * Looks up every child view once, when the row is created, and reuses those references on each
     * bind.
     */
    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val offerView: TextView =
            itemView.findViewById(R.id.tv_offer_price)
        private val priceView: TextView =
            itemView.findViewById(R.id.tv_price)
        private val subTextView: TextView =
            itemView.findViewById(R.id.tv_offer_sub_text)
        private val titleView: TextView =
            itemView.findViewById(R.id.tv_offer_title)
        private val trialView: TextView =
            itemView.findViewById(R.id.tv_trial)
        private val imageView: ImageView =
            itemView.findViewById(R.id.iv_offer)
        private val checkBox: CheckBox = itemView.findViewById(R.id.cb_plan)
        private val container: RelativeLayout = itemView.findViewById(R.id.rl_plan_container)

        private val button: Button = itemView.findViewById(R.id.btn_active_plan)

        /**
         * Turns the HTML into plain text, so the offer price shows without markup styling.
         */
        fun stripHtml(html: String?): String {
            return Html.fromHtml(html).toString()
        }

        public fun getButton(): Button {
            return button;
        }

        public fun getCheckBox(): CheckBox {
            return checkBox;
        }

        public fun getContainer(): RelativeLayout {
            return container;
        }


        /**
         * Every view state is set in both branches, so a recycled row never keeps the image, price
         * style or visibility of the plan it showed before. The title's visibility is decided
         * last, from product_offer_text alone. A non-empty offer title is therefore still hidden
         * when product_offer_text is empty.
         */
        fun bindData(item: Billing, context: Context) {

            // The image is loaded only when the source is non-empty and the offer status is true;
            // otherwise it is hidden.
            if (item.product_offer_src != null && item.product_offer_src.length != 0 && item.product_offer_status) {
                Picasso.get().load(item.product_offer_src).into(imageView)
                imageView.visibility = View.VISIBLE
            } else {
                imageView.visibility = View.GONE
            }

            // Offer price and offer title are looked up only while
            // Slave.isShowOfferWithAnyCondition is true. Otherwise they stay null, which forces
            // the regular-price and product_offer_text branches below.
            val offerProductPrice = if (Slave.isShowOfferWithAnyCondition(context)) Slave.getOfferProductPrice(
                item
            ) else null


            val offerProductTitle =
                if (Slave.isShowOfferWithAnyCondition(context)) Slave.getOfferProductTitle(item) else null

            if (offerProductTitle == null || offerProductTitle.length == 0) {
                Slave.setTextWithHTML(titleView, item.product_offer_text)
            } else {
                Slave.setTextWithHTML(titleView, offerProductTitle)
            }

            // Without an offer price, the offer view is hidden and the regular price uses the
            // normal size and colour. Only the strike-through bit is cleared: flags 0x10 | 0x01
            // become 0x01.
            if (offerProductPrice == null || offerProductPrice.length == 0) {
                println("CustomViewHolder.updateData sdfgasjhgfds>> 002 $offerProductPrice")
                offerView.visibility = View.GONE
                priceView.textSize = context.resources.getDimension(R.dimen.billing_price_text_size)
                priceView.setTextColor(context.resources.getColor(R.color.billing_price_color))
                Slave.setTextWithHTML(priceView, item.product_price)
                priceView.paintFlags = priceView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            } else {
                // With an offer price, the plain offer text is shown, and the regular price
                // switches to the strike size and colour.
                offerView.visibility = View.VISIBLE
                offerView.text = stripHtml(offerProductPrice)
                priceView.textSize = context.resources.getDimension(R.dimen.billing_price_strike_text_size)
                priceView.setTextColor(context.resources.getColor(R.color.billing_price_strike_color))
                Slave.setTextWithHTML(priceView, item.product_price)
                // The regular price is struck through when an offer price is shown
                priceView.paintFlags = priceView.paintFlags.or(Paint.STRIKE_THRU_TEXT_FLAG)
                println("CustomViewHolder.updateData sdfgasjhgfds>> 001 $offerProductPrice")
            }

            // A null sub text becomes an empty string, so text from a previously bound plan is
            // cleared.
            Slave.setTextWithHTML(subTextView, item.product_offer_sub_text ?: "")

            // The trial line is shown only when its description has at least one character.
            if (item.iap_product_trial_des.length == 0 || (item.iap_product_trial_des.length <= 0) || (item.iap_product_trial_des == "")) {
                trialView.visibility = View.GONE
            } else {
                trialView.visibility = View.VISIBLE
                Slave.setTextWithHTML(trialView, item.iap_product_trial_des)
            }

            if (item.product_offer_text != null && item.product_offer_text.length == 0) {
                titleView.visibility = View.GONE
            } else if (item.product_offer_text.isNotEmpty() && item.product_offer_text != "") {
                titleView.visibility = View.VISIBLE
            } else {
                titleView.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return billingList.size
    }

    /**
     * Starts at 0, so the first row is treated as selected until the user taps another row.
     */
    private var selectedPosition: Int = 0

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Selection styling is applied first. The billing_type block at the end then overrides it for
     * owned plans and unknown types. Because onItemSelected can fire from either place, it may run
     * on every bind.
     */
    public override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        var activePlan = true
        val item = billingList[position]
        holder.bindData(item, context)

        // Check if the item is selected
        holder.getCheckBox().isChecked = false

        // The selected row is only drawn as checked when its plan is not already owned. In that
        // case, onItemSelected is posted with a 100 ms delay on a Handler for the binding thread's
        // Looper, so it runs after this bind has returned.
        if (position == selectedPosition) {

            activePlan = isPlanActive(item.billing_type)
            if (!activePlan) {
                holder.getCheckBox().isChecked = true
                holder.getContainer().setBackgroundResource(R.drawable.bg_plan_selected)
                Handler().postDelayed({
                    selectItem(position)
                }, 100)
            } else {
                holder.getCheckBox().isChecked = false
                holder.getContainer().setBackgroundResource(R.drawable.bg_plan_unselected)
            }

        } else {
            holder.getCheckBox().isChecked = false
            holder.getContainer().setBackgroundResource(R.drawable.bg_plan_unselected)
        }


        // A tap is refused with a toast while IS_PRO or IS_YEARLY is set, except when a
        // yearly-but-not-pro member taps the "pro" row. Without either flag, a tap on a plan that
        // isPlanActive reports as owned is also refused. For example, with only IS_MONTHLY set,
        // tapping monthly shows the toast, while tapping yearly goes through.
        holder.getContainer().setOnClickListener { view ->


            if (!Slave.IS_PRO && Slave.IS_YEARLY && item.billing_type == "pro") {
                // A yearly member may still switch to the pro plan
            } else if (Slave.IS_PRO || Slave.IS_YEARLY) {
                Toast.makeText(context, "You are already a premium member", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            } else {
                activePlan = isPlanActive(item.billing_type)
                if (activePlan) {
                    Toast.makeText(context, "You are already a premium member", Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickListener
                }
            }
            // An accepted tap is logged, stored as the new selection and reported to the listener.
            // Every row is then rebound, so the checkmark and background move to the tapped row.
            logAnalyticsEvent(
                context,
                EngineAnalyticsConstant.billingItemClickEvent()
            )
            // Update selected position
            selectedPosition = position
            clickListener.onViewClicked(view, position)
            notifyDataSetChanged()
        }
        // For the owned plan, the row gets the active background, a checked but hidden checkbox
        // and a visible button, and onItemSelected is called directly.
        when (item.billing_type) {
            "monthly" -> {
                if (Slave.IS_MONTHLY) {
                    holder.getContainer().setBackgroundResource(R.drawable.bg_plan_active)
                    holder.getCheckBox().isChecked = true
                    holder.getCheckBox().visibility = View.GONE
                    holder.getButton().visibility = View.VISIBLE


                    selectItem(position)
                } else if (Slave.IS_PRO || Slave.IS_QUARTERLY || Slave.IS_HALFYEARLY || Slave.IS_YEARLY) {
                    // Monthly is dimmed to half opacity when any plan above it (quarterly,
                    // halfYear, yearly or pro) is owned.
                    holder.getContainer().alpha = 0.5f
                }
            }

            "quarterly" -> {
                if (Slave.IS_QUARTERLY) {
                    holder.getContainer().setBackgroundResource(R.drawable.bg_plan_active)
                    holder.getCheckBox().isChecked = true
                    holder.getCheckBox().visibility = View.GONE
                    holder.getButton().visibility = View.VISIBLE

                    selectItem(position)
                } else if (Slave.IS_PRO || Slave.IS_HALFYEARLY || Slave.IS_YEARLY) {
                    holder.getContainer().alpha = 0.5f
                }
            }

            "halfYear" -> {
                if (Slave.IS_HALFYEARLY) {
                    holder.getContainer().setBackgroundResource(R.drawable.bg_plan_active)
                    holder.getCheckBox().isChecked = true
                    holder.getCheckBox().visibility = View.GONE
                    holder.getButton().visibility = View.VISIBLE

                    selectItem(position)
                } else if (Slave.IS_PRO || Slave.IS_YEARLY) {
                    holder.getContainer().alpha = 0.5f
                }
            }

            "weekly" -> {
                if (Slave.IS_WEEKLY) {
                    holder.getContainer().setBackgroundResource(R.drawable.bg_plan_active)
                    holder.getCheckBox().isChecked = true
                    holder.getCheckBox().visibility = View.GONE
                    holder.getButton().visibility = View.VISIBLE

                    selectItem(position)
                } else if (Slave.IS_PRO || Slave.IS_MONTHLY || Slave.IS_QUARTERLY || Slave.IS_HALFYEARLY || Slave.IS_YEARLY) {
                    holder.getContainer().alpha = 0.5f
                }
            }

            "pro" -> {
                if (Slave.IS_PRO) {
                    holder.getContainer().setBackgroundResource(R.drawable.bg_plan_active)
                    holder.getCheckBox().isChecked = true
                    holder.getCheckBox().visibility = View.GONE
                    holder.getButton().visibility = View.VISIBLE

                    selectItem(position)
                }
            }

            "yearly" -> {
                if (Slave.IS_YEARLY) {
                    holder.getContainer().setBackgroundResource(R.drawable.bg_plan_active)
                    holder.getCheckBox().isChecked = true
                    holder.getCheckBox().visibility = View.GONE
                    holder.getButton().visibility = View.VISIBLE

                    selectItem(position)
                } else if (Slave.IS_PRO) {
                    holder.getContainer().alpha = 0.5f
                }
            }

            "free" -> {
                Slave.hasPurchased(context)
            }

            else -> {
                holder.getCheckBox().isChecked = true
                holder.getCheckBox().visibility = View.VISIBLE
            }
        }

    }

    /**
     * Reports the automatic selection of a row without changing selectedPosition.
     */
    private fun selectItem(position: Int) {
        clickListener.onItemSelected(position)
    }

    /**
     * Returns true only when the Slave flag for the given type is set, or, for "free", when
     * Slave.hasPurchased returns true. Matching is exact and case-sensitive, so "halfyear" or an
     * unknown type falls through to false.
     */
    fun isPlanActive(billing_type: String): Boolean {
        when (billing_type) {
            "monthly" -> {
                if (Slave.IS_MONTHLY) {
                    return true
                }
            }

            "quarterly" -> {
                if (Slave.IS_QUARTERLY) {
                    return true
                }
            }

            "halfYear" -> {
                if (Slave.IS_HALFYEARLY) {
                    return true
                }
            }

            "pro" -> {
                if (Slave.IS_PRO) {
                    return true
                }
            }

            "yearly" -> {
                if (Slave.IS_YEARLY) {
                    return true
                }
            }

            "weekly" -> {
                if (Slave.IS_WEEKLY) {
                    return true
                }
            }

            "free" -> {
                val hasPurchased = Slave.hasPurchased(context)
                if (hasPurchased) {
                    return true
                }
            }

            else -> {
            }
        }
        return false
    }

    /**
     * Inflates one item_billing_theme2 row without attaching it to the parent and wraps it in a
     * holder.
     */
    public override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): CustomViewHolder {
        val view: View = LayoutInflater.from(
            parent.context
        ).inflate(
            R.layout.item_billing_theme2, null
        )
        return CustomViewHolder(view)
    }


}
