package miroria.voo.be.voo_mobile.di

import dagger.Component
import javax.inject.Singleton
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.receiver.AlarmReceiver
import miroria.voo.be.voo_mobile.receiver.BootReceiver
import miroria.voo.be.voo_mobile.service.ReminderWorker
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.ui.live.LiveAccessFragment
import miroria.voo.be.voo_mobile.ui.login.LoginFragment
import miroria.voo.be.voo_mobile.ui.player.VideoPlayerActivity
import miroria.voo.be.voo_mobile.recording.filters.FilterDialogFragment
import miroria.voo.be.voo_mobile.network.NetworkModule
import miroria.voo.be.voo_mobile.recording.filter.FilterDialog

/**
 * Singleton providers live as long as this component. Dagger injects members using the declared
 * parameter type, so fields declared only in a subclass of a parameter type are not injected by
 * these methods.
 */
@Singleton
@Component(modules = [(AppModule::class), (NetworkModule::class)])
interface AppComponent {
    /**
     * Injects required dependencies into the specified VooApplication.
     * @param application VooApplication in which to inject the dependencies
     */
    fun injectApplication(application: VooApplication)


    /**
     * Injects required dependencies into the specified BaseActivity.
     * @param mainScreen BaseActivity in which to inject the dependencies
     */
    fun injectBaseActivityScreen(mainScreen: BaseActivity)


    /**
     * Injects required dependencies into the specified VideoPlayerActivity.
     * @param videoPlayer VideoPlayerActivity in which to inject the dependencies
     */
    fun injectVideoPlayer(videoPlayer: VideoPlayerActivity)


    /**
     * Injects required dependencies into the specified LoginFragment.
     * @param loginScreen LoginFragment in which to inject the dependencies
     */
    fun injectLoginScreen(loginScreen: LoginFragment)

    /**
     * Injects required dependencies into the specified LiveAccessFragment.
     * @param liveScreen LiveAccessFragment in which to inject the dependencies
     */
    fun injectLiveScreen(liveScreen: LiveAccessFragment)


    /**
     * Injects required dependencies into the specified BaseFragment.
     * @param introScreen BaseFragment in which to inject the dependencies
     */
    fun injectBaseFragmentScreen(introScreen: BaseFragment)

    /**
     * Injects required dependencies into the specified AlarmReceiver.
     * @param alarmReceiver AlarmReceiver in which to inject the dependencies
     */
    fun injectAlarmReceiver(alarmReceiver: AlarmReceiver)

    /**
     * Injects required dependencies into the specified BootReceiver.
     * @param bootReceiver BootReceiver in which to inject the dependencies
     */
    fun injectBootReceiver(bootReceiver: BootReceiver)

    /**
     * Injects required dependencies into the specified ReminderWorker.
     * @param reminderWorker ReminderWorker in which to inject the dependencies
     */
    fun injectReminderWorker(reminderWorker: ReminderWorker)

    /**
     * This parameter is the FilterDialogFragment imported from the recording.filters package.
     */
    fun injectBinding(binding: FilterDialogFragment)
    /**
     * Injects the dependencies declared on FilterDialog.
     */
    fun injectCastBinding(castDialog: FilterDialog)
    /**
     * The fully qualified name is needed because a different FilterDialogFragment, from the
     * recording.filters package, is already imported.
     */
    fun injectCastScreen(castDialog: miroria.voo.be.voo_mobile.filter2.FilterDialogFragment)
}
