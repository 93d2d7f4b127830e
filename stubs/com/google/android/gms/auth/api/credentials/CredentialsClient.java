// Stand-in for Google Play services auth (play-services-auth, Smart Lock for Passwords): the
// saved credentials live in memory; one per id, the last saved answers a request.
package com.google.android.gms.auth.api.credentials;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class CredentialsClient {

    private final Map<String, Credential> saved = new LinkedHashMap<>();

    CredentialsClient() {
    }

    /**
     * This stub ignores the request's account types and gives the last saved credential that has a
     * password, while the Play services client also matches account types.
     */
    @NonNull
    public synchronized Task<CredentialRequestResponse> request(@NonNull CredentialRequest request) {
        Credential found = null;
        for (Credential credential : saved.values()) {
            if (credential.getPassword() != null && request.isPasswordLoginSupported()) {
                found = credential;
            }
        }
        if (found == null) {
            return Tasks.forException(new IllegalStateException("No saved credential"));
        }
        return Tasks.forResult(new CredentialRequestResponse(found));
    }

    @NonNull
    public synchronized Task<Void> save(@NonNull Credential credential) {
        saved.remove(credential.getId());
        saved.put(credential.getId(), credential);
        return Tasks.forResult(null);
    }

    @NonNull
    public synchronized Task<Void> delete(@NonNull Credential credential) {
        if (saved.remove(credential.getId()) == null) {
            return Tasks.forException(new IllegalStateException("No such saved credential"));
        }
        return Tasks.forResult(null);
    }
}
