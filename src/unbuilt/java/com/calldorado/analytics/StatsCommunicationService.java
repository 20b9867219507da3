/*
 * Stores analytics events in a local database and sends them in batches to a stats server as HTTP
 * POSTs, running as queued background work. The static entry points put an action string on an
 * Intent and enqueue it. onHandleWork switches on that action to save events, start a dispatch or
 * send pings. A dispatch reads a payload limited by available memory and a server row limit, posts
 * it, and on success calls dispatchFromDb again, so batches keep going until the database returns
 * an empty payload. A failed batch is marked failed and ends that chain.
 */
package com.calldorado.analytics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import common.ForegroundStarter;
import common.AppStrings;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.R;
import com.calldorado.android.service.JobIntentServiceCDO2;
import com.calldorado.util.CalldoradoUtils;

import support.core.app.NotificationManagerHelper;
import support.core.app.Notifications;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * This class handles the communication part of the Stats.
 * For that end, it is "enqueued" as a job intent service to the job intent service processor.
 * It polls the local database to get a list of saved event-rows.
 * The list is sent to the server and dispatched.
 */

public class StatsCommunicationService extends JobIntentServiceCDO2 {
	public static final String TAG = (StatsCommunicationService.class).getSimpleName();
	/**
	 * Rebuilt on every onHandleWork call. An inserted event whose name is in this list triggers an
	 * immediate dispatch instead of waiting for the next scheduled one.
	 */
	public ArrayList<String> criticalEvents;

