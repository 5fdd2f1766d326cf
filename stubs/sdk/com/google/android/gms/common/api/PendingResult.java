// Stand-in for Google Play services common.api (Play services is a host on the device, not here): a result still to come.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    /** The callback runs on the main thread once the result is ready. */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
