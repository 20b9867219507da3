/*
 * Builds the recent-calls list from the call log, naming numbers the log left unnamed from the
 * contacts list. loadRecentsInBackground loads a contacts cursor, then runs loadContacts inside
 * runInBackground. loadContacts merges SimpleContactsHelper's contacts with those read from that
 * cursor and calls queryRecents. queryRecents walks the call log newest id first and passes its
 * list to the callback. The companion list recents is shared by all instances. loadContacts clears
 * it, and queryRecents adds every call row to it, whereas the callback list may fold consecutive
 * repeated rows into one entry.
 */
package com.app.autocallrecorder.utils

import android.content.Context
import android.database.Cursor
import android.provider.CallLog.Calls
import com.app.autocallrecorder.models.RecentCall
import com.tortetor.commons.extensions.getContactsCursorLoader
import com.tortetor.commons.extensions.getIntValue
import com.tortetor.commons.extensions.getLongValue
import com.tortetor.commons.extensions.getStringValue
import com.tortetor.commons.extensions.hasPermission
import com.tortetor.commons.extensions.normalizePhoneNumber
import com.tortetor.commons.extensions.queryCursor
import com.tortetor.commons.helpers.MyContactsContentProvider
import com.tortetor.commons.helpers.SimpleContactsHelper
import com.tortetor.commons.helpers.runInBackground
import com.tortetor.commons.models.SimpleContact
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class RecentsHelper(private val context: Context?) {
    // Number of trailing digits compared when matching a call to a contact
    private val suffixLength = 9
    var executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val items = ArrayList<Any>()

    companion object {
        // Holds one RecentCall per call-log row from the latest load, unfolded, and is shared
        // across all helpers.
        var recents = ArrayList<RecentCall>()
    }

    fun loadRecentsInBackground(callback: (ArrayList<RecentCall>) -> Unit) {
        // With a null context nothing is loaded and the callback is never invoked.
        context?.let { context ->
            val loader = context.getContactsCursorLoader().loadInBackground()
            runInBackground {
                loadContacts(callback, loader)
            }
        }
    }

    private fun loadContacts(callback: (ArrayList<RecentCall>) -> Unit, loader: Cursor) {
        // Without the permission, report an empty list
        if (context?.hasPermission(10) != true) {
            callback(ArrayList())
            return
        }
        val SimpleContactsHelper = SimpleContactsHelper(context!!)
        // Contacts from the cursor are appended after the helper's own contacts, so the helper's
        // entries are found first when matching.
        SimpleContactsHelper.getContacts(false) { contacts ->
            val cacheContacts = MyContactsContentProvider.getSimpleContacts(context, loader)
            if (cacheContacts.isNotEmpty()) {
                contacts.addAll(cacheContacts)
            }
            // Cleared before the query so recents reflects only this load rather than piling up
            // across calls.
            recents.clear()
            queryRecents(contacts, callback)
        }
    }

    private fun queryRecents(contacts: ArrayList<SimpleContact>?, callback: (ArrayList<RecentCall>) -> Unit) {
        val newRecents = ArrayList<RecentCall>()
        // Number plus name of the previous row; a row with the same key directly after it is
        // treated as a repeat.
        var previousId = ""
        // Caches only successful contact matches by raw number; unmatched numbers are searched
        // again on every row they appear in.
        val builtNames = HashMap<String, String>()

        val removeDuplicates =
            if (context != null) context.config?.removeDuplicates else null

        val uri = Calls.CONTENT_URI
        val projection = arrayOf(
            Calls._ID,
            Calls.NUMBER,
            Calls.CACHED_NAME,
            Calls.CACHED_PHOTO_URI,
            Calls.DATE,
            Calls.DURATION,
            Calls.TYPE,
            "phone_account_address",
        )

        val SIMAccounts = HashMap<String, Int>()
        if (context != null) {
            context.getSimAccounts()
                ?.forEach {
                    SIMAccounts[it.accountAddress] = it.id
                }
        }
        if (context != null) {
            // Sorted by _ID descending, so newest entries come first and repeats of the same
            // caller end up adjacent when nothing comes between them.
            context!!.queryCursor(uri, projection, null, null, "${Calls._ID} DESC", true) { cursor ->
                var number = cursor.getStringValue(Calls.NUMBER)!!
                var name = cursor.getStringValue(Calls.CACHED_NAME)
                if (name.isNullOrEmpty()) {
                    name = number
                }

                // Reached when the log had no cached name, or stored the number itself as the
                // name; only then is a contact lookup tried.
                if (name == number) {
                    if (builtNames.containsKey(number)) {
                        name = builtNames[number]!!
                    } else {
                        val normalizedNumber = number.normalizePhoneNumber()
                        val normalizedNumberLength = normalizedNumber?.length ?: 0
                        // Matching compares the last 9 digits, and only against each contact's
                        // last phone number; the first contact that matches wins. Example:
                        // normalized "15551234567" and a contact's "5551234567" both end in
                        // "551234567", so they match. Numbers shorter than 9 characters keep the
                        // raw number as their name.
                        if (normalizedNumber != null && normalizedNumberLength > 0 && normalizedNumber.length >= suffixLength && !contacts.isNullOrEmpty() && contacts.size > 0) {
                            val contact = contacts.firstOrNull {
                                val lastPartNumber = it.phoneNumbers.last().normalizePhoneNumber()!!
                                lastPartNumber.length >= suffixLength &&
                                        lastPartNumber.substring(lastPartNumber.length - suffixLength) == normalizedNumber.substring(normalizedNumber.length - suffixLength)
                            }

                            if (contact != null) {
                                name = contact.name
                                builtNames[number] = name!!
                            } else {
                                name = number
                            }
                        } else {
                            name = number
                        }
                    }
                }

                val photoUri = cursor.getStringValue(Calls.CACHED_PHOTO_URI) ?: ""
                val startTS = cursor.getLongValue(Calls.DATE)
                val duration = cursor.getIntValue(Calls.DURATION)
                val type = cursor.getIntValue(Calls.TYPE)
                // The SIM id is looked up by the row's phone account address; an unknown or
                // missing address defaults to 1.
                val simID = SIMAccounts[cursor.getStringValue("phone_account_address")] ?: 1

                val id = cursor.getIntValue(Calls._ID)
                val neighbourIDs = ArrayList<Int>()
                val recentItem =
                    RecentCall(id, number, name!!, photoUri, startTS, duration, type, neighbourIDs, simID, false)
                println("RecentsHelper.getRecents 009 aaa ${cursor.getLongValue(Calls.DATE)} $startTS")

                // With duplicate removal on, a repeat row adds its id to the last kept item's
                // neighbourIDs instead of adding a new item. previousId is updated even for folded
                // rows, so three consecutive calls from one caller give one item with two
                // neighbour ids.
                if ((removeDuplicates!!) && ((number + name) == previousId)) {
                    newRecents.lastOrNull()?.neighbourIDs?.add(id)
                } else {
                    newRecents.add(recentItem)
                }
                previousId = number + name
                // Added whether or not the row was folded, so recents can hold more entries than
                // the callback list.
                recents.add(recentItem)
            }
        }
        // Called once after the whole cursor is read; if the query yields no rows the callback
        // gets an empty list.
        callback(newRecents)
    }
}
