/*
 * Shows the stored app records from SleepingAppRepository as a list that can be searched, sorted
 * by name, deleted by swipe or multi-select, and restored through a prompt that first passes a
 * credit and ad check. On each resume, loadApps observes the repository. Each emission goes to
 * updateAppList, which copies the records into appList and rebuilds the adapter through
 * setupRecyclerView. A rescan by LoadApplicationsForRecovery reports back through onAppsLoaded or
 * onInstallPending. A pending package is handed to PackageInstallChecker in onResume, and the
 * checker may call back into saveInstalledApp. appList is shared by the search, sort and delete
 * paths, and attachedContext is non-null only between onAttach and onDetach.
 */
package com.app.autocallrecorder.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.autocallrecorder.adapter.AppRestoreAdapter
import com.app.autocallrecorder.base.BaseFragmentSleeping
import com.app.autocallrecorder.engine.openPackage
import com.app.autocallrecorder.interfaces.OnAppRestoreListener
import com.app.autocallrecorder.utils.LoadApplicationsForRecovery
import com.app.autocallrecorder.utils.NotificationView
import com.app.autocallrecorder.utils.Preference
import com.app.autocallrecorder.utils.RecyclerViewClickListener
import com.app.autocallrecorder.utils.SwipeToDeleteCallback
import com.app.autocallrecorder.utils.UpdateUtils
import com.q4u.autocallrecorder.R

import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logEvent
import engine.app.creditsystem.CreditSystemAdsEventUtils

import room.SleepingAppRepository
import room.SleepingApps

