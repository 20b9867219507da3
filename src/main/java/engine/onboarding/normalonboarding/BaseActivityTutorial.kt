package engine.onboarding.normalonboarding

import androidx.appcompat.app.AppCompatActivity

/** Base of the tutorial and onboarding screens. */
open class BaseActivityTutorial : AppCompatActivity()
