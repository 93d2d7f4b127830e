// Stand-in for Google Play services auth (play-services-auth, Smart Lock for Passwords): a saved
// sign-in (id + password) as the Credentials stand-in keeps it.
package com.google.android.gms.auth.api.credentials;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Credential {

    private final String id;
    private final String password;
    private final String accountType;

    private Credential(String id, String password, String accountType) {
        this.id = id;
        this.password = password;
        this.accountType = accountType;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public String getPassword() {
        return password;
    }

    /** Null for a password credential. */
    @Nullable
    public String getAccountType() {
        return accountType;
    }

    public static class Builder {
        private final String id;
        private String password;

        public Builder(@NonNull String id) {
            this.id = id;
        }

        @NonNull
        public Builder setPassword(@Nullable String password) {
            this.password = password;
            return this;
        }

        @NonNull
        public Credential build() {
            return new Credential(id, password, null);
        }
    }
}
