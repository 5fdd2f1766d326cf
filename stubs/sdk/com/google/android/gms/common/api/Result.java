// Stand-in for Google Play services common.api (Play services is a host on the device, not here): the result of an API call.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
