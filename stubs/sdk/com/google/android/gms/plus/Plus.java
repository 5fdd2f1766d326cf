// Stand-in for Google Play services plus (not served at a support-library version): the API, its scopes and options, and
// AccountApi, whose clearDefaultAccount makes the client's next connect need a sign-in, as the host does.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Unlike the Play services Plus class, this stub offers no PeopleApi or MomentsApi; AccountApi is
 * the only API object it provides.
 */
public final class Plus {
    public static final Api<PlusOptions> API = new Api<>("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");

    public static final Account AccountApi = new Account() {
        @Override
        public void clearDefaultAccount(GoogleApiClient googleApiClient) {
            if (!googleApiClient.isConnected()) {
                throw new IllegalStateException("GoogleApiClient must be connected.");
            }
            googleApiClient.standInClearDefaultAccount();
        }
    };

    private Plus() {
    }

    public static final class PlusOptions implements Api.ApiOptions.Optional {
        private final Set<String> visibleActivities;

        private PlusOptions(Set<String> visibleActivities) {
            this.visibleActivities = Collections.unmodifiableSet(visibleActivities);
        }

        @Override
        public String toString() {
            return "PlusOptions" + visibleActivities;
        }

        public static final class Builder {
            private final Set<String> visibleActivities = new LinkedHashSet<>();

            public Builder addActivityTypes(String... activityTypes) {
                visibleActivities.addAll(Arrays.asList(activityTypes));
                return this;
            }

            public PlusOptions build() {
                return new PlusOptions(new LinkedHashSet<>(visibleActivities));
            }
        }
    }
}
