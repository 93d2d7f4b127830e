/*
 * Wraps an XML-over-HTTP service for email login, token-based device re-login and stream start.
 * Each call is an RxJava Single that calls the API on the io scheduler and delivers on the Android
 * main thread. The current Session lives in one mutable field, and the smart security token and an
 * auto-login flag live in default shared preferences, so one successful email login enables later
 * silent re-logins. Silent re-login runs through loginOrQueue: the first caller claims
 * loginInProgress and sends the request, and later callers park their emitters in
 * pendingLoginEmitters until that request completes them all with one shared outcome. Lifecycle
 * events, connectivity changes and failed stream starts push such re-login Singles to registered
 * SessionCallback listeners or use them for one retry.
 */
package com.example.atessdk

import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.example.atessdk.api.AtesApiService
import com.example.atessdk.data.model.AuthenticateUserDeviceResponse
import com.example.atessdk.data.model.Session
import com.example.atessdk.data.model.StartStreamingResponse
import com.example.atessdk.data.model.StreamingItem
import com.example.atessdk.network.ConnectivityReceiver
import com.example.atessdk.repository.AtesException
import com.example.atessdk.repository.ErrorCode
import com.example.atessdk.utils.PrefsHelper
import com.example.atessdk.utils.PrefsHelper.setPreference
import com.example.atessdk.utils.SessionCallback
import com.example.atessdk.utils.DeviceInfo
import com.example.atessdk.utils.runIfInternetAvailable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import java.io.IOException
import java.net.SocketException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Constructing an instance registers a lifecycle observer and replaces the process-wide RxJava
 * error handler; the API client is built from version.host with debug passed through.
 */
class Ates(val version: ServerConfig, lifecycleOwner: LifecycleOwner, val applicationContext: Context, debug: Boolean){
    private val apiService: AtesApiService = AtesApiService.createService(version.host, debug)
    private val preferencesLazy = lazy { PrefsHelper.getDefaultPreferences(applicationContext) }
    private val loginPersistListeners = mutableListOf<SessionCallback>()
    /**
     * True means no device re-login is running. loginOrQueue flips it to false to claim the
     * request, and each outcome branch in authenticateDevice sets it back to true so the next call
     * starts a fresh request.
     */
    private val loginInProgress = AtomicBoolean(true)
    /**
     * Set in init from the stored token and later replaced by login results; requests read the
     * session id and smart token from it.
     */
    var session: Session

    val isLoggedIn: Boolean
        get() {
            // Logged in means the session id is present and non-empty; clearing it after a failed
            // login makes this false.
            val sessionId = session.sessionId
            return !(sessionId == null || sessionId.isEmpty())
        }

    /**
     * Every connectivity broadcast, whether the network came up or went down, leads to a dispatch
     * attempt.
     */
    private val loginRefresher =
        ConnectivityReceiver {
            dispatchToListeners()
        }

    private val sharedPreferences: SharedPreferences
        get() = preferencesLazy.value

    /**
     * False until a successful email login sets it; restoreSession clears it again.
     */
    val isAutoLoginEnabled: Boolean
        get() = sharedPreferences.getBoolean("SHOULD_AUTO_LOGIN_KEY", false)

