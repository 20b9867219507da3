/*
 * Holds the app and device details sent with a notification request, each written by Gson under
 * its snake_case key.
 */
package engine.dynamicnotification.helper.request

import android.content.Context
import com.google.gson.annotations.SerializedName
import engine.app.fcm.GCMPreferences
import engine.app.rest.rest_utils.RestUtils
import engine.app.server.v2.DataHubConstant

class NotificationRequest(context: Context, start_date: String, end_date: String) {

    @SerializedName("app_id")
    private var appId: String = DataHubConstant.APP_ID

    /**
     * The start and end dates are stored exactly as given, with no format check.
     */
    @SerializedName("start_date")
    private var startDate: String? = start_date

    @SerializedName("end_date")
    private var endDate: String? = end_date

    @SerializedName("version")
    private var version: String

    @SerializedName("unique_id")
    private var uniqueId: String

    @SerializedName("country")
    private var country: String

    @SerializedName("screen")
    private var screen: String

    @SerializedName("osversion")
    private var osVersion: String

    @SerializedName("dversion")
    private var deviceVersion: String

    @SerializedName("launchcount")
    private var launchCount: String

    @SerializedName("os")
    private var os: String = "1"

    /**
     * The device fields are read once here from RestUtils and GCMPreferences, so a request keeps
     * the values from the moment it was built. Later changes on the device do not show up in it.
     */
    init {
        version = RestUtils.getVersion(context)
        val gcmPreferences = GCMPreferences(context)
        uniqueId = gcmPreferences.uniqueId
        country = RestUtils.getCountryCode(context)
        screen = RestUtils.getScreenDimens(context)
        osVersion = RestUtils.getOSVersion(context)
        deviceVersion = RestUtils.getDeviceVersion(context)
        launchCount = RestUtils.getAppLaunchCount()
    }
}
