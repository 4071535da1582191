package analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.n_2;
import com.google.android.gms.internal.measurement.y2_2;
import com.google.firebase.analytics.connector.internal.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import p7.f_2;

import p8.d_2;

/**
 * Process-wide connector. One instance is created lazily and reused for every later call to
 * initialize.
 */
public class AnalyticsConnectorImpl implements AnalyticsConnector {
    private static volatile AnalyticsConnector instance;
    private final k6.a_2 measurementService;
    final Map listeners;

    private AnalyticsConnectorImpl(k6.a_2 measurementService) {
        n_2.m(measurementService);
        this.measurementService = measurementService;
        this.listeners = new ConcurrentHashMap();
    }

    public static AnalyticsConnector initialize(f_2 firebaseApp, Context context, d_2 subscriber) {
        n_2.m(firebaseApp);
        n_2.m(context);
        n_2.m(subscriber);
        n_2.m(context.getApplicationContext());
        // Double-checked locking. The volatile field makes the published instance visible to other
        // threads, and the outer check skips the lock once it is set.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    // Capacity 1 because at most one key is ever put.
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.u()) {
                        subscriber.b(p7.b_2.class, Runnable::run, event -> {
                            throw null;
                        });
                        // Put only when firebaseApp.u() is true; otherwise the bundle stays empty.
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.t());
                    }
                    instance = new AnalyticsConnectorImpl(y2_2.g(context, null, null, null, bundle).y());
                }
            }
        }
        return instance;
    }

    /**
     * False for an empty origin, a missing key or a null value, so only a real registered listener
     * counts.
     */
    private final boolean hasListener(String str) {
        return (str.isEmpty() || !this.listeners.containsKey(str) || this.listeners.get(str) == null) ? false : true;
    }

    @Override
    public Map getUserProperties(boolean includeAuthenticatedUser) {
        return this.measurementService.m(null, null, includeAuthenticatedUser);
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        // Substitute an empty bundle so the checks below never see null.
        if (params == null) {
            params = new Bundle();
        }
        // The event is forwarded only if all three checks pass; otherwise it is dropped without
        // notice.
        if (c_2.j(origin) && c_2.e(name, params) && c_2.g(origin, name, params)) {
            c_2.d(origin, name, params);
            this.measurementService.n(origin, name, params);
        }
    }

    @Override
    public int getMaxUserProperties(String origin) {
        return this.measurementService.l(origin);
    }

    @Override
    public void clearConditionalUserProperty(String origin, String name, Bundle bundle) {
        // A null name skips the check and clears unconditionally.
        if (name == null || c_2.e(name, bundle)) {
            this.measurementService.b(origin, name, bundle);
        }
    }

    @Override
    public List getConditionalUserProperties(String origin, String name) {
        ArrayList arrayList = new ArrayList();
        for (Bundle bundle : (List<Bundle>) this.measurementService.g(origin, name)) {
            arrayList.add(c_2.c(bundle));
        }
        return arrayList;
    }

    @Override
    public AnalyticsConnector.ListenerHandle registerAnalyticsListener(String origin, AnalyticsConnector.AnalyticsMessageListener listener) {
        Object obj;
        n_2.m(listener);
        // Returns null for a rejected origin, or when the origin already has a listener. This
        // keeps at most one listener per origin.
        if (!c_2.j(origin) || hasListener(origin)) {
            return null;
        }
        k6.a_2 service = this.measurementService;
        // Only "fiam" and "clx" get a listener; any other origin returns null and registers
        // nothing.
        if ("fiam".equals(origin)) {
            obj = new com.google.firebase.analytics.connector.internal.b_2(service, listener);
        } else {
            obj = "clx".equals(origin) ? new com.google.firebase.analytics.connector.internal.d_2(service, listener) : null;
        }
        if (obj == null) {
            return null;
        }
        this.listeners.put(origin, obj);
        return new AnalyticsConnector.ListenerHandle() {
        };
    }

    @Override
    public void setConditionalUserProperty(AnalyticsConnector.ConditionalUserProperty userProperty) {
        if (c_2.h(userProperty)) {
            this.measurementService.r(c_2.a(userProperty));
        }
    }

    @Override
    public void setUserProperty(String origin, String name, Object value) {
        if (c_2.j(origin) && c_2.f(origin, name)) {
            this.measurementService.u(origin, name, value);
        }
    }
}
