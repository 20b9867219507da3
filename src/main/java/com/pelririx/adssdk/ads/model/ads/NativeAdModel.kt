package com.pelririx.adssdk.ads.model.ads

/** A loaded ad with the unit id it came from and when it loaded. */
abstract class NativeAdModel(val adUnitId: String, open val timeStamp: Long)