    inner class ForegroundBackgroundListener : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun appCreate() {
            // The receiver is registered on the owner's ON_CREATE and unregistered on its
            // ON_DESTROY, so its lifetime follows the owner passed to the constructor.
            applicationContext.registerReceiver(loginRefresher, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun appDestroy() {
            applicationContext.unregisterReceiver(loginRefresher)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun appResume() {
            // Resuming triggers a re-login dispatch only when a network is available.
            runIfInternetAvailable({
                dispatchToListeners()
            })
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(ForegroundBackgroundListener())
        // Sets the global handler as a side effect, so each new instance installs it again.
        initRxErrorHandler()
        // Only the smart token survives restarts; the session is rebuilt from that stored value
        // alone.
        session = Session(smartSecurityToken =
            sharedPreferences.getString("SMART_SECURITY_TOKEN_KEY", null))
    }

    fun addLoginPersistListener(loginPersistListener: SessionCallback) {
        loginPersistListeners.add(loginPersistListener)
    }

    fun removeLoginPersistListener(loginPersistListener: SessionCallback) {
        loginPersistListeners.remove(loginPersistListener)
    }

    private fun dispatchToListeners() {
        // Nothing is dispatched while auto-login is off or no listener is registered. Otherwise,
        // loginOrQueue is called once and the same Single goes to every listener.
        if (isAutoLoginEnabled && loginPersistListeners.isNotEmpty()) {
            val single = loginOrQueue(applicationContext)
            for (listener in loginPersistListeners) {
                listener.onSessionReceived(single)
            }
        }
    }

    /**
     * Nothing is sent until subscription, and each subscription sends a new authenticate request.
     */
    fun login(context: Context, mail: String, password: String): Single<Session> {
        return Single.create(LoginEmitter(this, context, mail, password))
    }

    /**
     * Passes secondRetry as true so a rejected start may re-login and retry once; the retry itself
     * is created with false.
     */
    fun startStreaming(context: Context, streamingItem: StreamingItem): Single<StartStreamingResponse> {
        return createStreamingSingle(context, streamingItem, true)
    }

    private fun createStreamingSingle(context: Context, streamingItem: StreamingItem, secondRetry: Boolean): Single<StartStreamingResponse> {
        return Single.create(StartStreamingEmitter(this, context, streamingItem, secondRetry))
    }

    /**
     * The flag is claimed when this method is called, not when the Single is subscribed. A queued
     * Single completes only when an authenticating Single's request finishes and drains the list.
     */
    fun loginOrQueue(context: Context): Single<Session> {
        return if (loginInProgress.compareAndSet(true, false)) {
            authenticateDevice(context)
        } else {
            Single.create { emitter: SingleEmitter<Session> -> synchronized(pendingLoginEmitters) { pendingLoginEmitters.add(emitter) } }
        }
    }

    /**
     * Turns auto-login off and keeps only the stored token, dropping the session id and other
     * fields. authenticateDevice calls this when a device re-login is rejected.
     */
    fun restoreSession() {
        sharedPreferences.setPreference("SHOULD_AUTO_LOGIN_KEY", false)
        val securityToken = sharedPreferences.getString("SMART_SECURITY_TOKEN_KEY", null)
        session = Session(null, null, null, null, securityToken)
    }

    /**
     * Guarded by its own monitor. It holds the emitters of all callers waiting on one device
     * re-login, including the authenticating caller's own emitter.
     */
    private val pendingLoginEmitters: MutableList<SingleEmitter<Session>> = ArrayList()

    /**
     * Copies, then clears under the lock, so each emitter is completed once, outside the lock.
     * Emitters added afterwards wait for the next login.
     */
    private fun drainPendingLoginEmitters(): List<SingleEmitter<Session>> =
        synchronized(pendingLoginEmitters) {
            val drained = pendingLoginEmitters.toList()
            pendingLoginEmitters.clear()
            drained
        }

    /**
     * Shared device block used by both the authenticate and the login-persist requests.
     */
    private fun buildDeviceXml(context: Context): String {

        return  """<device>
                    <info>${DeviceInfo.getInfo(context)}</info>
                    <local_ip>${DeviceInfo.getLocalIp(context)}</local_ip>
                    <hostname>${DeviceInfo.getHostname()}</hostname>
                    <locale>${DeviceInfo.getLocale()}</locale>
                    <timezone>${DeviceInfo.getTimezone()}</timezone>
                    <network_type>${DeviceInfo.getNetworkType(context)}</network_type>
                </device>"""
    }

    /**
     * The subscriber's own emitter joins the pending list first, so every branch completes it
     * together with queued callers by draining the list.
     */
    private fun authenticateDevice(context: Context): Single<Session> {
        return Single.create { emitter: SingleEmitter<Session> ->
            synchronized(pendingLoginEmitters) { pendingLoginEmitters.add(emitter) }
            // Without a stored smart token no request is made and call stays null.
            val call = session.smartSecurityToken?.let {
                apiService.loginPersistUserDevice(buildLoginPersistRequest(context), version.envRoute)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { s1 ->
                        s1.body()?.result?.let { result -> session = result }
                        // Runs before the status check, so the token of whatever session is now
                        // current is written even for a rejected response.
                        sharedPreferences.setPreference("SMART_SECURITY_TOKEN_KEY", session.smartSecurityToken)
                        // Success needs status "0000", a result and a non-null session id. If any
                        // of these is missing, control falls through to the error path below.
                        if (s1.body()?.status?.errorCode != null && s1.body()?.status?.errorCode == "0000") {
                            if (s1.body()?.result != null) {
                                if (s1.body()?.result?.sessionId != null) {
                                    for (m in drainPendingLoginEmitters()) {
                                        m.onSuccess(s1.body()?.result!!)
                                    }
                                    loginInProgress.set(true)
                                    return@subscribe
                                }
                            }
                        }

                        // Every pending caller receives the error.
                        for(m in drainPendingLoginEmitters())
                            m.onError(AtesException.createFromResponse(s1.body()?.status?.errorCode, s1.code()) as AtesException)
                        // A rejected re-login turns auto-login off, so later dispatches and stream
                        // retries stop until the next successful email login.
                        restoreSession()
                        loginInProgress.set(true)
                    }) { throwable: Throwable ->
                    for (m in drainPendingLoginEmitters())
                        // Transport errors leave the session and the auto-login flag untouched,
                        // unlike a rejected response.
                        m.onError(AtesException.wrapThrowable(throwable) as AtesException)
                    loginInProgress.set(true)
                }
            }
            if( call == null) {
                for (m in drainPendingLoginEmitters())
                // NoToken goes to every pending emitter, including callers queued before this
                // point.
                m.onError(AtesException(ErrorCode.NoToken))
                loginInProgress.set(true)
            }
        }
    }

    // Escapes characters that would otherwise break or alter the XML request
    private fun escapeXml(value: String): String {
        // "&" must be replaced first. Otherwise the "&" in entities added later would be escaped
        // again, e.g. "<" would become "&lt;" and then "&amp;lt;".
        return value.replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")
    }

    /**
     * Mail and password are escaped. The smart token is included only while auto-login is on, so
     * after restoreSession an email login is sent without it. The body goes out as text/xml.
     */
    private fun buildAuthenticateRequest(context: Context, mail: String, password: String): RequestBody {
        return """<?xml version="1.0" encoding="utf-8"?>
                                <AuthenticateUserDeviceRequest version="5.1.0">
                                    <request>
                                      <user>
                                        <u>${escapeXml(mail)}</u>
                                        <p>${escapeXml(password)}</p>
                                      </user>
                                      ${buildDeviceXml(context)}
                                      <cred_type>1</cred_type>
                                      ${buildSmartTokenXml()}
                                </request>
                            </AuthenticateUserDeviceRequest>""".toRequestBody("text/xml".toMediaType())
    }

    /**
     * Carries only the smart token and device info. The token element depends on the auto-login
     * flag as well as on the stored token.
     */
    private fun buildLoginPersistRequest(context: Context): RequestBody {

        return """<?xml version="1.0" encoding="utf-8"?>
                            <LoginPersistUserDeviceRequest version ="5.1.0">
                                <request>
                                    ${buildSmartTokenXml()}
                                    ${buildDeviceXml(context)}
                                </request>
                             </LoginPersistUserDeviceRequest>""".toRequestBody("application/xml".toMediaType())
    }

    private fun buildSmartTokenXml() : String{
            // Both conditions are needed; a stored token with auto-login off yields an empty
            // string.
            return if (isAutoLoginEnabled && session.smartSecurityToken != null) {
                "<smart_security_token>" + session.smartSecurityToken + "</smart_security_token>"
            } else {
                ""
            }
    }

    private fun buildStartStreamRequest(context: Context, item: StreamingItem): RequestBody {
        // An empty short or long description is replaced by a fixed placeholder. Text fields go
        // through escapeXml, while id, type, rating and length are inserted as their string forms.
        val shortDescr = if (item.shortDescription.isEmpty()) "Description not available" else item.shortDescription
        val longDesc = item.description.ifEmpty { "Description not available" }

        return ("""<?xml version="1.0" encoding="utf-8"?>
                            <StartStreamRequest version ="5.1.0">
                               <request>
                                   <content>
                                       <id>""" + item.id + """</id>
                                       <name>""" + escapeXml(item.name) + """</name>
                                       <type>""" + item.getType() + """</type>
                                       <channel>""" + escapeXml(item.channel) + """</channel>
                                       <protection>""" + (if (item.isProtected) "protected" else "unprotected") + """</protection>
                                       <short_desc>""" + escapeXml(shortDescr) + """</short_desc>
                                       <long_desc>""" + escapeXml(longDesc) + """</long_desc>
                                       <category>""" + escapeXml(item.category) + """</category>
                                       <sub_category>""" + escapeXml(item.subCategory) + """</sub_category>
                                       <rating>""" + item.rating + """</rating>
                                       <length>""" + item.contentLengthInSeconds + """</length>
                                   </content>
                                   <device>
                                       <local_ip>""" + DeviceInfo.getLocalIp(context) + """</local_ip>
                                       <hostname>""" + DeviceInfo.getHostname() + """</hostname>
                                       <locale>""" + DeviceInfo.getLocale() + """</locale>
                                       <timezone>""" + DeviceInfo.getTimezone() + """</timezone>
                                       <network_type>""" + DeviceInfo.getNetworkType(context) + """</network_type>
                                   </device>
                               </request>
                            </StartStreamRequest>""")
            .toRequestBody("application/xml".toMediaType())
    }

    /**
     * Adapts one authenticate call to the outer Single. Network and parse errors are wrapped in
     * AtesException unless the subscriber has already disposed.
     */
    private class LoginEmitter internal constructor(private val ates: Ates, private val context: Context, private val mail: String, private val password: String) : SingleOnSubscribe<Session> {
        override fun subscribe(emitter: SingleEmitter<Session>) {
            ates.apiService.authenticateUserDevice(ates.buildAuthenticateRequest(context, mail, password), ates.version.envRoute)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoginResponseListener(ates, this, emitter))
                { e: Throwable ->
                    if (!emitter.isDisposed) {
                        emitter.onError(AtesException.wrapThrowable(e))
                    }
                }
        }
    }

    private class LoginResponseListener(
        private val ates: Ates,
        loginEmitter: LoginEmitter,
        private val emitter: SingleEmitter<Session>
    ) :
        Consumer<Response<AuthenticateUserDeviceResponse>> {
        override fun accept(s1: Response<AuthenticateUserDeviceResponse>) {
            // Success requires status "0000" and a result. The session is stored, its token
            // persisted and auto-login enabled before emitting, so later dispatches and streaming
            // retries can re-login silently.
            if (s1.body()?.status?.errorCode != null && s1.body()?.status?.errorCode == "0000") {
                if (s1.body()?.result != null) {
                    s1.body()?.result?.let { result -> ates.session = result }
                    ates.sharedPreferences.setPreference("SMART_SECURITY_TOKEN_KEY", ates.session.smartSecurityToken)
                    ates.sharedPreferences.setPreference("SHOULD_AUTO_LOGIN_KEY", true)
                    emitter.onSuccess(s1.body()?.result!!)
                    return
                }
            }

           // On failure only the session id is cleared; the stored token and the auto-login flag
           // stay as they were.
           if(!emitter.isDisposed) emitter.onError(AtesException.createFromResponse(s1.body()?.status?.errorCode, s1.code()))
            ates.session.sessionId = null
        }
    }

    /**
     * secondRetry decides whether a rejected start may re-login and try again.
     */
    private class StartStreamingEmitter internal constructor(private val ates: Ates, val context: Context, val item: StreamingItem, val secondRetry: Boolean) : SingleOnSubscribe<StartStreamingResponse> {
        override fun subscribe(emitter: SingleEmitter<StartStreamingResponse>) {
            val sessionId = ates.session.sessionId
            val call = sessionId?.let {
                // The session id is sent as a JSESSIONID cookie string.
                ates.apiService.startStreamRequest(ates.buildStartStreamRequest(context, item), "JSESSIONID=$sessionId", ates.version.envRoute)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StartStreamingResponseListener(ates, this, emitter),
                    StartStreamingErrorListener(ates, this, emitter))
            }
            // No session id means no request: the caller gets NoSession at once, with no re-login
            // attempt.
            if(call == null)
                emitter.onError(AtesException(ErrorCode.NoSession))
        }
    }

