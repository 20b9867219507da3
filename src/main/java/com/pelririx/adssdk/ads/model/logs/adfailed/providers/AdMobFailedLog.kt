/*
 * Records an AdMob load failure by keeping its LoadAdError as an AdFailedItemLog.
 */
package com.pelririx.adssdk.ads.model.logs.adfailed.providers

import com.google.android.gms.ads.LoadAdError

data class AdMobFailedLog(
    val data: LoadAdError
) : AdFailedItemLog
