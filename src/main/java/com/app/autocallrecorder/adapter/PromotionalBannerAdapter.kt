/*
 * Binds cross-promotion banners into cards with an image, a title, a subtitle and one action
 * button. The subtitle also serves as a package name: when that package is installed, the button
 * reads the open string and a tap launches the app. Otherwise the button shows the server's button
 * text, and a tap opens the click link through an ACTION_VIEW intent. Both actions set
 * AppOpenAdsHandler.canShowAppOpenAd to false before starting the other activity.
 */
package com.app.autocallrecorder.adapter

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.q4u.autocallrecorder.R
import engine.app.openads.AppOpenAdsHandler
import engine.app.rest.rest_utils.RestUtils
import engine.app.server.v2.CrossPromotionalBannerResponse

class PromotionalBannerAdapter(
    val context: Context,
    var promotionalList: List<CrossPromotionalBannerResponse>
) : RecyclerView.Adapter<PromotionalBannerAdapter.SendViewHolder>() {

    override fun getItemCount(): Int {
        return promotionalList.size
    }

    override fun onBindViewHolder(holder: SendViewHolder, position: Int) {
        val response = promotionalList[position]

        println("promotional data click url ${response.click_link}")

        Glide.with(context).load(response.image).into(holder.image!!)

        // Empty text hides the view; because every position has its own view type, a holder is
        // only rebound to the same banner, so a hidden view is not carried over to another banner.
        if (response.title.isNotEmpty()) {
            if (holder.title != null) holder.title!!.setText(response.title)
        } else {
            if (holder.title != null) holder.title!!.visibility = View.GONE
        }

        if (response.sub_title.isNotEmpty()) {
            if (holder.artist != null) holder.artist!!.setText(response.sub_title)
        } else {
            if (holder.artist != null) holder.artist!!.visibility = View.GONE
        }


        // Appends the country and version as query parameters, e.g. a click_link of base with
        // country code IN and version 5 gives base?country=IN&version=5.
        val promoUrl = response.click_link + "?country=" + RestUtils.getCountryCode(
            context
        ) + "&version=" + RestUtils.getVersion(
            context
        )

        if (isAppInstalled(context, response.sub_title)) {
            if (holder.button != null) holder.button!!.setText(context.getString(R.string.open))
            if (holder.layout != null) {
                holder.layout!!.setOnClickListener(View.OnClickListener {
                    openApp(
                        context,
                        response.sub_title
                    )
                })
            }
        } else {
            if (holder.button != null) holder.button!!.setText(response.button_text)
            if (holder.layout != null) {
                holder.layout!!.setOnClickListener(View.OnClickListener { openUrl(context, promoUrl) })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SendViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.promotional_itemview_list_layout, parent, false)
        return SendViewHolder(view!!)
    }

    fun openUrl(contex: Context, promoUrl: String?) {
        AppOpenAdsHandler.canShowAppOpenAd = false
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(promoUrl)
        contex.startActivity(i)
    }

    fun openApp(contex: Context, appUrl: String?) {
        AppOpenAdsHandler.canShowAppOpenAd = false
        try {
            // The lookup and the launch are wrapped together, so any exception from either is
            // printed instead of propagating out of the click handler.
            val launchIntent = contex.packageManager.getLaunchIntentForPackage(appUrl!!)
            contex.startActivity(launchIntent)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }


    fun isAppInstalled(contex: Context, packageName: String?): Boolean {
        return try {
            // Only the lookup matters and the returned info is dropped; NameNotFoundException
            // means not installed, and packageName must be non-null or the !! throws before the
            // lookup.
            contex.packageManager.getApplicationInfo(packageName!!, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    inner class SendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: AppCompatImageView
        val title: TextView
        val artist: TextView
        val button: TextView
        val layout: RelativeLayout

        init {
            image = itemView.findViewById(R.id.iv_hider_icon)
            title = itemView.findViewById(R.id.tv_hider_title)
            artist = itemView.findViewById(R.id.tv_hider_artist)
            button = itemView.findViewById(R.id.txtBtn)
            layout = itemView.findViewById(R.id.rlPromotionalItem)
        }
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so they follow the row's place in the list rather than the banner's
        // content.
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the position makes every row its own view type, so holders are never shared
        // between positions through the recycled pool.
        return position
    }
}
