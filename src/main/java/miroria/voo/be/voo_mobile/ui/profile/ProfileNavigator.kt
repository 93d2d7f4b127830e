package miroria.voo.be.voo_mobile.ui.profile

/**
 * Step fragments use this to move forward, end the flow or go back.
 */
interface ProfileNavigator {
    fun navigateToStep(nextStep: ProfileDataStep)
    fun onFlowFinished()
    fun goBack()
}

/** The name the profile fragments give this interface. */
typealias CreateProfileNavigator = ProfileNavigator
