/*
 * Sets up the application process by building the dependency graph, injecting this object, then
 * starting Firebase, diagnostics, reminder work and UPnP discovery. Several loops run side by
 * side: a Wi-Fi signal poll every five minutes, a UPnP rescan every minute, a reminder worker
 * every 16 minutes, and a remote-config fetch every four hours started at each process start.
 * Process start and stop events register or unregister a connectivity receiver and push true into
 * the reminder view model's successState, which a forever-observer turns into a reminder load. A
 * lock-guarded volatile flag keeps UPnP discoveries from overlapping.
 */
package miroria.voo.be.voo_mobile

import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import be.talrovex.player.exoplayer.manager.DiagnosticManager
import be.vootvplus.app.R
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.config.AppContextHolder
import app.config.RemoteConfigValues
import app.config.device.DeviceUtils
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import startup.core.base.setup.StartupInitializer
import miroria.voo.be.voo_mobile.core.DeepLinkNotificationHandler
import miroria.voo.be.voo_mobile.core.UpnpDeviceRegistry
import miroria.voo.be.voo_mobile.data.model.UpnpDevice
import miroria.voo.be.voo_mobile.di.AppModule
import miroria.voo.be.voo_mobile.di.AppComponent
import miroria.voo.be.voo_mobile.di.AppComponentImpl
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.info.NetworkInfoHelper
import miroria.voo.be.voo_mobile.info.ReminderHelper
import miroria.voo.be.voo_mobile.notification.NotificationService
import miroria.voo.be.voo_mobile.service.ReminderWorker
import miroria.voo.be.voo_mobile.ssdp.SsdpClient
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.viewmodel.ReminderViewModel
import miroria.voo.be.voo_mobile.viewmodel.ViewModelFactory

/**
 * Serves as its own ViewModelStoreOwner and hands WorkManager a configuration with DEBUG minimum
 * logging through Configuration.Provider.
 */
class VooApplication : MultiDexApplication(), ViewModelStoreOwner, Configuration.Provider {
    /**
     * Filled by component.injectApplication in initDependencyInjection; reading it before onCreate
     * has run that step throws, as do the other lateinit fields here.
     */
    @Inject
    lateinit var upnpDeviceManager: UpnpDeviceRegistry

    @Inject
    lateinit var notificationHandler: DeepLinkNotificationHandler

    @Inject
    lateinit var factory: ViewModelFactory

    /**
     * Built from factory in onCreate right after injection; it is null only before that, which is
     * why callers use safe calls.
     */
    private var viewModel: ReminderViewModel? = null

    /**
     * Replaced on each activity resume by the callbacks registered in onCreate and not cleared on
     * pause or destroy, so get() can return null once the activity is collected.
     */
    var currentActivity: WeakReference<Activity>? = null
        set(currentActivity) {
            field = currentActivity
        }
    var currentBaseScreen: WeakReference<BaseFragment>? = null
        set(currentBaseScreen) {
            field = currentBaseScreen
        }
    /**
     * Checked and set under synchronized(this) but cleared from discovery callbacks and
     * connectivityReceiver on other threads; volatile makes those writes visible to the next
     * check.
     */
    @Volatile
    private var scanInProgress = false
    /**
     * One minute, 60,000 ms; the wait before each UPnP rescan in launchUpnpScan, including the
     * first one.
     */
    val retryDelayMs = TimeUnit.MINUTES.toMillis(1L)
    /**
     * Set with postValue after each successful remote-config activation, so it can be written from
     * the background thread that runs the Firebase callbacks.
     */
    val shouldFetch = MutableLiveData<Boolean>()
    override fun getWorkManagerConfiguration(): Configuration {
        return Configuration.Builder()
            .setMinimumLoggingLevel(Log.DEBUG)
            .build()
    }

    /**
     * Attach the current base context of the application.
     *
     * @param base current context
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super so the base context exists, and before onCreate so classes in secondary
        // dex files can be loaded.
        MultiDex.install(this)
    }

    /**
     * Return a new ViewModelStore instance.
     *
     * @return a new ViewModelStore instance.
     */
    override fun getViewModelStore(): ViewModelStore {
        // Returns a fresh store on each call, so view models obtained through this owner are not
        // kept between calls.
        return ViewModelStore()
    }

