/*
 * Handles email and password sign-in: input is checked, the Ates login runs on an io thread, and
 * on success the credentials are saved through the credential manager before loginResult carries
 * the session. requestCredentials can start the same flow from a stored password credential. Field
 * errors, results and resolvable save failures go out through separate LiveData for the UI to
 * observe.
 */
package miroria.voo.be.voo_mobile.viewmodel

import android.content.Context
import android.content.IntentSender
import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import be.vootvplus.app.R
import com.example.atessdk.Ates
import com.example.atessdk.data.model.Session
import com.example.atessdk.repository.AtesException
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnCompleteListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.adapters.Resource

class SignInViewModel(private val ates: Ates, private val context: Context, private val smartLockManager: CredentialManager) : ViewModel() {
    val loginResult = MutableLiveData<Resource<Session>>()
    val emailError = MutableLiveData<Int>()
    val passwordError = MutableLiveData<Int>()
    val resolutionRequest = MutableLiveData<ResolvableApiException>()

    private val disposables = CompositeDisposable()

    init {
        Credentials.getClient(context)
    }

    private fun validateInput(email: String, password: String?): Boolean {
        var isValid = true
        emailError.setValue(0)
        passwordError.setValue(0)
        if (email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            isValid = true
        } else {
            isValid = false
            emailError.setValue(R.string.error_invalid_empty_email)
        }
        if (password.isNullOrEmpty()) {
            isValid = false
            passwordError.setValue(R.string.error_empty_password)
        }
        return isValid
    }

    private fun signInWithCredential(credential: Credential) {
        // Sign-in happens only when the account type is null (a password credential). Otherwise the
        // credential is ignored and nothing is published.
        if(credential.accountType == null) {
            val email = credential.id
            val password = credential.password!!
            signIn(email, password)
        }
    }

    // A failed save still completes the sign-in unless the user can resolve it
    private fun saveCredentials(email: String, password: String, session: Session) {
        smartLockManager.save(email, password, OnCompleteListener<Void> { task ->
            if (task.isSuccessful) {
                // loginResult gets the session only after the save completes, wrapped with
                // Resource.loading.
                loginResult.setValue(Resource.loading(session))
            }
            else {
                val exception = task.exception
                if (exception is ResolvableApiException) {
                    try {
                        // In this branch loginResult is left unset, and the UI receives the
                        // exception to start the resolution.
                        resolutionRequest.setValue(exception)
                    } catch (e: IntentSender.SendIntentException) {
                    }
                }
                else {
                    loginResult.setValue(Resource.loading(session))
                }
            }
        })
    }

    fun requestCredentials() {
        // A failed request or a null result is ignored, so no LiveData changes.
        smartLockManager.request { task ->
            if (task.isSuccessful) {
                val credentialResult = task.result
                if (credentialResult != null) {
                    signInWithCredential(credentialResult.credential)
                }
            }
        }
    }

    fun signIn(username: String, password: String?) {
        // Invalid input stops here with only the field errors published.
        if (!validateInput(username, password)) return
        // Resource.success with null data is published before the login call starts.
        loginResult.setValue(Resource.success(null))

        // The login runs on an io thread and its callbacks return on the main thread, where
        // setValue is allowed; errors use the AtesException detail when present, else the
        // throwable's localized message.
        disposables.add(ates.login(context, username, password!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<Session> { session ->
                            saveCredentials(username, password, session)
                        },
                        Consumer<Throwable> { throwable: Throwable ->
                            loginResult.setValue(Resource.error((throwable as? AtesException)?.detail ?: throwable.localizedMessage, null))
                        }
                ))
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes the login subscription so its callbacks no longer run after the
        // ViewModel is gone.
        disposables.clear()
    }
}