	/**
	 * Enqueues the inactive-ping action, which onHandleWork both sends and reschedules. Any
	 * exception from enqueueWork is printed and swallowed, so the caller never learns that
	 * enqueueing failed.
	 */
	public static void scheduleInactivePing(Context context) {
		Intent i = new Intent(context, StatsCommunicationService.class);
		i.setAction("com.calldorado.stats.action.inactive_ping_event");
		Logger.info(TAG, "insertStatEvent - intent=" + i.toString());
		try {
			JobIntentServiceCDO2.enqueueWork(context, StatsCommunicationService.class, 0, i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getTag() {
		return TAG;
	}

	/**
	 * Dispatches a batch of events
	 */
	public final void dispatchBatch(StatsPayload statsPayload) {
		Logger.debug(TAG, "Trying to dispatch " + statsPayload.size() + " event(s) in this batch");
		// The request body is the header followed directly by the event string, with no separator
		// added here.
		String header = StatsScheduler.buildRequestHeader(this, statsPayload);
		String allEvents = statsPayload.toEventString();
		Logger.info(TAG, "allEvents = " + allEvents);
		String globalString = header + allEvents;
		Logger.debug(TAG, "Dispatching event: " + globalString);

		boolean eventSuccessfullyDispatched = false;

		HttpURLConnection con = null;

		try {
			String urlString = CalldoradoApplication.getInstance(this).getClientConfig().getStatsUrl();
			Logger.info(TAG, "url = " + urlString);
			URI uri = new URI(urlString);
			URL url = uri.toURL();
			con = (HttpURLConnection) url.openConnection();

			con.setRequestMethod("POST");
			con.setRequestProperty("User-Agent", "Mozilla/5.0");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			con.setRequestProperty("Content-Length", Integer.toString(globalString.length()));
			// Connect and read timeouts are both 10 seconds. A timeout lands in the
			// SocketTimeoutException branch and counts as a failed batch.
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			con.setUseCaches(false);
			con.setDoOutput(true);
			// A chunk length of 0 makes HttpURLConnection use its default chunk size.
			con.setChunkedStreamingMode(0);
			OutputStream os = new BufferedOutputStream(con.getOutputStream());

			BufferedWriter writer = new BufferedWriter(
			        new OutputStreamWriter(os, "UTF-8"));
			writer.write(globalString);

			writer.flush();
			writer.close();
			os.close();

			con.connect();
			Logger.info(TAG, statsPayload.size() + " event(s) strings dispatched");
			int requestStatusCode = con.getResponseCode();
			// Only exactly 200 counts as success. Any other code, including other 2xx codes,
			// leaves the flag false and leads to reportError.
			if (requestStatusCode == 200) {
				Logger.info(TAG, "RequestStatusCode from statserver: " + requestStatusCode);
				Logger.debug(TAG, "Successfully dispatched " + statsPayload.size() + " event(s) with the following rowIds "
				        + statsPayload.toString());
				eventSuccessfullyDispatched = true;
			} else {
				Logger.warn(TAG, "Http request failed with requestStatusCode: " + requestStatusCode);
				Logger.warn(TAG, "Failed to dispatch " + statsPayload.size() + " event(s)");
			}
		} catch (SocketTimeoutException e) {
			Logger.error(TAG, "Stat transmission failed because of a SocketTimeoutException! The batch of " + statsPayload.size()
			        + " events not sent this round.");
		} catch (Exception e) {
			Logger.error(TAG, "Stat transmission failed! The batch of " + statsPayload.size()
			        + " events not sent this round.      exception = " + e.getMessage());
		} finally {
			Logger.info(TAG, "finally");
			// The finally block reads the response code once more just for logging. An IOException
			// there is logged and ignored, so disconnect still runs.
			if (con != null) {
				try {
					Logger.info(TAG, "connection.getResponseCode() = " + con.getResponseCode());
				} catch (IOException e) {
					Logger.info(TAG, "IOException on error response code");
				}
				con.disconnect();
			}
		}

		// The outcome is reported only after the connection is closed. reportSuccess calls
		// dispatchFromDb, which calls back into this method, so each accepted batch starts the
		// next one on the same worker thread.
		if (eventSuccessfullyDispatched) {
			reportSuccess(statsPayload);
		} else {
			reportError(statsPayload);
		}
	}

	/**
	 * Does the database dispatching
	 */
	public final void dispatchFromDb() {
		StatsDatabase db = StatsDatabase.getInstance(this);
		ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		actManager.getMemoryInfo(memInfo);
		int rowLimitFromServer = CalldoradoApplication.getInstance(this).getClientConfig().getStatsRowLimit();
		Logger.info(TAG, "Row limit from server = " + rowLimitFromServer);

		// The memory budget is 80% of the available memory, rounded to a long. For example, an
		// availMem of 1,000,000,000 bytes passes 800,000,000 to getPayload together with the
		// server row limit.
		StatsPayload payload = db.getPayload(Math.round(memInfo.availMem * 0.8), rowLimitFromServer);

		// An empty payload sends no request. It closes the round with onDispatchDone, which also
		// ends the reportSuccess chain.
		if (payload.isEmpty()) {
			StatsScheduler.onDispatchDone(getApplicationContext());
			Logger.info(TAG, "Rows are empty, returning");
			return;
		}

		dispatchBatch(payload);

	}

	/**
	 * Stats are held back only when debug mode and the halting flag are both on. Otherwise the
	 * alarm is set after the whole synchronous dispatch chain has returned.
	 */
	public final void dispatchAndSetAlarm() {
		ClientConfig clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();
		if (clientConfig.isDebugMode() && clientConfig.isStatsHaltingEnabled()) {
			Logger.info(TAG, "dispatchAndSetAlarm: NOT sending stats. Halting enabled");
		} else {
			dispatchFromDb();
			StatsScheduler.setAlarm(this);
		}
	}

	/**
	 * Sends a ping event
	 */
	public static void sendPingEvent(Context context) {
		Intent i = new Intent(context, StatsCommunicationService.class);
		i.setAction("com.calldorado.stats.action.ping_event");
		Logger.info(TAG, "insertStatEvent - intent=" + i.toString());
		try {
			JobIntentServiceCDO2.enqueueWork(context, StatsCommunicationService.class, 0, i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches a stat array event
	 */
	public static void dispatchStatArrayEvent(Context context, Intent intent) {
		// Overwrites the action on the caller's intent and keeps its extras. onHandleWork later
		// reads the event array, timestamp and ad unit id from them.
		intent.setAction("com.calldorado.stats.action.dispatch_stat_array_event_string");
		Logger.info(TAG, "insertStatArrayEvent - intent=" + intent.toString());
		try {
			JobIntentServiceCDO2.enqueueWork(context, StatsCommunicationService.class, 0, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * - Saves event to local database
	 * - Sets the communication service as a job intent service
	 */
	public static void insertStatEvent(Context context, Intent intent) {
		// The caller's intent must carry the event-string extra. If the timestamp extra is
		// missing, onHandleWork saves the event with 0.
		intent.setAction("com.calldorado.stats.action.insert_stat_event");
		Logger.info(TAG, "Stat = " + intent.getStringExtra("com.calldorado.stats.receiver.extra.event_string"));
		try {
			JobIntentServiceCDO2.enqueueWork(context, StatsCommunicationService.class, 0, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles a successful batch dispatch
	 */
	public final void reportSuccess(StatsPayload statsPayload) {
		// onDispatchDone and the debug notification run before the payload is checked for
		// emptiness.
		StatsScheduler.onDispatchDone(getApplicationContext());
		showStatSentNotification(statsPayload.size());
		if (!statsPayload.isEmpty()) {
			statsPayload.setStatus(StatsPayload.Status.STATUS_SUCCESS);
			Logger.debug(TAG, "Handle dispatch completed reportSuccess for ids above");
			StatsScheduler.handleDispatchResult(this, statsPayload);

			// Only after the server accepts a batch that holds the revocation event does this pass
			// a DATA_CLEARED intent with the package name to ForegroundStarter and then clear the
			// user data.
			if (statsPayload.containsEvent("user_consent_revoked_by_user")) {
				Intent intent = new Intent("com.calldorado.android.intent.DATA_CLEARED");
				intent.putExtra("packageName", getPackageName());
				ForegroundStarter.start(this, intent);

				CalldoradoUtils.clearUserData(this);
			}

			// Continues with the next batch. Each further batch adds to the call depth until an
			// empty payload stops it.
			dispatchFromDb();
		} else {
			Logger.error(TAG, "statBatchList is empty in reportSuccess");
		}
	}

	/**
	 * Enqueues a dispatch of the stored events
	 */
	public static void dispatchStatEvent(Context context, String event) {
		// Records the given label through StatsScheduler.saveActivator before the dispatch work is
		// enqueued.
		StatsScheduler.saveActivator(context, event);

		Intent i = new Intent(context, StatsCommunicationService.class);
		i.setAction("com.calldorado.stats.action.dispatch_stat_event");
		try {
			JobIntentServiceCDO2.enqueueWork(context, StatsCommunicationService.class, 0, i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onHandleWork(Intent intent){

		// When stats are disabled, every action is ignored, including saving, so incoming events
		// are dropped rather than kept for later.
		boolean serverEnabled = CalldoradoApplication.getInstance(this).getClientConfig().isStatsEnabled();
		if (!serverEnabled) {
			Logger.info(TAG, "Skipping event logging, disabled from server or locally. " + "ServerEnabledStats="
			        + serverEnabled);
			return;
		}

		List<String> array = Arrays.asList("first_aftercall",
		        "first_calllog_accept", "first_calllog_accept_campaign",
		        "first_contacts_accept", "first_contacts_accept_campaign",
		        "first_location_accept", "first_location_accept_campaign",
		        "first_optin_shown", "first_optin_shown_campaign",
		        "first_optin_web_shown", "first_phone_accept",
		        "first_phone_accept_campaign", "first_sdk_start_call",
		        "sdk_first_handshake", "ActivityFill",
		        "ActiveUsers", "MonthlyActiveUsers",
		        "ActivityFillOld", "first_time_phone_call",
		        "first_overlay_permission_accept",
		        "optin_shown_first",
		        "optin_cta_intro_first",
		        "optin_permission_phone_accepted_first",
		        "optin_permission_calllog_accepted_first",
		        "optin_permission_contacts_accepted_first",
		        "optin_cta_location_first",
		        "optin_permission_location_accepted_first",
		        "optin_cta_consent_first",
		        "optin_screen_consent_shown_first",
		        "optin_cta_overlay_first",
		        "optin_cta_chinese_first",
		        "optin_permission_overlay_accepted_first");
		criticalEvents = new ArrayList<>(array);
		// A null intent or a null action does nothing.
		String action = intent != null ? intent.getAction() : null;
		if (action != null) {
			switch (action) {
			case "com.calldorado.stats.action.insert_stat_event":

				String stringEvent = intent.getStringExtra("com.calldorado.stats.receiver.extra.event_string");

				saveEvent(stringEvent, intent.getLongExtra("PARAM_EXTRA_EVENT_TIMESTAMP", 0L),
				        intent.getStringExtra("PARAM_EXTRA_AD_UNIT_ID_STRING"), 1);

				// This runs right after saveEvent returns. If the insert failed and a retry was
				// posted, the dispatch can run before that retry stores the event.
				if (stringEvent != null && criticalEvents != null && criticalEvents.contains(stringEvent)) {
					Logger.info(TAG, "ACTION_DISPATCH_STAT_EVENT from critical");
					StatsScheduler.saveActivator(getApplicationContext(), "Critical stat: " + stringEvent);
					dispatchAndSetAlarm();
				}

				break;
			case "com.calldorado.stats.action.dispatch_stat_array_event_string":
				ArrayList<String> eventList = intent.getStringArrayListExtra("com.calldorado.stats.receiver.extra.event_array");
				// All events in the array share the same timestamp and ad unit id. No
				// critical-event check is done here, so they wait for a later dispatch.
				for (String event : eventList) {
					saveEvent(event, intent.getLongExtra("PARAM_EXTRA_EVENT_TIMESTAMP", 0L),
					        intent.getStringExtra("PARAM_EXTRA_AD_UNIT_ID_STRING"), 1);
					Logger.debug(TAG, "ACTION_PERMISSION_CLICK_EVENT: " + event);
				}
				break;
			case "com.calldorado.stats.action.dispatch_stat_event":
				Logger.info(TAG, "ACTION_DISPATCH_STAT_EVENT");
				dispatchAndSetAlarm();
				break;
			case "com.calldorado.stats.action.ping_event":
				Logger.info(TAG, "ACTION_PING");
				// Sends the ping and then schedules the next one, so each ping sets up its
				// successor.
				StatsScheduler.sendPing(this);
				StatsScheduler.schedulePing(this);
				break;
			case "com.calldorado.stats.action.inactive_ping_event":
				Logger.info(TAG, "ACTION_PING_INACTIVE");

				StatsScheduler.sendInactivePing(this);
				StatsScheduler.scheduleInactivePing(this);
				break;
			case "com.calldorado.stats.action.test":
				break;
			default:
				Logger.error(TAG, "Default case...");
				break;
			}
		}
	}

	/**
	 * Shows a notification with sent stats
	 */
	public final void showStatSentNotification(int statCount) {
		ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();
		// Shown only when debug mode and stat notifications are both enabled.
		if (config.isDebugMode() && config.isStatNotificationEnabled()) {
			String channelID = "Stat_debug";
			String channelName = "Stat";
			String channelDescription = "";
			CalldoradoUtils.createNotificationChannel(getApplicationContext(), channelName, channelDescription, channelID);
			Notifications.Builder builder = new Notifications.Builder(this, channelID);
			builder.setSmallIcon(R.drawable.cdo_ic_re_star);
			builder.setContentTitle((CharSequence) "Stat sent!");
			builder.setContentText((CharSequence) ("Dispatching " + statCount + " stats from "
			        + PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("last_work_manager_activator", "")));
			builder.setPriority(0);

			// A random id in [0, 100000) makes it unlikely that one notification replaces another.
			int notificationId = new Random().nextInt(100_000);
			NotificationManagerHelper notificationManager = NotificationManagerHelper.from(this);

			notificationManager.notify(notificationId, builder.build());
		}
	}

	/**
	 * Null or empty events are ignored. An insert returning -1 is retried on the main looper after
	 * attempt * 500 ms. Attempt 1 retries after 500 ms as attempt 2, which retries after 1000 ms
	 * as attempt 3. A failure on attempt 3 gives up.
	 */
	public final void saveEvent(final String event, final long timestamp, final String adUnitId, final int attempt) {
		Logger.info(TAG, "Saving event to local db: " + event + ",    timestamp = " + timestamp);

		if (event != null && !TextUtils.isEmpty(event)) {
			String versionCode = CalldoradoApplication.getInstance(this).getVersionCode();
			StatsEvent statEvent = new StatsEvent(event, timestamp, adUnitId, versionCode);
			long rowId = StatsDatabase.getInstance(this).insert(statEvent);
			if (rowId != -1) {
				Logger.debug(TAG, "handleStringEventDispatch for rowID = " + rowId);
			} else {
				if (attempt < 3) {
					Handler handler = new Handler(getMainLooper());
					handler.postDelayed((new Runnable() {
						@Override
						public void run() {
							Logger.warn(getTag(), "retry handleStringEventDispatch for rowID = -1   attempt " + attempt
							        + ",      timestamp = " + timestamp);
							saveEvent(event, timestamp, adUnitId, attempt + 1);
						}
					}), attempt * 500);
				}
			}

			// This runs whether or not the insert succeeded. Each retry call of saveEvent reaches
			// this check again, so a revocation whose insert keeps failing enqueues one dispatch
			// per attempt.
			if ("user_consent_revoked_by_user".equals(event)) {
				Logger.info(TAG, "consent revoked by user -dispatching event");
				StatsCommunicationService.dispatchStatEvent(this, "User revoke");
			}
		}
	}

	/**
	 * Handles failure of batch dispatch
	 */
	public final void reportError(StatsPayload statsPayload) {
		// A failed batch is marked STATUS_FAIL and handed to handleDispatchResult. Unlike
		// reportSuccess, it does not call dispatchFromDb, so no further batch is sent in this
		// round.
		if (!statsPayload.isEmpty()) {
			statsPayload.setStatus(StatsPayload.Status.STATUS_FAIL);
			Logger.debug(TAG, "Handle dispatch completed reportError for ids above");
			StatsScheduler.handleDispatchResult(this, statsPayload);
			if (statsPayload.containsEvent("user_consent_revoked_by_user")) {
				// The Toast is posted to the main looper because this method runs on the
				// background work thread.
				Handler h = new Handler(Looper.getMainLooper());
				h.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(StatsCommunicationService.this, AppStrings.getInstance(StatsCommunicationService.this).consentRevokeFailedMessage.replace(": ## -", ","), Toast.LENGTH_SHORT)
						        .show();
					}
				});
			}
		} else {
			Logger.error(TAG, "ids = null in reportError");
		}
	}
}
