package miroria.voo.be.voo_mobile.core

import androidx.lifecycle.MutableLiveData
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.OSDErrorRequest
import miroria.voo.be.voo_mobile.analytics.AnalyticsApi

class ErrorReporter(
    private val vooEventRepository: AnalyticsApi,
) {

    // Used to broadcast posted error codes.
    val errorLiveData: MutableLiveData<String?> = MutableLiveData()

    fun postError(errorCode: String) {
        // postValue may be called from any thread; observers get the value later on the main
        // thread.
        errorLiveData.postValue(errorCode)
    }

    /**
     * Every code is recorded, newest first, but only codes that match a known code are sent.
     */
    fun reportError(errorCode: String) {
        // If there are any known error codes of which the provided error code contains any of them
        // we will send the error.
        errorHistory.add(0, errorCode)
        // Substring match where the first listed code wins, so "XDRM1" reports "DRM".
        val error = knownErrorCodes.firstOrNull { code ->
            errorCode.contains(code)
        }

        error ?: run {
            return
        }

        val osdError = error ?: "UNKNOWN"

        // Send error
        val errorBuild = OSDErrorRequest.Builder(
                errorCode,
                osdError
        )
            .build()
        vooEventRepository.sendOsdError(errorBuild)
    }

    companion object {
        /**
         * Shared by all instances.
         */
        val errorHistory = mutableListOf<String>()

        // Error codes containing any of these are reported.
        private val knownErrorCodes = listOf("AT", "CW", "FML", "SC", "DRM", "CDN", "THEO")
    }

}
