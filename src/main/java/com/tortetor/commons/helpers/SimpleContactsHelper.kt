package com.tortetor.commons.helpers

import android.content.Context
import android.widget.ImageView
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.bumptech.glide.Glide

class SimpleContactsHelper(val context: Context) {
    /** Shows the photo at path, with a round tile of the name's first letter until it loads or when there is none. */
    fun loadContactImage(path: String, imageView: ImageView, placeholderName: String) {
        // A blank name still gives a one-character tile, because an empty result becomes a space.
        val letter = placeholderName.trim().take(1).uppercase().ifEmpty { " " }
        // The colour comes from the whole name, so the same name always gets the same colour.
        val placeholder = TextDrawable.builder().round().build(letter, ColorGenerator.MATERIAL.getColor(placeholderName))
        if (path.isEmpty()) {
            imageView.setImageDrawable(placeholder)
        } else {
            Glide.with(context).load(path).placeholder(placeholder).into(imageView)
        }
    }
}
