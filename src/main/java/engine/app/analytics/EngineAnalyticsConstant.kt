package engine.app.analytics

/** Event names and parts of event names shared by the engine and the app. */
class EngineAnalyticsConstant {
    companion object {
        // Ad events: <placement key><network tag><what happened>
        val adMobTag = "_ADMOB"
        val adRequested = "_REQUESTED"
        val adClicked = "_CLICKED"
        val adFailed = "_FAILED_"
        val adImpression = "_IMPRESSION"
        val adSource = "AD_SOURCE"

        // Ad placements
        val languagePageBanner = "LANGUAGE_PAGE_BANNER"
        val tutorialPage3BannerTag = "TUTORIAL_PAGE3_BANNER"
        val tutorialPage4BannerTag = "TUTORIAL_PAGE4_BANNER"
        fun tutorialAdsSource() = "TUTORIAL_FULL_ADS"

        // Credit-system features (event, source) and the billing page they open
        val tabSwitchEvent = "TAB_SWITCH"
        val settingsTab = "SETTINGS_TAB"
        val recordingsTab = "RECORDINGS_TAB"
        val voiceRecorderTab = "VOICE_RECORDER_TAB"
        val favouritesTab = "FAVOURITES_TAB"
        val incomingTab = "INCOMING_TAB"
        val outgoingTab = "OUTGOING_TAB"
        val trimmedTab = "TRIMMED_TAB"
        val themeEventKey = "THEME_CHANGE"
        val themeEventSource = "SETTINGS_THEME"
        val drawerMenuFeature = "DRAWER_MENU"
        val drawerMenuAdLocation = "DRAWER_MENU_AD"
        val dialpadFeature = "DIALPAD"
        val dialpadFeatureEvent = "DIALPAD_OPEN"
        val audioPlayerFeature = "AUDIO_PLAYER"
        val audioPlayerFeatureEvent = "AUDIO_PLAYER_OPEN"
        val driveBackupFeature = "DRIVE_BACKUP"
        val driveBackupFeatureEvent = "DRIVE_BACKUP_OPEN"
        val screen_tools = "TOOLS_SCREEN"
        val feature_viewShowTools = "VIEW_SHOW_TOOLS"
        val recovery_feature = "APP_RECOVERY"
        val recovery_ad = "APP_RECOVERY_AD"
        fun getPageIdNew() = "CREDIT_SYSTEM_PAGE"

        // Billing pages (engine.app.inapp)
        val BILLING_PAGE_OPEN = "BILLING_PAGE_OPEN"
        val DEFAULT_BILLING_PAGE_ID = "BILLING_PAGE"
        val PURCHASE_BUTTON_CLICK = "PURCHASE_BUTTON_CLICK"
        val SKIP_BUTTON_CLICK = "SKIP_BUTTON_CLICK"
        val MANAGE_SUBSCRIPTION_CLICK = "MANAGE_SUBSCRIPTION_CLICK"
        val BACK_BUTTON_CLICK = "BACK_BUTTON_CLICK"
        val FREE_PLAN_CLICK = "FREE_PLAN_CLICK"
        val PRO_PLAN_CLICK = "PRO_PLAN_CLICK"
        val WEEKLY_PLAN_CLICK = "WEEKLY_PLAN_CLICK"
        val MONTHLY_PLAN_CLICK = "MONTHLY_PLAN_CLICK"
        val QUARTERLY_PLAN_CLICK = "QUARTERLY_PLAN_CLICK"
        val HALF_YEARLY_PLAN_CLICK = "HALF_YEARLY_PLAN_CLICK"
        val YEARLY_PLAN_CLICK = "YEARLY_PLAN_CLICK"
        val PURCHASE_PROCESSING = "PURCHASE_PROCESSING"
        val PURCHASE_SUCCESS = "PURCHASE_SUCCESS"
        val PURCHASE_FAILED = "PURCHASE_FAILED"
        val PURCHASE_USER_CANCEL = "PURCHASE_USER_CANCEL"
        val WEEKLY_PURCHASED = "WEEKLY_PURCHASED"
        val MONTHLY_PURCHASED = "MONTHLY_PURCHASED"
        val QUARTERLY_PURCHASED = "QUARTERLY_PURCHASED"
        val HALF_YEARLY_PURCHASED = "HALF_YEARLY_PURCHASED"
        val YEARLY_PURCHASED = "YEARLY_PURCHASED"
        val PRO_PURCHASED = "PRO_PURCHASED"
        val UPGRADE_DIALOG_SHOWN = "UPGRADE_DIALOG_SHOWN"
        fun billingItemClickEvent() = "BILLING_ITEM_CLICK"
    }
}
