/*
 * Shows the credit cards in a RecyclerView and picks each card's behaviour by its index rather
 * than by its data. The adapter inflates one binding per holder and passes the item, its index and
 * both callbacks to CardViewHolder.bind. For the first card, bind hands button and countdown state
 * to EngineConstant through a CreditSystemEventCallBack. That callback records an expiry or a
 * claim and then forwards onCoinRefreshed to the adapter's owner. The second card wires its claim
 * button straight to the click callback. The amounts shown on both cards come from SlavePrefs, not
 * from the item.
 */
package engine.app.creditsystem

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.pnd.adshandler.databinding.DailyCreditItemViewBinding
import engine.app.fcm.GCMPreferences
import engine.app.retrofit.api.ApiHelper
import engine.app.server.v2.SlavePrefs
import engine.app.utils.EngineConstant

/**
 * Adapter for the credit cards list: position 0 is the daily bonus card,
 * position 1 the welcome bonus card.
 *
 * When [placeholderMode] is true the adapter reports exactly ONE item.
 */
class DailyCreditItemAdapter(
    private val items: List<DailyCreditDataClass>,
    private val clickCallback: DailyCreditItemClickCallBack,
    private val refreshCallback: CreditSystemCoinRefreshCallback
) : RecyclerView.Adapter<DailyCreditItemAdapter.CardViewHolder>() {

    // ── Placeholder toggle ───────────────────────────────────────────────────
    var placeholderMode: Boolean = false

    // ── Adapter overrides ────────────────────────────────────────────────────

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        // The index is passed on because bind chooses the card's behaviour by position, not by
        // anything in the item.
        holder.bind(items[position], position, clickCallback, refreshCallback)
    }

    /**
     * With placeholder mode on, only position 0 is ever bound, so items still needs at least one
     * entry.
     */
    override fun getItemCount(): Int =
        if (placeholderMode) 1 else items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        // attachToParent is false because RecyclerView attaches the holder's view itself.
        val binding = DailyCreditItemViewBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return CardViewHolder(binding)
    }

    // ── ViewHolder ───────────────────────────────────────────────────────────

    class CardViewHolder(private val binding: DailyCreditItemViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // ── Card ─────────────────────────────────────────────────────────────

        fun bind(
            dcdc: DailyCreditDataClass,
            position: Int,
            clickCallBack: DailyCreditItemClickCallBack,
            refreshCallback: CreditSystemCoinRefreshCallback
        ) {
            println("CardViewHolder.bind hello  $dcdc $position")

            // For the daily card, EngineConstant updates the button, next-available and
            // remaining-count views, and it calls into the object below when the daily coin
            // expires or is taken.
            if (position == 0) {
                EngineConstant.resetHistoryButtonIfExpired(
                    binding.root.context,
                    binding.tvNextAvaible,
                    binding.tvRemainingCount,
                    binding.tvClaimClick, object : CreditSystemEventCallBack {
                        override fun dailyCoinExpaire() {
                            // An expiry is sent as an "expire" history entry for the SlavePrefs
                            // daily amount, and the wrapper forwards its onCoinRefreshed to the
                            // adapter's refreshCallback.
                            ApiHelper.makeApiCallAddHistory(
                                binding.root.context,
                                "expire", "Daily bonus", SlavePrefs.creditDailyCoin.toString(),
                                object : CreditSystemCoinRefreshCallback {
                                    override fun onCoinRefreshed() {
                                        refreshCallback.onCoinRefreshed()
                                    }
                                }
                            )
                            Toast.makeText(binding.root.context, "dailyCoinExpaire", Toast.LENGTH_LONG).show()
                        }

                        override fun dailyCoinTake() {
                            // A claim adds the item's credit_value rather than the SlavePrefs
                            // amount shown on the card, forwards the refresh, and then reports the
                            // same item to the click callback.
                            GCMPreferences(binding.root.context).addedCoinUpdate(
                                dcdc.credit_value.toString(), "Daily bonus", "claim",
                                object : CreditSystemCoinRefreshCallback {
                                    override fun onCoinRefreshed() {
                                        refreshCallback.onCoinRefreshed()
                                    }
                                }
                            )
                            clickCallBack.onClaimClick(dcdc)
                            Toast.makeText(binding.root.context, "dailyCoinTake", Toast.LENGTH_LONG).show()
                        }
                    }
                )

                // The texts are filled only when the daily amount is non-null and non-empty;
                // otherwise a recycled holder keeps whatever an earlier binding wrote.
                if (SlavePrefs.creditDailyCoin != null && SlavePrefs.creditDailyCoin != "") {
                    binding.subTitleText.text = "${SlavePrefs.creditDailyCoin} Credits"
                    binding.amountText.text =
                        " Claim your Daily credits before they expire to use feature"
                    GCMPreferences(binding.root.context).isDailyCoinClaim()
                }
            }
            if (position == 1) {
                if (SlavePrefs.creditWelcomeCoin != null && SlavePrefs.creditWelcomeCoin != "") {
                    binding.subTitleText.text = "${SlavePrefs.creditWelcomeCoin} Credits"
                    binding.amountText.text =
                        " Claim your WelCome credits before they expire to use feature"
                    // The welcome countdown arrives through the lambda and is written into the
                    // same tvRemainingCount view that the daily card uses.
                    EngineConstant.resetWelComeCounter(binding.root.context) { timeString ->
                        binding.tvRemainingCount.text = timeString
                    }

                    // Unlike the daily card, a claim here only reports the item to clickCallBack;
                    // this adapter adds no coins for it.
                    binding.tvClaimClick.setOnClickListener {
                        println("CardViewHolder.bind asdhgfaksjh $dcdc")
                        println("EngineConstant.onTick skdglfjlfsdfjgklasjlkasjd 0002")
                        clickCallBack.onClaimClick(dcdc)
                    }
                }
            }
            // This runs on every bind, whatever the position, and the target is recomputed each
            // time: a bind at time t passes t + 150000 ms, two and a half minutes ahead.
            val futureMillis = System.currentTimeMillis() + 150000
            EngineConstant.checkTenMinute(binding.root.context, futureMillis)
        }
    }
}
