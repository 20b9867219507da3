package com.app.autocallrecorder.fragments

import android.os.AsyncTask

import room.SleepingApps

// Saves the package when it is not stored yet or its stored entry is marked installed.
class PackageInstallChecker : AsyncTask<List<SleepingApps>, List<SleepingApps>, List<SleepingApps>>() {
    lateinit var packageName: String
    lateinit var fragment: AppRestoreFragment

    override fun onPostExecute(result: List<SleepingApps>?) {
        if (result != null && result.isNotEmpty()) {
            val app = result[0]
            // Only the first row returned is checked. If that row is not marked installed, nothing
            // is saved.
            if (!app.isSleeping) {
                // Needs the fragment to still be attached; nothing is saved once it is
                // detached.
                fragment.context?.let { fragment.saveInstalledApp(it, packageName) }
            }
        } else {
            fragment.context?.let { fragment.saveInstalledApp(it, packageName) }
        }

        // Clears the pending package whether or not a save happened.
        fragment.pendingPackage = ""

        super.onPostExecute(result)
    }

    override fun doInBackground(vararg list: List<SleepingApps>?): List<SleepingApps>? {
        return fragment.repository?.findByPkgName(packageName)
    }
}
