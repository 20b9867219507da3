/*
 * Feeds a RecyclerView with app entries for a restore screen. For users without a purchase it
 * inserts placeholder rows at ad positions, and it supports multi-selection and search by app
 * name. The displayed list apps and the parallel checkedStates array share indices, so both are
 * rebuilt together whenever the list changes. Row taps and rebinds go through markChecked and
 * markUnchecked, which keep selectedApps and the hosting AppRestoreFragment's header views in
 * step. Searching reads allApps, the list as first given, and passes matches back through
 * updateList, which reinserts placeholders. The fragment passed in must be an AppRestoreFragment,
 * since the adapter casts it to reach that screen's views.
 */
package com.app.autocallrecorder.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.app.autocallrecorder.fragments.AppRestoreFragment
import com.app.autocallrecorder.utils.RecyclerViewClickListener
import com.app.autocallrecorder.utils.UpdateUtils
import com.app.autocallrecorder.utils.Utilities
import com.q4u.autocallrecorder.R

import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.server.v2.Slave

import room.SleepingApps

class AppRestoreAdapter(
    context: Fragment,
    list: ArrayList<SleepingApps>,
    recyclerViewClickListener: RecyclerViewClickListener
) :
    RecyclerView.Adapter<AppRestoreAdapter.CustomViewHolder>(), Filterable {

    private var fragment: Fragment = context
    /**
     * apps is what the RecyclerView shows, placeholders included; allApps keeps the constructor's
     * list without placeholders and is read only by the filter.
     */
    private var apps: ArrayList<SleepingApps> = ArrayList(list)
    private var allApps: ArrayList<SleepingApps>
    private var filteredApps: ArrayList<SleepingApps>
    /**
     * Filled only by markChecked, and emptied by markUnchecked, exitSelectionMode and unselectAll.
     */
    private val selectedApps = ArrayList<SleepingApps>()
    private var selectionMode: Boolean = false
    /**
     * Holds one flag per row of apps, indexed by adapter position, so placeholder rows also have
     * an entry.
     */
    private var checkedStates: BooleanArray
    private val clickListener: RecyclerViewClickListener


    init {
        allApps = ArrayList(list)
        filteredApps = ArrayList()
        this.clickListener = recyclerViewClickListener
        if (fragment != null && fragment.requireContext() != null) {
            if (!Slave.hasPurchased(fragment.requireContext())) {
                // Placeholder items occupy the ad slots for users without a purchase
                for (i in 0 until apps.size) {
                    if (Utilities.isAdPosition(i)) {
                        // Each insertion shifts the later apps one position right; the loop range
                        // was computed from the size before any insertion.
                        apps.add(i, createDemoApp())
                    }
                }
            }
        }
        // Sized after the insertions so every displayed row has a flag; sizing it earlier would
        // leave later positions outside the array when rows are bound.
        checkedStates = BooleanArray(apps.size)

    }

    fun exitSelectionMode() {
        selectionMode = false
        selectedApps.clear()
        // itemCount is apps.size, which matches checkedStates.size because both are always set
        // together.
        for (i in 0 until itemCount) {
            if (checkedStates[i]) {
                checkedStates[i] = false
            }
        }
        notifyDataSetChanged()
    }

    fun selectAll() {
        selectionMode = true
        // Only the flags are set here; selectedApps grows when notifyDataSetChanged rebinds rows
        // and onBindViewHolder routes checked positions through markChecked, so the size printed
        // below is the count before that rebind.
        for (i in 0 until itemCount) {
            if (!checkedStates[i]) {
                checkedStates[i] = true
            }
        }
        println("AppRestoreAdapter.selectAllItem ${selectedApps.size}")
        notifyDataSetChanged()
    }

    /**
     * Replaces the shown list with a copy of list and reinserts placeholders the same way init
     * does. It then resets every checked flag, since the old flags would refer to old positions.
     */
    fun updateList(list: List<SleepingApps>) {
        if (fragment != null && fragment.requireContext() != null) {
            apps = ArrayList(list)
            if (!Slave.hasPurchased(fragment.requireContext())) {
                for (i in 0 until apps.size) {
                    if (Utilities.isAdPosition(i)) {
                        apps.add(i, createDemoApp())
                    }
                }
            }
            checkedStates = BooleanArray(apps.size)
            notifyDataSetChanged()
        }
    }

    fun unselectAll() {
        for (i in 0 until itemCount) {
            if (checkedStates[i]) {
                checkedStates[i] = false
            }
        }
        selectedApps.clear()
        println("AppRestoreAdapter.unSelectAllItem ${selectedApps.size}")
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        // performFiltering runs on the Filter's worker thread and publishResults on the main
        // thread; filteredApps is a field so that publishResults can hand it to updateList.
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val filterResults = FilterResults()
                filteredApps = ArrayList()
                // An empty query returns the current apps list, not allApps.
                if (constraint.isEmpty()) {
                    filterResults.count = apps.size
                    filterResults.values = apps
                } else {
                    val str = constraint.toString().lowercase()
                    // Matching scans allApps, so placeholders never match and results come from
                    // the constructor's list rather than from the last filtered one.
                    val originalListSize = allApps.size

                    for (i in 0 until originalListSize) {
                        val item = allApps[i].appName.lowercase()
                        // This is a case-insensitive substring match, so the query "Ma" matches
                        // both "Gmail" and "Maps"; each hit is copied into a new SleepingApps.
                        if (item.contains(str.toString())) {
                            val callLogs = SleepingApps(
                                allApps[i].pkgName,
                                allApps[i].appName,
                                allApps[i].versionCode,
                                allApps[i].apkLength,
                                allApps[i].installDate,
                                allApps[i].iconPath,
                                allApps[i].isSleeping
                            )
                            filteredApps.add(callLogs)
                            // count and values are set only on a match, so a query with no hits
                            // leaves values null and count 0, which publishResults treats as
                            // empty.
                            filterResults.count = filteredApps.size
                            filterResults.values = filteredApps
                        }
                    }
                }
                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // The fragment's empty-state layout and list visibility are switched here from the
                // filter result.
                if (filterResults.values == null && filterResults.count <= 0) {
                    (fragment as AppRestoreFragment).noDataLayout?.visibility = View.VISIBLE
                    (fragment as AppRestoreFragment).recyclerView?.visibility = View.GONE
                    apps?.clear()
                    notifyDataSetChanged()
                } else {
                    apps = filterResults.values as ArrayList<SleepingApps>
                    // updateList rebuilds apps from filteredApps, with placeholders and fresh
                    // checked flags, replacing the value assigned just above.
                    updateList(filteredApps)
                    (fragment as AppRestoreFragment).noDataLayout?.visibility = View.GONE
                    (fragment as AppRestoreFragment).recyclerView?.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        /**
         * These view type codes are compared in getItemViewType and onBindViewHolder: ad rows are
         * 0 and app rows are 1.
         */
        private var adViewType = 0
        var appViewType = 1

        fun getAdViewType(): Int {
            return adViewType
        }
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    /**
     * Uses the same Utilities.isAdPosition test as the placeholder insertion, so for
     * non-purchasers the placeholder rows are the ones given the ad type; after a purchase every
     * row is an app row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (fragment != null && fragment.requireContext() == null) {
            appViewType
        } else if (!Slave.hasPurchased(fragment.requireContext())) {
            if (Utilities.isAdPosition(position)) {
                adViewType
            } else {
                appViewType
            }
        } else {
            appViewType
        }
    }

    fun isSelectionMode(): Boolean {
        return selectionMode
    }

    fun getSelectedApps(): ArrayList<SleepingApps> {
        return selectedApps
    }

    /**
     * This placeholder fills an ad slot; its fields are not displayed, because its row binds as an
     * ad.
     */
    private fun createDemoApp(): SleepingApps {
        return SleepingApps("demo", "demo", "demo", "demo", "demo", "demo", true)
    }

    /**
     * Looks up every child view once, at creation; one layout carries both the app card and the ad
     * container.
     */
    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val container: RelativeLayout = itemView.findViewById(R.id.ll)
        private val adsLayout: LinearLayout = itemView.findViewById(R.id.llAds)
        private val cardView: CardView = itemView.findViewById(R.id.cardView)
        private val appIcon: ImageView = itemView.findViewById(R.id.ivApp)
        private val checkedIcon: ImageView = itemView.findViewById(R.id.ivChecked)
        private val appNameView: TextView = itemView.findViewById(R.id.tvAppName)
        private val appSizeView: TextView = itemView.findViewById(R.id.tvAppSize)
        private val buttonView: TextView = itemView.findViewById(R.id.tvButton)

        fun getCardView(): CardView {
            return cardView
        }

        fun getAppIcon(): ImageView {
            return appIcon
        }

        fun getCheckedIcon(): ImageView {
            return checkedIcon
        }

        fun getContainer(): RelativeLayout {
            return container
        }

        fun getAdsLayout(): LinearLayout {
            return adsLayout
        }

        fun getAppNameView(): TextView {
            return appNameView
        }

        fun getAppSizeView(): TextView {
            return appSizeView
        }

        fun getButtonView(): TextView {
            return buttonView
        }
    }

    fun getApp(position: Int): SleepingApps {
        return apps[position]
    }

    /**
     * True or false for checked and unchecked
     */
    fun getCheckedStates(): BooleanArray {
        return checkedStates
    }

    /**
     * Shows the row as selected and records it. It also updates the fragment's select-all
     * checkbox, which is checked whenever at least one app is selected, and its text, e.g. " 3
     * Apps Selected".
     */
    private fun markChecked(holder: CustomViewHolder, position: Int, apps: SleepingApps) {
        checkedStates[position] = true
        holder.getCheckedIcon().visibility = View.VISIBLE
        holder.getAppIcon().visibility = View.GONE
        holder.getButtonView().setBackgroundColor(
            fragment.resources.getColor(R.color.unselect_button)
        )
        selectedApps.add(apps)
        (fragment as AppRestoreFragment).selectAllCheckBox?.isChecked =
            selectedApps.size > 0
        (fragment as AppRestoreFragment).recoveryCountText?.visibility = View.GONE
        (fragment as AppRestoreFragment).countText?.visibility = View.GONE
        (fragment as AppRestoreFragment).selectAllCheckBox?.text =
            " ${selectedApps.size} Apps Selected"
        println("AppRestoreAdapter.itemChecked ${selectedApps.size}")
    }

    private fun markUnchecked(holder: CustomViewHolder, position: Int, apps: SleepingApps) {
        checkedStates[position] = false
        holder.getCheckedIcon().visibility = View.GONE
        holder.getAppIcon().visibility = View.VISIBLE
        holder.getButtonView().setBackgroundColor(
            fragment.resources.getColor(R.color.color_ffebcc)
        )
        // ArrayList.remove drops the first element equal to apps, so the result depends on how
        // SleepingApps defines equality.
        selectedApps.remove(apps)
        (fragment as AppRestoreFragment).recoveryCountText?.visibility = View.VISIBLE
        (fragment as AppRestoreFragment).countText?.visibility = View.VISIBLE
        (fragment as AppRestoreFragment).selectAllCheckBox?.isChecked =
            selectedApps.size > 0
        (fragment as AppRestoreFragment).selectAllCheckBox?.text =
            " ${selectedApps.size} Apps Selected"
        println("AppRestoreAdapter.itemUnChecked ${selectedApps.size}")
    }

    fun toggleItemSelection(holder: CustomViewHolder, position: Int) {
        val apps = getApp(position)
        // The current state is read from the icon's visibility, which markChecked hides and
        // markUnchecked shows, rather than from checkedStates.
        if (holder.getAppIcon().visibility == View.VISIBLE) {
            markChecked(holder, position, apps)
        } else {
            markUnchecked(holder, position, apps)
        }
        (fragment as AppRestoreFragment).countText?.visibility = View.GONE
        (fragment as AppRestoreFragment).selectAllCheckBox?.visibility = View.VISIBLE
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        when (holder.itemViewType) {
            appViewType -> {
                // Holders are recycled, so any ad views added by an earlier ad binding are removed
                // before the card is shown.
                holder.getAdsLayout().removeAllViews()
                holder.getAdsLayout().visibility = View.GONE
                holder.getCardView().visibility = View.VISIBLE
                val apps = getApp(position)
                holder.getAppIcon().setImageURI(Uri.parse(apps.iconPath))
                // A blank stored name or size is looked up through UpdateUtils from the package
                // name; if that throws, the stack trace is printed and the view keeps its existing
                // text.
                if (apps.appName != "") {
                    holder.getAppNameView().text = apps.appName
                } else {
                    try {
                        holder.getAppNameView().text =
                            UpdateUtils.getAppName(fragment.requireContext(), apps.pkgName)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (apps.apkLength != "") {
                    holder.getAppSizeView().text =
                        "Size: ${apps.apkLength}"
                } else {
                    try {
                        holder.getAppSizeView().text =
                            "Size: ${UpdateUtils.getApkSize(fragment.requireContext(), apps.pkgName)}"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Restoring the row's state goes through markChecked or markUnchecked, so each
                // bind also updates selectedApps and the fragment's header views.
                if (checkedStates[position]) {
                    markChecked(holder, position, apps)
                } else {
                    markUnchecked(holder, position, apps)
                }
                // The lambda's value, the listener's Boolean result, tells Android whether the
                // long press was consumed; selection mode is switched on before the listener runs.
                holder.getContainer().setOnLongClickListener { v ->
                    selectionMode = true
                    clickListener.onItemLongClick(v, position)
                }
                // position is captured at bind time; in selection mode a tap toggles the selection
                // before onItemClick is forwarded.
                holder.getContainer().setOnClickListener { v ->
                    if (selectionMode) {
                        toggleItemSelection(holder, position)
                    }
                    clickListener.onItemClick(v, position)
                }
            }

            adViewType -> {
                try {
                    // The purchase check is repeated at bind time; if it fails or throws, the
                    // holder's views are left as they are.
                    if (!Slave.hasPurchased(fragment.requireContext())) {
                        holder.getCardView().visibility = View.GONE
                        holder.getAdsLayout().visibility = View.VISIBLE
                        holder.getAdsLayout().addView(
                            AHandler.getInstance().getAdView(
                                fragment.getActivity(),
                                EngineAnalyticsConstant.adSource
                            )
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        // Both view types inflate the same layout without a parent; onBindViewHolder chooses
        // whether the card or the ad container is visible.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_app_restore, null)
        return CustomViewHolder(itemView)
    }
}
