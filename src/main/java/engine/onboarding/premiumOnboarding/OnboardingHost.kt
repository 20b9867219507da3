/*
 * Callback an activity implements to receive the star rating picked on the onboarding rating
 * screen.
 */
package engine.onboarding.premiumOnboarding

interface OnboardingHost {
    fun onRatingChanged(rating: Int)
}
