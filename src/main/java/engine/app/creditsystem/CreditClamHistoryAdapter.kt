package engine.app.creditsystem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.pnd.adshandler.databinding.CreditExpiredHistoryItemViewBinding

/**
 * The credit history rows as the engine server sends them (JSON objects read by Gson as maps):
 * type, coins, status and date.
 */
class CreditClamHistoryAdapter(private val items: List<*>) : RecyclerView.Adapter<CreditClamHistoryAdapter.Holder>() {
    class Holder(val binding: CreditExpiredHistoryItemViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(CreditExpiredHistoryItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A row that is not a map is left unbound, so a recycled holder keeps the texts of the row
        // it showed before.
        val entry = items[position] as? Map<*, *> ?: return
        // A missing key shows as empty text. Gson reads JSON numbers in a map as Double, so a coin
        // of 5 shows as 5.0.
        holder.binding.firstTextView.text = entry["credit_type"]?.toString() ?: ""
        holder.binding.secondTextView.text = entry["coin"]?.toString() ?: ""
        holder.binding.thirdTextView.text = entry["credit_status"]?.toString() ?: ""
        holder.binding.fourthTextView.text = entry["claim_date"]?.toString() ?: ""
    }
}
