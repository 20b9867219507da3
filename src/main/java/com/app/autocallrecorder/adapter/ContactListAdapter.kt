/*
 * Shows SimpleContact rows with a name, a photo and a checkbox, and tracks which rows are ticked.
 * checkedStates holds the tick for each adapter position, while updateSelection keeps a separate
 * list of ticked contact ids. A tap anywhere on a row clicks the checkbox first and then reports
 * the position to the RecyclerViewClickListener. When the context is DialpadActivity, the checkbox
 * and divider are hidden and the first phone number is shown instead.
 */
package com.app.autocallrecorder.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.autocallrecorder.activities.DialpadActivity
import com.app.autocallrecorder.utils.RecyclerViewClickListener
import com.app.autocallrecorder.views.CircleImageView
import com.bumptech.glide.Glide
import com.q4u.autocallrecorder.R
import com.tortetor.commons.helpers.SimpleContactsHelper
import com.tortetor.commons.models.SimpleContact

class ContactListAdapter(
    val context: Context,
    val contacts: ArrayList<SimpleContact>,
    var clickListener: RecyclerViewClickListener
) :
    RecyclerView.Adapter<ContactListAdapter.CustomViewHolder>() {

    /**
     * Sized once from contacts.size at construction and indexed by adapter position; it is read on
     * every bind so a reused holder shows the tick of its new row.
     */
    private val checkedStates = BooleanArray(contacts.size)
    /**
     * Despite the name, this holds contact ids from contactId(), each at most once.
     */
    private val selectedPositions = ArrayList<Int>()

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        if (context is DialpadActivity) {
            holder.divider.visibility = View.INVISIBLE
            holder.checkBox.visibility = View.GONE
            holder.contactNumber.visibility = View.VISIBLE
            holder.contactNumber.setText(contacts.get(position).phoneNumbers().first())
        }
        // Setting isChecked does not fire the OnClickListener, so restoring the stored tick leaves
        // the selection unchanged.
        holder.checkBox.isChecked = checkedStates[position]
        holder.checkBox.setOnClickListener {
            this.checkedStates[position] = (it as CheckBox).isChecked
            updateSelection((it as CheckBox).isChecked, contacts[position].contactId())
        }

        holder.contactName.text = contacts[position].name()
        if (contacts[position].photoUri().isNotEmpty()) {
            Glide.with(context).load(contacts[position].photoUri()).into(holder.contactImage)
        } else {
            SimpleContactsHelper(context).loadContactImage(contacts[position].photoUri(), holder.contactImage, contacts.get(position).name())
        }
        holder.rootLayout.setOnClickListener {
            // performClick toggles the checkbox and runs its listener, so checkedStates and the id
            // list are already updated when onItemClick is called.
            holder.checkBox.performClick()
            clickListener.onItemClick(it, position)
        }
        holder.rootLayout.setOnLongClickListener {
            clickListener.onItemLongClick(it, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.adapter_contact_list, null
        )
        return CustomViewHolder(view)
    }

    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

         var rootLayout: RelativeLayout = itemView.findViewById(R.id.rl)
         var contactName: TextView = itemView.findViewById(R.id.contactName)
         var contactNumber: TextView = itemView.findViewById(R.id.contactNumber)
         var contactImage: CircleImageView = itemView.findViewById(R.id.contactImg)
         var divider: View = itemView.findViewById(com.appnext.R.id.view)
         var checkBox: CheckBox = itemView.findViewById(com.appnext.R.id.checkbox)
    }

    /**
     * pos receives a contact id; adding is skipped when the id is present and removing when it is
     * absent, so ticking contact 42 twice stores 42 once.
     */
    fun updateSelection(isChecked: Boolean, pos: Int) {
        if (isChecked) {
            if (!selectedPositions.contains(pos)) {
                selectedPositions.add(pos)
            }
        } else {
            if (selectedPositions.contains(pos)) {
                // Kotlin's remove(element) on a list of Int: the element equal to pos is removed
                // rather than the one at index pos.
                selectedPositions.remove(pos)
            }
        }
    }
}
