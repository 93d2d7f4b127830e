// Stand-in for Google Play services auth (play-services-auth, Smart Lock for Passwords): the
// answer to a credential request.
package com.google.android.gms.auth.api.credentials;

public class CredentialRequestResponse {

    private final Credential credential;

    CredentialRequestResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}
