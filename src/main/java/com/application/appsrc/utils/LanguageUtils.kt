package com.application.appsrc.utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.application.appsrc.R
import com.application.appsrc.model.LanguageModel

/**
 * The languages the picker offers. The picker stores the chosen position, so new languages go at
 * the end and the order never changes.
 */
fun getLanguageList(context: Context): List<LanguageModel> = listOf(
    "en" to "English", "hi" to "हिन्दी", "es" to "Español", "fr" to "Français",
    "de" to "Deutsch", "pt" to "Português", "ar" to "العربية", "ru" to "Русский",
    "in" to "Bahasa Indonesia", "tr" to "Türkçe"
).map { (code, name) ->
    LanguageModel(code, name, ContextCompat.getDrawable(context, R.drawable.language_flag))
}
