package com.application.tutorial.activity

/** Tutorial pages that TransAdsLoading opens after its ad, by the "tutorial_activity" extra. */
enum class ActivityEnum(val value: String, val activityClass: Class<*>) {
    SECOND_TUTORIAL("second_tutorial_activity", TutorialActivityTutorial2::class.java),
    FOURTH_TUTORIAL("fourth_tutorial_activity", TutorialActivityTutorial4::class.java);

    companion object {
        /**
         * This returns null for any value not listed here, including a misspelled or empty one.
         */
        fun fromValue(value: String): ActivityEnum? = entries.firstOrNull { it.value == value }
    }
}
