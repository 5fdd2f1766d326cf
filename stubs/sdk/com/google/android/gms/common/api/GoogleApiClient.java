// Stand-in for Google Play services GoogleApiClient (Play services is a host on the device, not here): connect() reports
// connected and calls onConnected on the main thread. After the default account was cleared (Plus.AccountApi), a client
// that asked for scopes fails its next connect with SIGN_IN_REQUIRED, as the host does. enableAutoManage connects on the
// activity's start and disconnects on its stop. Stand-in only, not in the real library: standInClearDefaultAccount().
package com.google.android.gms.common.api;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class GoogleApiClient {
    private static final Map<FragmentActivity, Set<Integer>> AUTO_MANAGED = new WeakHashMap<>();

    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Set<Scope> scopes;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private int connectAttempt;
    private boolean defaultAccountCleared;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        connectionCallbacks = new ArrayList<>(builder.connectionCallbacks);
        failedListeners = new ArrayList<>(builder.failedListeners);
        scopes = new HashSet<>(builder.scopes);
    }

    public Context getContext() {
        return context;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Does nothing while connected or connecting; otherwise the outcome is delivered on the main thread. */
    public void connect() {
        if (connected || connectAttempt > 0) {
            return;
        }
        final int attempt = ++connectAttempt;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connectAttempt != attempt) {
                    return;
                }
                connectAttempt = 0;
                // The flag set by standInClearDefaultAccount is never reset, and the failure
                // result carries no resolution, so in this stub a client with scopes fails every
                // later connect with SIGN_IN_REQUIRED. On the host, completing the sign-in lets
                // the client connect again.
                if (defaultAccountCleared && !scopes.isEmpty()) {
                    ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED);
                    for (OnConnectionFailedListener listener : new ArrayList<>(failedListeners)) {
                        listener.onConnectionFailed(result);
                    }
                    return;
                }
                connected = true;
                for (ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks)) {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
        connectAttempt = 0;
    }

    /** Stand-in only: called by Plus.AccountApi.clearDefaultAccount; the next connect then needs a sign-in. */
    public void standInClearDefaultAccount() {
        defaultAccountCleared = true;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private final Set<Scope> scopes = new HashSet<>();
        private final List<String> apis = new ArrayList<>();
        private FragmentActivity autoManageActivity;
        private int autoManageClientId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            apis.add(api.getName());
            return this;
        }

        public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
            if (options == null) {
                throw new NullPointerException("Null options are not permitted for this Api");
            }
            // Here options is only checked for null and then dropped, and just the API's name is
            // kept. The real builder keeps the options and passes them on to that API.
            apis.add(api.getName());
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            connectionCallbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder enableAutoManage(FragmentActivity fragmentActivity, int clientId,
                                        OnConnectionFailedListener unresolvedConnectionFailedListener) {
            autoManageActivity = fragmentActivity;
            autoManageClientId = clientId;
            if (unresolvedConnectionFailedListener != null) {
                failedListeners.add(unresolvedConnectionFailedListener);
            }
            return this;
        }

        /** With enableAutoManage, a client id may be managed once per activity (IllegalStateException otherwise). */
        public GoogleApiClient build() {
            if (apis.isEmpty()) {
                throw new IllegalArgumentException("must call addApi() to add at least one API");
            }
            final GoogleApiClient client = new GoogleApiClient(this);
            final FragmentActivity activity = autoManageActivity;
            if (activity != null) {
                final int clientId = autoManageClientId;
                synchronized (AUTO_MANAGED) {
                    Set<Integer> ids = AUTO_MANAGED.get(activity);
                    if (ids == null) {
                        ids = new HashSet<>();
                        AUTO_MANAGED.put(activity, ids);
                    }
                    if (!ids.add(clientId)) {
                        throw new IllegalStateException("Already managing a GoogleApiClient with id " + clientId);
                    }
                }
                activity.getLifecycle().addObserver(new GenericLifecycleObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_START) {
                            client.connect();
                        } else if (event == Lifecycle.Event.ON_STOP) {
                            client.disconnect();
                        } else if (event == Lifecycle.Event.ON_DESTROY) {
                            synchronized (AUTO_MANAGED) {
                                Set<Integer> ids = AUTO_MANAGED.get(activity);
                                if (ids != null) {
                                    ids.remove(clientId);
                                }
                            }
                        }
                    }
                });
            }
            return client;
        }
    }
}