    /**
     * Initialize dependency injection, Firebase and the background tasks of the app.
     */
    override fun onCreate() {
        // Assigned before initDependencyInjection because that method passes instance to
        // injectApplication.
        instance = this
        // Must precede the factory call below, since factory is only set by injection.
        initDependencyInjection()
        super.onCreate()

        viewModel = factory.create(ReminderViewModel::class.java)

        StartupInitializer.initOnce(this)

        AppContextHolder.init(this)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // The process-wide observer gets ON_START and ON_STOP once for the whole app, not per
        // activity.
        val listener = ForegroundBackgroundListener()
        processLifecycleOwner.getLifecycle().addObserver(listener)

        // Initialize the Firebase SDK
        FirebaseApp.initializeApp(this)
        // The shared listener only reads the returned token.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(InstanceIdSuccessListener.INSTANCE)
        DiagnosticManager.getInstance().init()
        //Wifi real time monitor
        startWifiPolling()
        val gitBranch = getString(R.string.gitBranch)
        AppInfoReporter.setBranchName(gitBranch)

        // Restricted devices get no channel; scheduleReminderWorker and observeShouldFetch make
        // the same check, so reminders are off there.
        if (!DeviceUtils.isRestricted(this)) {
            // Notification channels exist only from API 26; older versions skip this step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the notification channel
                val title = getString(R.string.app_name)
                val description = getString(R.string.notification_channel_description)
                ReminderHelper.createNotificationChannel(this, NotificationManager.IMPORTANCE_DEFAULT, true, title, description)
            }
        }
        scheduleReminderWorker()
        // The first scan happens one minute from now, after retryDelayMs.
        launchUpnpScan()
        observeShouldFetch()
        this.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                currentActivity = WeakReference<Activity>(activity)
            }

            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        // Passes the injected handler to NotificationService through a static field.
        NotificationService.handler = notificationHandler
    }

    /**
     * Builds the component with AppModule bound to this application and stores it in the companion
     * for access as VooApplication.component.
     */
    fun initDependencyInjection() {
        component = AppComponentImpl.builder()
            .appModule(AppModule(this))
            .build()
        component.injectApplication(instance)
        component.injectApplication(this)
    }

    /**
     * REPLACE under the unique name "PWR" means a restart reschedules the worker rather than
     * adding a second one; 16 minutes is above WorkManager's 15-minute minimum period.
     */
    private fun scheduleReminderWorker() {
        if (DeviceUtils.isRestricted(this)) return
        val periodicWorkRequest =
            PeriodicWorkRequest.Builder(ReminderWorker::class.java, 16, TimeUnit.MINUTES).build()
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("PWR", ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest)
    }

    /**
     * Fetch the remote config now and again every 4 hours
     */
    private fun scheduleRemoteConfigRefresh() {
        // Fetches at once, then the Runnable reposts itself every 4 × 60 × 60 × 1000 = 14,400,000
        // ms on the Handler of the calling thread; each call starts its own chain.
        fetchRemoteConfig()
        val handler = Handler()
        val refreshDelayMs = 4 * 60 * 60 * 1000L
        handler.postDelayed(object : Runnable {
            override fun run() {
                fetchRemoteConfig()
                handler.postDelayed(this, refreshDelayMs)
            }
        }, refreshDelayMs)
    }

    /**
     * Values are activated only after a successful fetch, after which performance collection
     * follows "performance_enabled" and shouldFetch becomes true. chainListener is added to the
     * fetch task, so it also runs when the fetch fails and can run before activation ends.
     */
    fun fetchRemoteConfig(chainListener: OnCompleteListener<Void>? = null) {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Defaults give getBoolean a value when a key is missing from the fetched config.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        val task = remoteConfig.fetch()
        task.addOnCompleteListener(object : OnCompleteListener<Void> {
            override fun onComplete(task: Task<Void>) {
                if (task.isSuccessful) {
                    // The listener runs whether or not activation succeeded.
                    remoteConfig.activate().addOnCompleteListener {
                        val performance = FirebasePerformance.getInstance()
                        performance.setPerformanceCollectionEnabled(remoteConfig.getBoolean("performance_enabled"))
                        AppInfoReporter.logRemoteConfig(RemoteConfigValues.describeConfig())
                        shouldFetch.postValue(true)
                    }
                }
            }
        })
        if (chainListener != null) {
            task.addOnCompleteListener(chainListener)
        }
    }

    /**
     * Returns the process lifecycle owner.
     *
     * @return the process lifecycle owner.
     */
    val processLifecycleOwner: LifecycleOwner
        get() = ProcessLifecycleOwner.get()

    /**
     * Listens to call-backs from the lifecycle process.
     */
    inner class ForegroundBackgroundListener : LifecycleObserver {
        /**
         * Called on the start of the lifecycle process.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun start() {
            setInForeground(false)
            // Called on every process start, so each return to the foreground begins another
            // four-hour chain.
            scheduleRemoteConfigRefresh()
            // Paired with the unregister in stop; unregistering a receiver that is not registered
            // throws IllegalArgumentException, so the two must stay balanced.
            registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            // Posting true, here and in stop, makes the observer from observeShouldFetch load
            // reminders.
            viewModel?.successState?.postValue(true)
        }

        /**
         * Called on the stop of the lifecycle process.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun stop() {
            setInForeground(true)
            unregisterReceiver(connectivityReceiver)
            viewModel?.successState?.postValue(true)
        }

        /**
         * Called on the creation of the lifecycle process.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun create() {
        }

        /**
         * Called on the destruction of the lifecycle process.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
        }
    }

    fun setInForeground(foreground: Boolean) {
    }

    /**
     * With no connectivity the device list is emptied. When connected with no current device, the
     * list is emptied, the scan flag is forced off and a discovery starts at once even if one is
     * running. When a current device exists nothing happens.
     */
    private val connectivityReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    upnpDeviceManager.clearDevices()
                } else {
                    if (upnpDeviceManager.getCurrentDevice() == null) {
                        upnpDeviceManager.clearDevices()
                        scanInProgress = false
                        scanUpnpDevices()
                    }
                }
            }
        }

    /**
     * Loops for the life of the process on GlobalScope; scans that find scanInProgress set return
     * at once.
     */
    private fun launchUpnpScan() {
        GlobalScope.launch {
            while (true) {
                delay(retryDelayMs)
                scanUpnpDevices()
            }
        }
    }

    /**
     * Reads the Wi-Fi RSSI at once and then every five minutes; a null connection info skips the
     * update but not the repost.
     */
    private fun startWifiPolling() {
        val handler = Handler()
        val interval = TimeUnit.MINUTES.toMillis(5)

        handler.post(object : Runnable {
            override fun run() {
                val wifiManager = NetworkInfoHelper.getWifiManager() // Get WifiManager instance

                wifiManager.getConnectionInfo()?.let { wifiInfo ->
                    DiagnosticManager.getInstance().updateWiFiStrengthDiagnosticData(wifiInfo.rssi)
                }

                handler.postDelayed(this, interval)
            }
        })
    }

    fun scanUpnpDevices() {
        // Prevents overlapping discoveries. The flag is cleared only in the last two lambdas below and
        // in connectivityReceiver.
        synchronized(this) {
            if (scanInProgress) return
            scanInProgress = true
        }

        // Each device whose udn matches the stored current UDN becomes the current device, and
        // every device is added or updated in the registry.
        SsdpClient(true)
            .discover()
            .subscribe(
                Consumer<UpnpDevice> { device ->
                    if (device.udn.equals(upnpDeviceManager.getCurrentDeviceUdn()))
                        upnpDeviceManager.setCurrentDevice(device)
                    upnpDeviceManager.addOrUpdateDevice(device)
                },
                Consumer<Throwable> { scanInProgress = false }, { scanInProgress = false })
    }

    /**
     * The successState observer is never removed. For each true value it calls loadReminders and
     * attaches a one-shot observer that removes itself on the first emission, which keeps the
     * returned LiveData active until it delivers.
     */
    private fun observeShouldFetch() {
        if (DeviceUtils.isRestricted(this)) {
            return
        }
        viewModel?.successState?.observeForever(Observer<Boolean> { shouldFetch ->
            if (shouldFetch) {
                val reminders: LiveData<Resource<Boolean>>? = viewModel?.loadReminders()
                if (reminders != null) {
                    reminders.observeForever(
                        object : Observer<Resource<Boolean>> {
                            override fun onChanged(resource: Resource<Boolean>?) {
                                reminders.removeObserver(this)
                            }
                        }
                    )
                }
            }
        })
    }

    companion object {
        /**
         * Set in onCreate; reading component or instance before that throws.
         */
        lateinit var component: AppComponent
        lateinit var instance: VooApplication

        var initialized = false

        /**
         * Set once the profile switch screen has been shown in this process.
         */
        var isProfileSwitchShown = false
    }

    fun getViewModel(): ReminderViewModel? {
        return viewModel
    }

    /**
     * Single shared instance; onSuccess reads the token without storing it.
     */
    private class InstanceIdSuccessListener private constructor() : OnSuccessListener<InstanceIdResult> {
        override fun onSuccess(result: InstanceIdResult) {
            result.getToken()
        }

        companion object {
            val INSTANCE: InstanceIdSuccessListener = InstanceIdSuccessListener()
        }
    }
}
