/*
 * Wraps the Google Play services Credentials client to look up, save and delete a saved password
 * credential. request and deleteCredentials build the same CredentialRequest. request hands the
 * lookup result to the caller, while deleteCredentials does the lookup itself and then asks the
 * client to delete what it found. save stores a mail and password pair, and each call reports
 * through a Task completion listener.
 */
package miroria.voo.be.voo_mobile.core

import android.content.Context
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.tasks.OnCompleteListener

class CredentialManager(context: Context) {
    private val client: CredentialsClient = Credentials.getClient(context)

    fun request(onCompleteListener: OnCompleteListener<CredentialRequestResponse>) {
        val showDialog = true
        val isIdentityProviderUrl = "https://login.example/"

        // deleteCredentials builds the same request, so both look up the same saved credential.
        val crb = CredentialRequest.Builder()
            .setPasswordLoginSupported(showDialog)
            .setAccountTypes(isIdentityProviderUrl)

        val cr = crb.build()

        client.request(cr).addOnCompleteListener(onCompleteListener)
    }

    fun deleteCredentials(onLoggedOut: () -> Unit = {}) {
        val showDialog = true
        val isIdentityProviderUrl = "https://login.example/"

        val crb = CredentialRequest.Builder()
            .setPasswordLoginSupported(showDialog)
            .setAccountTypes(isIdentityProviderUrl)

        val cr = crb.build()

        client.request(cr).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                task.result?.let {
                    client.delete(it.credential).addOnCompleteListener {
                        // The outcome of the deletion is ignored
                    }
                }
            }

            // onLoggedOut runs once the lookup completes, whether it succeeded or failed, and it
            // does not wait for the delete call started above.
            onLoggedOut()
        }
    }

    fun save(mail: String, password: String, onCompleteListener: OnCompleteListener<Void>) {
        // The mail becomes the credential's id, with the password attached to it.
        val builder = Credential.Builder(mail)
            .setPassword(password)
        val credential = builder.build()

        client.save(credential).addOnCompleteListener(onCompleteListener)
    }
}