class AppRestoreFragment() : BaseFragmentSleeping(), View.OnClickListener,
    RecyclerViewClickListener, OnAppRestoreListener {
    private var searchIcon: ImageView? = null
    private var menuIcon: ImageView? = null
    var countText: TextView? = null
        private set
    var recoveryCountText: TextView? = null
        private set
    var selectAllCheckBox: AppCompatCheckBox? = null
        private set
    var noDataLayout: LinearLayout? = null
        private set
    var recyclerView: RecyclerView? = null
        private set
    private var listLayout: LinearLayout? = null
    private var searchLayout: RelativeLayout? = null
    private var searchEditText: EditText? = null
    private var searchHintIcon: ImageView? = null
    private var clearIcon: ImageView? = null
    private var deleteButton: Button? = null
    private var menuLayout: LinearLayout? = null

    /**
     * The fragment's own copy of the displayed records; updateAppList replaces it with a fresh
     * copy, and the sort and delete paths change it in place.
     */
    private var appList: ArrayList<SleepingApps>? = null
    /**
     * Records the last sort choice, used only to highlight the matching option when the filter
     * popup opens.
     */
    private var isDescending: Boolean = false

    internal var repository: SleepingAppRepository? = null
    private var adapter: AppRestoreAdapter? = null
    /**
     * Set in onAttach and cleared in onDetach; setupRecyclerView does nothing while it is null.
     */
    private var attachedContext: Context? = null
    private var progressBar: ProgressBar? = null
    private var filterPopup: PopupWindow? = null
    /**
     * With pendingPackage, this is filled by onInstallPending and consumed in onResume;
     * PackageInstallChecker resets pendingPackage to an empty string when it finishes.
     */
    var loadPending: Boolean? = false
    var pendingPackage: String? = ""

    private fun loadApps() {

        progressBar?.visibility = View.VISIBLE
        // The observer is tied to the view lifecycle. On each emission it hides the progress bar,
        // then either rebuilds the list or, for a null or empty result, shows the empty state.
        repository!!.observeSleepingApps().observe(viewLifecycleOwner) { appList ->
            progressBar?.visibility = View.GONE
            if (appList != null && appList.isNotEmpty()) {
                updateAppList(appList as ArrayList<SleepingApps>)
            } else {
                showEmptyState()
            }
        }

    }

    /**
     * Reads the package's icon, name, version, size and install date through UpdateUtils and
     * stores the icon as a saved file path in the new record. It then inserts the record and posts
     * a notification only when the notify preference is on. A null package name does nothing at
     * all.
     */
    fun saveInstalledApp(context: Context, packageName: String?) {
        if (packageName != null) {
            val appIcon = UpdateUtils.getAppIcon(context, packageName)
            val imagePath = UpdateUtils.saveDrawable(appIcon, context)
            val appName = UpdateUtils.getAppName(context, packageName)
            val appVersionName = UpdateUtils.getVersionName(context, packageName)
            val apkSize = UpdateUtils.getApkSize(context, packageName)
            val installDate = UpdateUtils.getInstallDate(context, packageName)

            val sleepingApp = SleepingApps(
                packageName,
                appName,
                appVersionName,
                apkSize,
                installDate,
                imagePath,
                false,
            )

            repository?.insert(sleepingApp)
            if (Preference(context).isNotifyEnabled) {
                // The app name is looked up again here for the title, and the package name is
                // passed along with it.
                NotificationView.showRestoreNotification(
                    context,
                    "You just installed " + UpdateUtils.getAppName(context, packageName),
                    "Learn more about this app Get Details",
                    packageName
                )
            }

        }
    }

    private fun restoreAppAt(position: Int) {
        // The position is an adapter position; this fragment is also passed in as the prompt's
        // listener.
        showRestorePrompt(requireActivity(), adapter?.getApp(position), this)
    }

    private fun addSearchWatcher() {
        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            // An empty query restores the full list by calling updateAppList, which also re-sorts
            // it ascending and rebuilds the adapter. A non-empty query goes to the adapter's
            // filter instead. Nothing happens while the list holds zero records.
            override fun afterTextChanged(editable: Editable) {
                try {
                    if (appList == null || appList!!.size != 0) {
                        if (searchEditText!!.text.toString().isEmpty()) {
                            searchHintIcon?.visibility = View.VISIBLE
                            updateAppList(appList!!)
                        } else {
                            searchHintIcon?.visibility = View.INVISIBLE
                            try {
                                adapter?.filter?.filter(editable.toString())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * The repository is created here, and onViewCreated runs before onResume, so loadApps already
     * has a repository. The delete button starts disabled until a selection exists.
     */
    private fun initViews(view: View) {

        searchIcon = view.findViewById(R.id.ivSearch)
        menuIcon = view.findViewById(R.id.ivMenu)
        countText = view.findViewById(R.id.tvCount)
        recoveryCountText = view.findViewById(R.id.tvAppRecoveryCount)
        selectAllCheckBox = view.findViewById(R.id.tvCheckbox)
        noDataLayout = view.findViewById(R.id.tvNoData)
        recyclerView = view.findViewById(R.id.mRecyclerView)
        progressBar = view.findViewById(R.id.progress_bar)
        listLayout = view.findViewById(R.id.ll)
        searchLayout = view.findViewById(R.id.rlSearch)
        searchHintIcon = view.findViewById(R.id.ivS)
        searchEditText = view.findViewById(R.id.searchApp)
        clearIcon = view.findViewById(R.id.ivCross)
        searchIcon?.setOnClickListener(this)
        menuIcon?.setOnClickListener(this)
        clearIcon?.setOnClickListener(this)
        appList = ArrayList()
        repository = SleepingAppRepository(context)
        view.findViewById<ImageView>(R.id.ivRefresh).setOnClickListener { refreshList(it) }
        menuLayout = view.findViewById(R.id.llMenu)
        deleteButton = view.findViewById(R.id.btn_delete)
        deleteButton?.isClickable = false
        deleteButton?.isEnabled = false

        deleteButton?.setOnClickListener { onDeleteClicked(it) }

        selectAllCheckBox?.setOnClickListener { onSelectAllClicked(it) }
        addSearchWatcher()

    }

    /**
     * Creates a new adapter on every call over appList, after sorting it case-insensitively by
     * name. For example, "cherry", "Banana" and "apple" become apple, Banana, cherry. It then
     * attaches the swipe handler.
     */
    private fun setupRecyclerView() {
        if (attachedContext == null) return
        recyclerView?.layoutManager =
            LinearLayoutManager(attachedContext, LinearLayoutManager.VERTICAL, false)
        appList?.sortWith { first, second ->
            first.appName.toString().compareTo(second.appName.toString(), true)
        }
        adapter = AppRestoreAdapter(this@AppRestoreFragment, appList!!, this)
        recyclerView?.adapter = adapter
        setupSwipeToDelete()
    }

    private fun updateAppList(appList: ArrayList<SleepingApps>) {
        listLayout?.visibility = View.VISIBLE
        // Copying means the later sorts and removals change only this fragment's list, not the
        // list the repository emitted.
        this.appList = ArrayList(appList)

        noDataLayout?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
        countText?.text = "${attachedContext?.resources?.getString(R.string.total_apps)} : "
        // Shows the full record count, for example "12" for twelve records, no matter what search
        // filter is active.
        recoveryCountText?.text = "${appList.size}"
        setupRecyclerView()
    }

    /**
     * Hides the list and shows the no-data layout with a count of 0.
     */
    private fun showEmptyState() {
        listLayout?.visibility = View.GONE
        countText?.text = "${attachedContext?.resources?.getString(R.string.total_apps)} :"
        recoveryCountText?.text = "0"
        noDataLayout?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivSearch -> showSearch()
            R.id.ivMenu -> showFilterPopup(menuIcon!!)
            // Clearing the text fires afterTextChanged with an empty query, which restores the
            // full list before the search bar is hidden.
            R.id.ivCross -> {
                hideKeyboard(requireActivity())
                searchEditText?.setText("")
                searchLayout?.visibility = View.GONE
                listLayout?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Any earlier popup is dismissed before a new one replaces it, so only one is shown at a time.
     * The popup is focusable and drops below the anchor, shifted 50 pixels right and 30 pixels up.
     */
    private fun showFilterPopup(anchor: View) {
        val popupView =
            LayoutInflater.from(context)
                .inflate(R.layout.custom_app_restore_filter, null)

        filterPopup?.dismiss()

        val tvAsc = popupView.findViewById<TextView>(R.id.tvAsc)
        val tvDesc = popupView.findViewById<TextView>(R.id.tvDesc)

        if (!isDescending) {
            tvAsc.isSelected = true
            tvDesc.isSelected = false
        } else {
            tvAsc.isSelected = false
            tvDesc.isSelected = true
        }

        tvAsc.setOnClickListener { onSortAscClicked(tvAsc, tvDesc, anchor) }
        tvDesc.setOnClickListener { onSortDescClicked(tvDesc, tvAsc, anchor) }

        filterPopup = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            elevation = 20f
        }

        filterPopup?.showAsDropDown(anchor, 50, -30)
    }

    private fun sortAscending() {
        appList?.sortWith { first, second ->
            first.appName.toString().compareTo(second.appName.toString(), true)
        }
    }

    private fun sortDescending() {
        // The comparison arguments are swapped relative to sortAscending, which reverses the same
        // case-insensitive name order.
        appList?.sortWith { first, second ->
            second.appName.toString().compareTo(first.appName.toString(), true)
        }
    }

    override fun onResume() {
        super.onResume()
        // isAdded guards against loading when the fragment is no longer attached to an activity.
        if (isAdded) {
            loadApps()
        }

        // Set by onInstallPending. The scan runs once per pending request because the flag is
        // cleared before starting it; the checker runs after it and saves the package if it is back.
        if (loadPending == true) {
            // If the pending package is null, the flag stays set and the block is skipped on every
            // later resume.
            if (pendingPackage != null) {
                loadPending = false
                LoadApplicationsForRecovery(activity, null, true, this).execute()
                PackageInstallChecker().also { it.packageName = pendingPackage!!; it.fragment = this }.execute()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_app_restore, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Logs the screen event before views are bound; super is called last, after the views
        // exist.
        logEvent("FIREBASE_APP_RECOVERY")

        initViews(view)

        hideKeyboard(requireActivity())

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onDetach() {
        super.onDetach()
        attachedContext = null
    }

    override fun onPromptDismissed() {
    }

    /**
     * Turns the delete button off and switches it to the inactive background; enableDelete below
     * is its exact opposite.
     */
    private fun disableDelete() {
        deleteButton?.isClickable = false
        deleteButton?.isEnabled = false
        deleteButton?.setBackgroundDrawable(
            context?.resources?.getDrawable(R.drawable.round_button_change)
        )

    }

    private fun enableDelete() {
        deleteButton?.isClickable = true
        deleteButton?.isEnabled = true
        deleteButton?.setBackgroundDrawable(
            context?.resources?.getDrawable(R.drawable.round_button_dark_green)
        )
    }

    /**
     * In selection mode, a tap only changes the selection, so the delete button is enabled exactly
     * when at least one app is selected. Outside selection mode, the tap asks the credit system
     * for feature access. Only onProceed opens the restore prompt for the tapped position.
     */
    override fun onItemClick(v: View?, position: Int) {
        if (adapter?.isSelectionMode() == true) {
            if (adapter?.getSelectedApps()!!.isNotEmpty()) {
                enableDelete()
            } else {
                disableDelete()
            }
        } else {
            CreditSystemAdsEventUtils(requireActivity()).handleFeatureAccess(
                EngineAnalyticsConstant.recovery_feature,
                EngineAnalyticsConstant.recovery_ad,
                object : CreditSystemAdsEventUtils.RewardedContinueCallback {
                    override fun onProceed() {
                        restoreAppAt(position)
                    }

                    override fun onDenied() {

                    }

                    // The access check asks for another app to be opened, identified by the given
                    // scheme.
                    override fun onPromptRequired(intentScheme: String?) {
                        openPackage(context!!, intentScheme)
                    }
                }
            )

            // Runs right after the access request is made, whatever its outcome turns out to be.
            hideKeyboard(requireActivity())

        }


    }

    override fun onAppsLoaded() {
        loadApps()
        Toast.makeText(
            attachedContext,
            context?.resources?.getString(R.string.list_refresh).toString(),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onInstallPending(packageName: String?) {
        loadPending = true
        pendingPackage = packageName
    }

    /**
     * Swaps the menu for the delete button and ticks the select-all box.
     */
    override fun onItemLongClick(v: View?, position: Int): Boolean {
        menuLayout?.visibility = View.INVISIBLE
        deleteButton?.visibility = View.VISIBLE
        selectAllCheckBox?.isChecked = true
        return false
    }

    fun setupSwipeToDelete() {
        val swipeHandler = object : SwipeToDeleteCallback(context) {
            // Removes the swiped record from both appList and the repository. The count shown
            // afterwards is read from the adapter, and when it reaches 0 the empty state replaces
            // the list.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val position = viewHolder.adapterPosition
                val sleepingApps = adapter?.getApp(position)
                sleepingApps?.let {
                    appList?.remove(it)
                    repository?.delete(it)
                }

                countText?.text =
                    "${attachedContext?.resources?.getString(R.string.total_apps)}: "
                recoveryCountText?.text = "${adapter?.itemCount}"
                if (adapter?.itemCount == 0) {
                    showEmptyState()
                }
            }
        }

        ItemTouchHelper(swipeHandler).attachToRecyclerView(recyclerView)
    }

    // Rescans the installed apps; onAppsLoaded then reloads the list and shows the toast.
    private fun refreshList(view: View) {
        LoadApplicationsForRecovery(activity, null, true, this).execute()
    }


    private fun showSearch() {
        listLayout?.visibility = View.GONE
        searchLayout?.visibility = View.VISIBLE
        searchEditText!!.requestFocus()
        toggleKeyboard()
    }

    /**
     * Logs the event, then deletes only after the user confirms the prompt.
     */
    private fun onDeleteClicked(view: View) {
        logEvent("FIREBASE_APP_RECOVERY_DELETE")

        showDeletePrompt(context as Activity, object : PromptOkListener {
            override fun onConfirm() {
                val itemCount = adapter?.itemCount!!
                // Walks from the last position to the first. If a removal shrinks the list the
                // adapter reads from, the positions still to be checked keep their index. For
                // example, with positions 1 and 3 of 5 checked, 3 is removed before 1.
                for (position in itemCount - 1 downTo 0) {
                    if (adapter != null && adapter!!.getCheckedStates() != null && adapter!!.getCheckedStates()!![position]) {
                        val sleepingApps = adapter?.getApp(position)
                        sleepingApps?.let {
                            appList?.remove(it)
                            repository?.delete(it)
                        }
                    }
                }

                // Once deletion is done, the header, count and menu come back, the selection
                // controls are hidden, and the adapter leaves selection mode.
                if (adapter != null && adapter!!.isSelectionMode()) {
                    countText?.setVisibility(View.VISIBLE)
                    recoveryCountText?.setVisibility(View.VISIBLE)
                    menuLayout?.setVisibility(View.VISIBLE)
                    selectAllCheckBox?.setVisibility(View.GONE)
                    deleteButton?.setVisibility(View.GONE)
                    adapter!!.exitSelectionMode()
                }
            }
        })


    }

    /**
     * Selects or clears every app based on the box's new state. The label then shows the adapter's
     * selected count, for example " 4 Apps Selected".
     */
    fun onSelectAllClicked(view: View) {
        if (selectAllCheckBox != null && selectAllCheckBox!!.isChecked()) {
            adapter?.selectAll()
        } else {
            adapter?.unselectAll()
        }

        selectAllCheckBox?.text =
            " " + adapter?.getSelectedApps()?.size + " Apps Selected"
    }

    /**
     * Sorts appList in place, pushes it to the existing adapter without rebuilding it, and closes
     * the popup; onSortDescClicked mirrors this for descending order.
     */
    fun onSortAscClicked(view: TextView, tvDesc: TextView, anchor: View) {
        view.isSelected = true
        tvDesc.isSelected = false
        isDescending = false
        sortAscending()
        adapter?.updateList(appList!!)
        filterPopup?.dismiss()

    }

    fun onSortDescClicked(view: TextView, tvAsc: TextView, anchor: View) {
        view.isSelected = true
        tvAsc.isSelected = false
        isDescending = true
        sortDescending()
        adapter?.updateList(appList!!)
        filterPopup?.dismiss()
    }
}