    private class StartStreamingResponseListener(
        private val ates: Ates,
        private val startEmitter: StartStreamingEmitter,
        private val emitter: SingleEmitter<StartStreamingResponse>
    ) :
        Consumer<Response<StartStreamingResponse>> {
        override fun accept(s1: Response<StartStreamingResponse>) {
            if (s1.body()?.status?.errorCode != null && s1.body()?.status?.errorCode == "0000") {
                emitter.onSuccess(s1.body()!!)
                return
            }

            // Example: startStreaming gets a non-"0000" status while auto-login is on. It
            // re-logins through loginOrQueue and retries with secondRetry false. If that retry is
            // rejected too, it takes the else branch, dispatches to listeners and reports the
            // error, so there is at most one retry.
            if (startEmitter.secondRetry && ates.isAutoLoginEnabled) {
                ates.loginOrQueue(ates.applicationContext).subscribeOn(Schedulers.io())
                    .subscribe(
                        { session: Session? ->
                            ates.createStreamingSingle(startEmitter.context, startEmitter.item, false).subscribeOn(Schedulers.io())
                                .subscribe(
                                    { s12 -> emitter.onSuccess(s12) }
                                ) { e -> emitter.onError(e) }
                        }
                    ) { e -> emitter.onError(e) }
            } else {
                // With no retry left, listeners are asked to re-login so a later call may find a
                // fresh session.
                ates.dispatchToListeners()
                if (!emitter.isDisposed) {
                    emitter.onError(AtesException.createFromResponse(s1.body()?.status?.errorCode, s1.code()))
                }
            }
        }

    }

