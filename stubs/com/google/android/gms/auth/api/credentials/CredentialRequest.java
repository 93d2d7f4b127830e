// Stand-in for Google Play services auth (play-services-auth, Smart Lock for Passwords): what a
// credential request asks for.
package com.google.android.gms.auth.api.credentials;

import androidx.annotation.NonNull;

public final class CredentialRequest {

    private final boolean passwordLoginSupported;
    private final String[] accountTypes;

    private CredentialRequest(boolean passwordLoginSupported, String[] accountTypes) {
        this.passwordLoginSupported = passwordLoginSupported;
        this.accountTypes = accountTypes;
    }

    public boolean isPasswordLoginSupported() {
        return passwordLoginSupported;
    }

    @NonNull
    public String[] getAccountTypes() {
        return accountTypes;
    }

    public static final class Builder {
        private boolean passwordLoginSupported;
        private String[] accountTypes = new String[0];

        @NonNull
        public Builder setPasswordLoginSupported(boolean supported) {
            passwordLoginSupported = supported;
            return this;
        }

        @NonNull
        public Builder setAccountTypes(@NonNull String... accountTypes) {
            this.accountTypes = accountTypes != null ? accountTypes : new String[0];
            return this;
        }

        @NonNull
        public CredentialRequest build() {
            if (!passwordLoginSupported && accountTypes.length == 0) {
                throw new IllegalStateException("At least one authentication method must be specified");
            }
            return new CredentialRequest(passwordLoginSupported, accountTypes);
        }
    }
}
