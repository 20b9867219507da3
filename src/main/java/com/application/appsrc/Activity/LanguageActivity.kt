/*
 * Shows a list of languages with one highlighted row, restored from a stored index in
 * GCMPreferences. Tapping a row moves the highlight, and Done applies that language as the
 * app-wide locale and records the choice. initViews wires the adapter, list and listeners once the
 * binding exists. The selectedIndex field is shared by the row taps, the bind callback and the
 * Done button. Back presses do nothing, so the page is left through Done or Skip, and each sets
 * RESULT_OK before finishing.
 */
package com.application.appsrc.Activity

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.viewbinding.ViewBinding
import com.application.appsrc.R
import com.application.appsrc.adapter.BaseAdapter
import com.application.appsrc.databinding.ActivityLanguageBinding
import com.application.appsrc.databinding.LanguageItemLayoutBinding
import com.application.appsrc.model.LanguageModel
import com.application.appsrc.utils.getLanguageList
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.fcm.GCMPreferences
import engine.app.listener.OnBannerAdsIdLoaded

class LanguageActivity : AppCompatActivity(), OnBannerAdsIdLoaded {
    var binding: ActivityLanguageBinding? = null
    var adapter: BaseAdapter<LanguageModel, ViewBinding>? = null
    var languageList: List<LanguageModel>? = null
    var isFromSplash = false

    /**
     * Index into languageList of the highlighted row. deselectLanguage reads it before
     * selectLanguage overwrites it.
     */
    var selectedIndex = 0
    var preferences: GCMPreferences? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding, preferences and adapter are created only when null, so repeated setup
        // reuses existing instances.
        if (binding == null) {
            binding = ActivityLanguageBinding.inflate(layoutInflater)
        }
        setContentView(binding?.root)

        val color = ContextCompat.getColor(this, R.color.language_status_bar)
        window.statusBarColor = color
        initViews()
    }

    /**
     * Left empty so back does not close the page; Done and Skip are the only exits.
     */
    override fun onBackPressed() {

    }
    private fun initViews() {

        isFromSplash = intent.getBooleanExtra("isFromSplash", false)

        if (preferences == null) {
            preferences = GCMPreferences(this)
        }

        if (adapter == null) {
            adapter = BaseAdapter()
        }

        // The Skip button is hidden when the page is launched from the splash screen, leaving Done
        // as the only exit.
        if (isFromSplash) {
            binding?.skipButton?.visibility = View.GONE
        } else {
            binding?.skipButton?.visibility = View.VISIBLE
        }

        initLanguageList()
        initClickListeners()

        binding?.skipButton?.setOnClickListener { finishPage() }
        binding?.bannerContainer?.addView(
            AHandler.getInstance().getBannerView(this, EngineAnalyticsConstant.languagePageBanner)
        )

    }

    fun finishPage() {
        System.out.println("LanguageActivity.finishPage sfdkgfjaskdhfa")
        if (preferences != null) {
            preferences?.setLanguageNew(true)
            preferences?.setLanguagePageShown(true)
            preferences?.setLanguage(true)
        }
        // Returns the launching intent as result data, while the Done path returns no data.
        setResult(RESULT_OK,intent)
        finish()
    }

    fun initClickListeners() {
        binding?.doneButton?.setOnClickListener { view ->
            val localLanguageCode = languageList?.get(selectedIndex)?.languageCode
            // The language code of the highlighted row becomes a locale list, which AppCompat
            // applies to the whole app.
            val appLocale = LocaleListCompat.forLanguageTags(localLanguageCode)
            AppCompatDelegate.setApplicationLocales(appLocale)
            if (preferences != null) {
                // Stores the index, which initLanguageList reads back through getLanguage to
                // preselect the row on the next visit.
                preferences?.setLanguage(selectedIndex)
            }
            Log.d(
                "LanguageActivity",
                "initClickListener64586m5 A14 : " + isFromSplash
            )

            if (preferences != null) {
                preferences?.setLanguageNew(true)
                preferences?.setLanguagePageShown(true)
                preferences?.setLanguage(true)
            }
            setResult(RESULT_OK)
            finish()
        }
    }

    fun initLanguageList() {
        binding?.let {
            var language : Int? = null
            if (preferences != null) {
                language = preferences?.getLanguage()
            }

            if (language != null) {
                Log.d(
                    "LanguageActivity",
                    "initLanguageRecyclerView A14 : " + language
                )
                // The stored index must be within getLanguageList's range. For example, a stored 3
                // marks item 3 as selected and sets selectedIndex to 3.
                selectedIndex = language
                languageList = getLanguageList(this)
                languageList!![language].isSelected = true
            } else {
                // Without preferences no list is loaded, and the adapter receives null items.
                languageList = null
            }
            adapter?.items = languageList
            adapter?.setBindingFactory { viewGroup, _ ->
                LanguageItemLayoutBinding.inflate(
                    LayoutInflater.from(
                        viewGroup.context
                    ), viewGroup, false
                )
            }
            adapter?.setBindCallback { model: LanguageModel, index: Int, binding: ViewBinding ->
                (binding as LanguageItemLayoutBinding).languageText.text = model.languageName
                binding.flagImage.setImageDrawable(model.flag)
                // Rows render from the model's isSelected flag, so changing the flag and then
                // calling notifyItemChanged redraws the highlight.
                binding.itemBackground.background =
                    if (model.isSelected) ContextCompat.getDrawable(
                        this@LanguageActivity,
                        R.drawable.bg_language_selected
                    ) else {
                        binding.languageText.setTextColor(
                            ContextCompat.getColor(
                                this@LanguageActivity,
                                R.color.language_text_unselected
                            )
                        )
                        ContextCompat.getDrawable(this@LanguageActivity, R.drawable.bg_language_unselected)
                    }
                binding.root.setOnClickListener { view: View? ->
                    deselectLanguage()
                    selectLanguage(index)
                }
            }
            binding!!.languageRecyclerView.adapter = adapter
        }
    }

    fun selectLanguage(index: Int) {
        selectedIndex = index
        // The model is updated before notifyItemChanged so the rebind sees the new flag.
        adapter?.items?.get(selectedIndex)?.isSelected = true
        adapter?.notifyItemChanged(selectedIndex)
    }

    fun deselectLanguage() {
        adapter?.items?.get(selectedIndex)?.isSelected = false
        adapter?.notifyItemChanged(selectedIndex)
    }

    override fun onBannerAdLoaded() {

    }

    override fun onBannerAdFailed() {

    }


}
