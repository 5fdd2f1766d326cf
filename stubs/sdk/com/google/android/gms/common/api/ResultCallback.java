// Stand-in for Google Play services common.api (Play services is a host on the device, not here): receives a PendingResult's result.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
