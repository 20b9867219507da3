package com.pelririx.adssdk.ads.model.logs.adfailed.providers

/** A network's ad load failure, kept for the failure log. */
interface AdFailedItemLog
