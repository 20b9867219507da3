/*
 * Wraps the custom reporting DAO so each read or write runs off the main thread and reports back
 * through a callback. Every method starts a fresh coroutine on the IO dispatcher and gets the DAO
 * from the application's database. It then does one insert, delete, query or update and calls the
 * listener on the main thread. Records for dispatch are fetched by the AVAILABLE status and
 * wrapped in a CustomReportingList. deleteCustomReportingsAfterDispatch later takes that list back
 * and removes it only if it reports itself deletable.
 */
package com.calldorado.network.db

import android.content.Context
import com.calldorado.CalldoradoApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CustomReporting
import unnamed.Logger
import unnamed.ReportingStatus

object CustomReportingUtils {
    private val tag = CustomReportingUtils::class.java.simpleName

    private fun getTag(): String {
        return tag
    }

    // Database work runs on the IO dispatcher, the listener is called on the main thread
    @JvmStatic
    fun saveCustomReportings(context: Context?, customReportings: CustomReportingList?, onFinishedListener: (Any?) -> Unit) {
        // A new scope is made per call and nothing keeps its job, so the work cannot be cancelled
        // from here. If the DAO call throws, the listener is not called.
        CoroutineScope(Dispatchers.IO).launch {
            CalldoradoApplication.getInstance(context).getDatabase().customReportingDao()
                .insert(customReportings)
            // The listener gets null; it only signals that the insert finished.
            withContext(Dispatchers.Main) { onFinishedListener(null) }
        }
    }

    @JvmStatic
    fun deleteCustomReportingsAfterDispatch(context: Context?, customAdReportings: CustomReportingList, onFinishedListener: (Any?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // When the list cannot be deleted, nothing is deleted and a log line is written, but
            // the listener is still called so a caller waiting on it gets its reply.
            if (customAdReportings.isDeletable()) {
                CalldoradoApplication.getInstance(context).getDatabase().customReportingDao()
                    .delete(customAdReportings)
            } else Logger.log(getTag(), "deleteCustomAdReportingsAfterDispatch: not deleting events")
            withContext(Dispatchers.Main) { onFinishedListener(null) }
        }
    }

    @JvmStatic
    fun getCustomReportingsForDispatch(context: Context?, onFinishedListener: (CustomReportingList) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val adReportingList = CalldoradoApplication.getInstance(context).getDatabase().customReportingDao()
                .getByStatus(ReportingStatus.AVAILABLE.toString())
            val customReportingResult = CustomReportingList(adReportingList)
            // The log lists the ids the wrapped list reports as dispatched, before the list is
            // handed to the listener.
            Logger.log(tag, "getAllCustomReportItemsForDispatch: ids of dispatched = " + customReportingResult.iDsOfDispatched)
            withContext(Dispatchers.Main) { onFinishedListener(customReportingResult) }
        }
    }

    @JvmStatic
    fun updateCustomReporting(context: Context?, customReporting: CustomReporting?, onFinishedListener: (Any?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            CalldoradoApplication.getInstance(context).getDatabase().customReportingDao()
                .update(customReporting)
            // As with the insert, the listener only receives null once the update has run.
            withContext(Dispatchers.Main) { onFinishedListener(null) }
        }
    }

    interface FinishedListener<T>
}