    private class StartStreamingErrorListener(
        private val ates: Ates,
        startEmitter: StartStreamingEmitter,
        private val emitter: SingleEmitter<StartStreamingResponse>
    ) :
        Consumer<Throwable> {
        /**
         * Transport failures are never retried here; they only trigger a listener dispatch and
         * pass the wrapped error on.
         */
        override fun accept(e: Throwable) {
            ates.dispatchToListeners()
            if (!emitter.isDisposed) {
                emitter.onError(AtesException.wrapThrowable(e))
            }
        }
    }

    private object UndeliverableErrorHandler : Consumer<Throwable> {
        /**
         * Handles errors RxJava can no longer deliver. IO, socket and interrupt errors are
         * dropped. Null-pointer, illegal-argument and illegal-state errors go to the current
         * thread's uncaught handler if it has one. Any other type, and an UndeliverableException
         * itself, is not forwarded.
         */
        override fun accept(e: Throwable) {

            if (e is UndeliverableException) {
                val cause = e.cause
            } else {
                if (e is IOException || e is SocketException) {
                    return
                }
                if (e is InterruptedException) {
                    return
                }
                if (e is NullPointerException || e is IllegalArgumentException) {
                    val currentThread = Thread.currentThread()
                    currentThread.uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
                } else if (e is IllegalStateException) {
                    val currentThread = Thread.currentThread()
                    currentThread.uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
                }
            }
        }
    }

    private fun initRxErrorHandler(){
        RxJavaPlugins.setErrorHandler(UndeliverableErrorHandler)
    }
}
