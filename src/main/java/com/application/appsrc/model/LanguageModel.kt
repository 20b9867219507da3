package com.application.appsrc.model

import android.graphics.drawable.Drawable

/** One row of the language picker; languageCode is a BCP 47 tag. */
data class LanguageModel(
    val languageCode: String,
    val languageName: String,
    val flag: Drawable?,
    var isSelected: Boolean = false
)
