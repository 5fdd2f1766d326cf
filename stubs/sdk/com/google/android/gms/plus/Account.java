// Stand-in for Google Play services plus (not served at a support-library version): the account API.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Account {
    void clearDefaultAccount(GoogleApiClient googleApiClient);
}
