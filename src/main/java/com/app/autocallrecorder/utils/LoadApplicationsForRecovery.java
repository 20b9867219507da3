/*
 * Scans the installed apps in the background and fills the sleeping-app database. onPreExecute can
 * show a progress dialog. doInBackground collects user apps and updated system apps, inserts a
 * SleepingApps record for each, then marks stored apps that are no longer installed as sleeping.
 * onPostExecute, on the UI thread, saves both package-name lists through Preference, dismisses the
 * dialog and notifies both listeners. The activity is held weakly and fetched again at each use.
 */
package com.app.autocallrecorder.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.app.autocallrecorder.interfaces.OnAppRestoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import room.SleepingAppRepository;
import room.SleepingApps;

public class LoadApplicationsForRecovery extends AsyncTask<Void, Void, Void> {
    /**
     * Raw reference that is cast to Activity or Context each time it is read.
     */
    public final WeakReference activityRef;
    public final SleepingAppsLoaded listener;
    public final SleepingAppRepository repository;
    public final boolean showProgress;
    public OnAppRestoreListener restoreListener;
    public ProgressDialog progressDialog;
    /**
     * This list and updatedSystemPackages are filled in doInBackground and read in onPostExecute;
     * AsyncTask runs those two in order.
     */
    public final ArrayList userPackages = new ArrayList();
    public final ArrayList updatedSystemPackages = new ArrayList();
    public final Preference preference;

    public LoadApplicationsForRecovery(Activity activity, SleepingAppsLoaded listener, final boolean showProgress,
                                       OnAppRestoreListener restoreListener) {
        this.activityRef = new WeakReference(activity);
        this.preference = new Preference(activity);
        this.listener = listener;
        this.repository = new SleepingAppRepository(activity);
        this.showProgress = showProgress;
        this.restoreListener = restoreListener;
    }

    @Override
    public Void doInBackground(Void... voidArr) {
        // The activity is held weakly; if it has been collected, get() returns null and the scan
        // is skipped.
        Activity activity = (Activity) this.activityRef.get();
        PackageManager packageManager = activity != null ? activity.getPackageManager() : null;
        if (packageManager == null) {
            return null;
        }
        // Each app lands in at most one list because the updated-system check runs first; system
        // apps that were never updated are skipped.
        Iterator it = packageManager.getInstalledApplications(0).iterator();
        while (it.hasNext()) {
            ApplicationInfo applicationInfo = (ApplicationInfo) it.next();
            // System apps the user has updated are kept.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                String str = applicationInfo.packageName;
                if (str != null) {
                    this.updatedSystemPackages.add(str);
                    saveAppInfo(applicationInfo.packageName);
                }
            } else if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                String str2 = applicationInfo.packageName;
                if (str2 != null) {
                    this.userPackages.add(str2);
                    saveAppInfo(applicationInfo.packageName);
                }
            }
        }
        // Runs after the inserts so that newly found apps are already in the table when the
        // installed state is checked.
        checkSleepingAppsInstalled();
        return null;
    }

    @Override
    public void onPostExecute(Void voidR) {
        super.onPostExecute(voidR);
        // If doInBackground returned early, both lists are empty and are saved as empty.
        this.preference.saveUpdatedSystemPackages(this.updatedSystemPackages);
        this.preference.saveUserPackages(this.userPackages);
        SleepingAppsLoaded sleepingInfoLoaded = this.listener;
        if (sleepingInfoLoaded != null) {
            // The listener always receives true.
            sleepingInfoLoaded.onSleepingAppsLoaded(true);
        }
        // progressDialog exists only if onPreExecute created it, which happens when showProgress
        // is set.
        if (this.showProgress && this.progressDialog != null) {
            progressDialog.dismiss();
        }
        if (this.restoreListener != null) {
            this.restoreListener.onAppsLoaded();
        }
        System.out.println("LoadApplicationsForRecovery.onPostExecute");
    }

    /**
     * Builds a record from the icon, name, version, size and install date read through
     * UpdateUtils, with sleeping set to false; any exception skips that package after logging.
     */
    public final void saveAppInfo(String str) {
        try {
            // The icon is turned into a storable string by saveDrawable before the record is
            // built.
            String iconData = UpdateUtils.saveDrawable(UpdateUtils.getAppIcon((Context) this.activityRef.get(), str), (Context) this.activityRef.get());
            SleepingApps sleepingInfo = new SleepingApps(
                    str, UpdateUtils.getAppName((Context) this.activityRef.get(), str),
                    UpdateUtils.getVersionName((Context) this.activityRef.get(), str),
                    UpdateUtils.getApkSize((Context) this.activityRef.get(), str),
                    UpdateUtils.getInstallDate((Context) this.activityRef.get(), str),
                    iconData, false
            );
            this.repository.insert(sleepingInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkSleepingAppsInstalled() {
        ArrayList<SleepingApps> sleepingInfoList = (ArrayList<SleepingApps>) this.repository.getAllApps();
        // A null or empty table skips the check.
        if (sleepingInfoList != null && sleepingInfoList.size() != 0) {
            System.out.println("LoadApplicationsForRecovery.workSleepingApps " + sleepingInfoList.size());
            for (int i = 0; i < sleepingInfoList.size(); i++) {
                // Each stored package that is not installed now is set to sleeping and written
                // back; records for installed packages are not changed here.
                if (!UpdateUtils.isAppInstalled((Context) this.activityRef.get(), sleepingInfoList.get(i).getPkgName())) {
                    SleepingApps obj = sleepingInfoList.get(i);
                    obj.setSleeping(true);
                    System.out.println("LoadApplicationsForRecovery.onChanged isAppInstalled " + obj.getAppName());
                    this.repository.update(obj);
                }
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            // The dialog has no title and is shown on the UI thread before the scan starts.
            progressDialog = ProgressDialog.show((Context) this.activityRef.get(), null, "Fetching data for app restore...");
        }
    }

}
