/*
 * Holds the Amazon app id and an optional slot id, which may be null.
 */
package com.pelririx.adssdk.ads.model.config.providers

data class AmazonConfig(
    val appId: String,
    val slotId: String?,
)
