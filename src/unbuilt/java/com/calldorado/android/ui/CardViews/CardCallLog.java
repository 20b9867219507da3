/*
 * Builds the after-call call-log card for one phone number and decides whether the card should be
 * shown at all. The constructor skips hidden numbers; otherwise it inflates the layout and runs
 * createCallLogViews. That method reads the last three days of calls for the number through
 * getCallLogList, narrows them to one entry with filterCallLogs, and turns that entry into
 * headerString and summaryString. filterCallLogs keeps per-number display counts, timestamps and
 * names in ShownCallStore. getCallLogList fills the callLogs field that hasRecentEntry reads, so
 * it must run before filterCallLogs. Callers check getCreateLog before using the strings.
 */
package com.calldorado.android.ui.CardViews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CallLog;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;

import strings.AppStrings;

import com.calldorado.android.Logger;
import com.calldorado.android.R;
import com.calldorado.util.Util;

import java.util.ArrayList;
import java.util.Calendar;

public class CardCallLog extends LinearLayout {

    public static final String TAG = CardCallLog.class.getSimpleName();
    /**
     * Starts true and is set false for a hidden number, an empty query result or an empty filter
     * result; when false, headerString and summaryString stay null.
     */
    public boolean createLog = true;
    public Context context;
    public String headerString;
    public String summaryString;
    /**
     * Used as the query key in getCallLogList and then overwritten with the chosen entry's number
     * in createCallLogViews.
     */
    public String number = "";
    public String contactName = "";

    /**
     * Holds only the incoming and outgoing entries from the latest getCallLogList run;
     * hasRecentEntry searches it to detect a later call.
     */
    public ArrayList<CallLogEntry> callLogs = new ArrayList<>();

    public CardCallLog(Context context, String number, String contactName) {
        super(context);
        this.context = context;
        this.number = number;
        this.contactName = contactName;

        // A hidden number skips initView entirely, so no layout is inflated and no call log is
        // read.
        if (isHiddenNumber(number)) {
            Logger.warn(TAG, "Private number, not creating calllogs");
            createLog = false;
        } else {
            initView();
        }

    }

    /**
     * Treats null, empty and the literal markers "-1", "(-1)", "-2" and "(-2)" as hidden; any
     * other string, including whitespace, counts as a real number.
     */
    public static boolean isHiddenNumber(String phoneNumber) {
        if (phoneNumber == null ||
                phoneNumber.length() == 0 ||
                phoneNumber.compareTo("-1") == 0 ||
                phoneNumber.compareTo("(-1)") == 0 ||
                phoneNumber.compareTo("-2") == 0 ||
                phoneNumber.compareTo("(-2)") == 0) {

            Logger.debug(TAG, "phone is hidden");
            return true;
        }
        Logger.debug(TAG, "phone is not hidden, it's = " + phoneNumber);

        return false;
    }

    private ArrayList<CallLogEntry> getCallLogList() {
        // Reset here so that callLogs matches the new query and not an earlier run.
        if (callLogs != null) callLogs.clear();
        ArrayList<CallLogEntry> cardList = new ArrayList<>();
        String[] strFields = {
                CallLog.Calls.DATE,
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls.TYPE,
                CallLog.Calls.DURATION
        };
        String fromDate = String.valueOf(System.currentTimeMillis());
        // Despite the names, toDate is three days before now and fromDate is now, so the BETWEEN
        // range runs from now minus 72 hours up to now.
        String toDate = String.valueOf(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * 3);

        Logger.debug(TAG, "fromDate = " + fromDate + ", toDate = " + toDate);

        String whereClause = CallLog.Calls.NUMBER + " = ? AND "
                + CallLog.Calls.DATE + " BETWEEN ? AND ? ";
        String[] whereValue = {
                number,
                toDate,
                fromDate};

        // Sorting by DATE descending puts the newest call first, which filterCallLogs depends on
        // when it takes the first match.
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields,
                whereClause, whereValue, CallLog.Calls.DATE + " DESC");
        if (cursor != null) {
            Logger.debug(TAG, "Cursor count " + cursor.getCount());

            int callDateColumn = cursor.getColumnIndex(CallLog.Calls.DATE);
            int callNameColumn = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int callTypeColumn = cursor.getColumnIndex(CallLog.Calls.TYPE);
            int callDurationColumn = cursor.getColumnIndex(CallLog.Calls.DURATION);

            if (cursor.moveToFirst()) {
                do {
                    // 1 = incoming, 2 = outgoing, 3 = missed or rejected, 0 = other
                    int type;
                    // Maps the platform call types to the local codes 1 to 3, folding rejected
                    // calls into missed; voicemail or any other type becomes 0.
                    switch (cursor.getInt(callTypeColumn)) {
                        case CallLog.Calls.INCOMING_TYPE:
                            type = 1;
                            break;
                        case CallLog.Calls.OUTGOING_TYPE:
                            type = 2;
                            break;
                        case CallLog.Calls.MISSED_TYPE:
                        case CallLog.Calls.REJECTED_TYPE:
                            type = 3;
                            break;
                        default:
                            type = 0;
                    }

                    String name = cursor.getString(callNameColumn);
                    if (name == null) name = "";

                    // Every entry gets this card's number, not the number stored in the row, so
                    // all entries share one number.
                    CallLogEntry callLogEntry = new CallLogEntry(
                            name,
                            type,
                            number,
                            cursor.getLong(callDateColumn),
                            cursor.getString(callDurationColumn));
                    // Only incoming and outgoing calls go into callLogs, but every entry, missed
                    // and type 0 included, goes into the returned list.
                    if (type == 2 || type == 1)
                        callLogs.add(callLogEntry);

                    cardList.add(callLogEntry);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        Logger.debug(TAG, "CallLogList size = " + cardList.size());
        return cardList;
    }

    public final void createCallLogViews() {
        Logger.debug(TAG, "createCallLogViews()");
        ArrayList<CallLogEntry> callLogsFull = getCallLogList();
        if (!callLogsFull.isEmpty()) {
            Logger.debug(TAG, "createCallLogViews() 1");

            // filterCallLogs returns at most one entry, so only index 0 is ever used.
            ArrayList<CallLogEntry> callLogs = filterCallLogs(callLogsFull);
            if (!callLogs.isEmpty()) {
                CallLogEntry entry = callLogs.get(0);
                if (entry != null) {
                    Logger.debug(TAG, "createCallLogViews() 2");


                    // For example, a name "anna SMITH", number "555" and a date/time give "Anna
                    // Smith\n555\n<date> <time>"; an empty name leaves just the number and the
                    // date line.
                    summaryString = toTitleCase(entry.getName());

                    // Type 3 (missed or rejected) gets the missed-call header; an incoming call
                    // gets the recent-call header.
                    if (entry.getType() == 3) {
                        headerString = AppStrings.getInstance(context).missedCallHeader;
                    } else {
                        headerString = AppStrings.getInstance(context).recentCallHeader;
                    }

                    if (summaryString != null && !summaryString.isEmpty()) {
                        summaryString = summaryString + "\n" + entry.getNumber();
                    } else {
                        summaryString = entry.getNumber();
                    }
                    number = entry.getNumber();

                    if (summaryString != null && !summaryString.isEmpty()) {
                        summaryString = summaryString + "\n" + entry.getDateText(context) + " " + entry.getTimeText(context);
                    }
                }
            }
        } else {
            Logger.debug(TAG, "noCallLogs");
            createLog = false;
        }
    }

    public final void initView() {
        // The view is inflated before the call-log work but only attached afterwards; the inflated
        // layout is added even when createLog ends up false.
        View view = inflate(context, R.layout.cdo_call_log_view, null);

        createCallLogViews();

        addView(view);


    }

    public boolean getCreateLog() {
        return createLog;
    }

    public String getHeaderString() {
        return headerString;
    }

    public String getsummaryString() {
        return summaryString;
    }

    /**
     * Uppercases ASCII letters that start the string or follow a space and lowercases every other
     * ASCII letter, e.g. "jOHN doe" becomes "John Doe"; non-ASCII characters are left as they are,
     * and an empty string returns empty.
     */
    public static String toTitleCase(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < s.length(); i++) {

            if ((i == 0 && c[i] != ' ') ||
                    (c[i] != ' ' && c[i - 1] == ' ')) {
                if (c[i] >= 'a' && c[i] <= 'z') {
                    c[i] = (char) (c[i] - 'a' + 'A');
                }
            } else if (c[i] >= 'A' && c[i] <= 'Z') {
                c[i] = (char) (c[i] + ('a' - 'A'));
            }
        }

        return new String(c);
    }

    /**
     * Walks the newest-first list and picks one entry. An incoming call is taken only while
     * nothing is picked yet. A missed call replaces any picked incoming call and ends the loop. A
     * call already shown three or more times, or followed by a later incoming or outgoing call, is
     * taken only when ShownCallStore says its timestamp is due for refresh; that timestamp is then
     * reset to now.
     */
    public final ArrayList<CallLogEntry> filterCallLogs(ArrayList<CallLogEntry> callLogList) {

        Logger.debug(TAG, "getCallLogToShow()    cardList.size() = " + callLogList.size());
        ShownCallStore shownCallStore = ShownCallStore.getInstance(context);

        ArrayList<CallLogEntry> newCardList = new ArrayList<>();
        for (int i = 0; callLogList.size() > i; i++) {
            //incoming call
            if (callLogList.get(i).getType() == 1) {
                if (callLogList.get(i).getNumber() != null && !callLogList.get(i).getNumber().isEmpty() && newCardList.size() == 0) {
                    Logger.debug(TAG, "incoming call");
                    // hasRecentEntry is true when a later incoming or outgoing call exists, so an
                    // incoming call at 09:00 followed by an outgoing one at 10:00 takes this
                    // branch.
                    if ((shownCallStore.hasNumber(callLogList.get(i).getNumber()) && shownCallStore.getTimesShown(callLogList.get(i).getNumber()) >= 3) || hasRecentEntry(callLogList.get(i).getNumber(), callLogList.get(i).getDate())) {
                        Logger.debug(TAG, "Incoming call shown 3 times");
                        if (shownCallStore.shouldRefreshTimeStamp(callLogList.get(i).getNumber(),
                                Calendar.getInstance().getTimeInMillis())) {
                            Logger.debug(TAG, "Incoming call new time stamp");
                            shownCallStore.setTimeStamp(callLogList.get(i).getNumber(),
                                    Calendar.getInstance().getTimeInMillis());
                            Logger.debug(TAG, "adding1");
                            newCardList.add(callLogList.get(i));
                        }
                    } else {
                        Logger.debug(TAG, "adding2");
                        newCardList.add(callLogList.get(i));
                    }
                }
            }

            //missed call
            if (callLogList.get(i).getType() == 3) {
                if (callLogList.get(i).getNumber() != null && !callLogList.get(i).getNumber().isEmpty()) {
                    Logger.debug(TAG, "Missed call");
                    //if not shown 3 times and no later incoming or outgoing call in list

                    if ((!shownCallStore.hasNumber(callLogList.get(i).getNumber()) || shownCallStore.getTimesShown(callLogList.get(i).getNumber()) < 3) && !hasRecentEntry(callLogList.get(i).getNumber(), callLogList.get(i).getDate())) {
                        Logger.debug(TAG, "clearing2");
                        newCardList.clear();
                        newCardList.add(callLogList.get(i));
                        break;
                    } else {
                        Logger.debug(TAG, "Missed call shown 3 times or been called back");
                        if ((shownCallStore.shouldRefreshTimeStamp(callLogList.get(i).getNumber(), Calendar.getInstance().getTimeInMillis()))) {
                            Logger.debug(TAG, "Missed call new time stamp");
                            shownCallStore.setTimeStamp(callLogList.get(i).getNumber(), Calendar.getInstance().getTimeInMillis());
                            Logger.debug(TAG, "clearing1");
                            newCardList.clear();
                            newCardList.add(callLogList.get(i));
                            break;
                        }
                    }
                }
            }
        }

        // The picked entry is then recorded: a known number gets its name resolved and its count
        // increased, and an unknown number gets a new row.
        if (!newCardList.isEmpty()) {
            CallLogEntry callobject = newCardList.get(0);
            String number = callobject.getNumber();
            if (shownCallStore.hasNumber(number)) {

                String callLogName = shownCallStore.getCallLogName(number);

                // The placeholder name is compared with its Unicode punctuation removed, so a
                // stored name saved in that stripped form counts as not yet set.
                if (callLogName.isEmpty() || callLogName.equals(AppStrings.getInstance(context).placeholderCallerName.replaceAll("\\p{P}",""))) {
                    if (isValidNumber(callobject.getNumber())) {

                        // The passed-in contact name replaces the stored name only when it is
                        // non-empty and matches neither the default nor the placeholder caller
                        // name (ignoring case).
                        if (!TextUtils.isEmpty(contactName) && !contactName.equalsIgnoreCase(AppStrings.getInstance(context).defaultCallerName) && !contactName.equalsIgnoreCase(AppStrings.getInstance(context).placeholderCallerName))
                        {
                            shownCallStore.setCallLogName(number, contactName);

                            callobject.setName(contactName);

                        }


                    }
                }

                //db has entry
                if (callobject.getName().isEmpty() && !callLogName.isEmpty()) {
                    callobject.setName(callLogName);
                }
                Logger.debug(TAG, "Number exists");
                // The count goes up at most once per after-call, so repeated calls for the same
                // after-call screen do not inflate shown_count.
                if (!shownCallStore.wasShownOnAfterCall(number, Calendar.getInstance().getTimeInMillis())) {
                    int timeShown = shownCallStore.getTimesShown(number);
                    Logger.debug(TAG, "timeShown = " + timeShown);
                    shownCallStore.setTimesShown(number, ++timeShown);

                    shownCallStore.setShownOnAfterCall(number, Calendar.getInstance().getTimeInMillis());

                }
            } else {
                //db doesn't have entry
                Logger.debug(TAG, "Number doesn't exists");
                // An entry with no cached name gets the contact name, or the default caller name
                // without punctuation when the contact name is empty, default or placeholder, or
                // when isValidNumber fails.
                if (callobject.getName().isEmpty()) {
                    if (isValidNumber(callobject.getNumber())) {
                        if (TextUtils.isEmpty(contactName) || contactName.equalsIgnoreCase(AppStrings.getInstance(context).defaultCallerName)|| contactName.equalsIgnoreCase(AppStrings.getInstance(context).placeholderCallerName)) {
                            contactName = AppStrings.getInstance(context).defaultCallerName.replaceAll("\\p{P}","");
                        }
                        callobject.setName(contactName);
                    } else {
                        callobject.setName(AppStrings.getInstance(context).defaultCallerName.replaceAll("\\p{P}",""));

                    }
                }

                // Both timestamps are set to the current time, so a new row starts with
                // shown_count 1 and matching time_stamp and shown_on_aftercall values.
                long timeStamp = Calendar.getInstance().getTimeInMillis();
                long shownOnAfterCall = Calendar.getInstance().getTimeInMillis();

                String callLogname = callobject.getName();

                SQLiteDatabase sqLiteDatabase = shownCallStore.getWritableDatabase();

                ContentValues cv = new ContentValues();
                cv.put("phonenumber", number);
                cv.put("shown_count", 1);
                cv.put("time_stamp", timeStamp);
                cv.put("shown_on_aftercall", shownOnAfterCall);
                cv.put("call_log_name", callLogname);
                sqLiteDatabase.insert("tbl_call_log", null, cv);

            }

            Logger.debug(TAG, "number in list = " + newCardList.get(0).getNumber());

        } else {
            Logger.debug(TAG, "CallLogList empty 2");
            createLog = false;
        }

        return newCardList;
    }

    /**
     * Returns true if callLogs holds an incoming or outgoing call to the same number strictly
     * later than timeStamp; an equal time does not count.
     */
    public final boolean hasRecentEntry(String number, long timeStamp) {


        for (int i = 0; callLogs.size() > i; i++) {
            if (callLogs.get(i).getNumber().equals(number) && timeStamp < callLogs.get(i).getDate()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only when both country lookups return equal strings without throwing; any
     * exception is logged and gives false.
     */
    public final boolean isValidNumber(String phoneNumber) {
        boolean isValid = false;
        try {

            String countryIso = Util.getCountryIso(context, phoneNumber);
            String countryIso2 = Util.getCountryIso(context, phoneNumber);

            if (countryIso.equals(countryIso2)) {
                isValid = true;
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());

        }
        return isValid;
    }
}
