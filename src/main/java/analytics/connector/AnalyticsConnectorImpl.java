/*
 * Wraps AppMeasurementSdk behind the AnalyticsConnector interface as a process-wide singleton.
 * initialize builds the single instance under double-checked locking, passing a bundle that
 * carries the app's data-collection default when it is the default app. Public calls forward to
 * the measurement service, most of them only after checks through zzc. Conditional user properties
 * are converted to and from Bundles by toBundle and fromBundle, and registered listener objects
 * are stored per origin in listeners.
 */
package analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.internal.zzc;
import com.google.firebase.events.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


public class AnalyticsConnectorImpl implements AnalyticsConnector {
    /**
     * volatile is needed for the double-checked locking in initialize, so that another thread
     * never sees a partly built instance.
     */
    private static volatile AnalyticsConnector instance;
    private final AppMeasurementSdk measurementService;
    /**
     * Maps an origin string to its listener object; this class adds entries in
     * registerAnalyticsListener and never removes them.
     */
    final Map listeners;

    private AnalyticsConnectorImpl(AppMeasurementSdk measurementService) {
        Preconditions.checkNotNull(measurementService);
        this.measurementService = measurementService;
        this.listeners = new ConcurrentHashMap();
    }

    /**
     * The arguments are checked on every call, but once an instance exists later calls return it
     * and ignore their own arguments.
     */
    public static AnalyticsConnector initialize(FirebaseApp firebaseApp, Context context, Subscriber subscriber) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.isDefaultApp()) {
                        subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
                            throw null;
                        });
                        // Put only when firebaseApp.isDefaultApp() is true; otherwise the bundle stays empty.
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }
                    instance = new AnalyticsConnectorImpl(AppMeasurementSdk.getInstance(context, null, null, null, bundle));
                }
            }
        }
        return instance;
    }

    private final boolean hasListener(String str) {
        // True only when str is non-empty and maps to a non-null entry, so an empty origin never
        // counts as registered.
        return (str.isEmpty() || !this.listeners.containsKey(str) || this.listeners.get(str) == null) ? false : true;
    }

    @Override
    public Map getUserProperties(boolean includeAuthenticatedUser) {
        return this.measurementService.getUserProperties(null, null, includeAuthenticatedUser);
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        // A missing params bundle becomes an empty one, so the checks and markReengagement always
        // have a bundle to read and write.
        if (params == null) {
            params = new Bundle();
        }
        // The event is logged only if all three checks pass, evaluated left to right; otherwise it
        // is dropped without any signal to the caller.
        if (zzc.zza(origin) && zzc.zzb(name, params) && zzc.zze(origin, name, params)) {
            markReengagement(origin, name, params);
            this.measurementService.logEvent(origin, name, params);
        }
    }

    @Override
    public int getMaxUserProperties(String origin) {
        return this.measurementService.getMaxUserProperties(origin);
    }

    @Override
    public void clearConditionalUserProperty(String origin, String name, Bundle bundle) {
        // A null name skips the check and goes straight to the service.
        if (name == null || zzc.zzb(name, bundle)) {
            this.measurementService.clearConditionalUserProperty(origin, name, bundle);
        }
    }

    @Override
    public List getConditionalUserProperties(String origin, String name) {
        ArrayList arrayList = new ArrayList();
        // Each returned Bundle is converted through fromBundle, keeping the service's order; the
        // element type is an unchecked cast.
        for (Bundle bundle : (List<Bundle>) this.measurementService.getConditionalUserProperties(origin, name)) {
            arrayList.add(fromBundle(bundle));
        }
        return arrayList;
    }

    @Override
    public AnalyticsConnector.ListenerHandle registerAnalyticsListener(String origin, AnalyticsConnector.AnalyticsMessageListener listener) {
        Object obj;
        Preconditions.checkNotNull(listener);
        // Returns null if the origin fails its check or already has a listener, so each origin
        // holds at most one.
        if (!zzc.zza(origin) || hasListener(origin)) {
            return null;
        }
        AppMeasurementSdk service = this.measurementService;
        // Only the origins "fiam" and "clx" produce a listener object; for any other origin, null
        // is returned and nothing is stored.
        if ("fiam".equals(origin)) {
            obj = new com.google.firebase.analytics.connector.internal.zze(service, listener);
        } else {
            obj = "clx".equals(origin) ? new com.google.firebase.analytics.connector.internal.zzg(service, listener) : null;
        }
        if (obj == null) {
            return null;
        }
        this.listeners.put(origin, obj);
        // The returned handle overrides nothing and keeps no reference to the stored entry.
        return new AnalyticsConnector.ListenerHandle() {
        };
    }

    @Override
    public void setConditionalUserProperty(AnalyticsConnector.ConditionalUserProperty userProperty) {
        // A property that fails isValid is dropped without any signal to the caller.
        if (isValid(userProperty)) {
            this.measurementService.setConditionalUserProperty(toBundle(userProperty));
        }
    }

    @Override
    public void setUserProperty(String origin, String name, Object value) {
        if (zzc.zza(origin) && zzc.zzd(origin, name)) {
            this.measurementService.setUserProperty(origin, name, value);
        }
    }

    // The served connector no longer has the helpers this copy called; their work, as Firebase's
    // own connector does it: "_r" marks a Crashlytics app exception, and conditional user
    // properties travel as Bundles under AppMeasurementSdk.ConditionalUserProperty's keys.
    private static void markReengagement(String origin, String name, Bundle params) {
        // params is modified in place before logging, so a Bundle passed by the caller also gains
        // this key when the origin and name match.
        if ("clx".equals(origin) && "_ae".equals(name)) {
            params.putLong("_r", 1L);
        }
    }

    private static boolean isValidEvent(String origin, String name, Bundle params) {
        // A null event name counts as valid, so an absent optional event does not block the
        // property.
        return name == null || (zzc.zzb(name, params) && zzc.zze(origin, name, params));
    }

    private static boolean isValid(AnalyticsConnector.ConditionalUserProperty p) {
        // A null property or origin fails before the origin check runs; the expired, triggered and
        // timed-out events must each pass isValidEvent.
        return p != null && p.origin != null && zzc.zza(p.origin) && zzc.zzd(p.origin, p.name)
                && isValidEvent(p.origin, p.expiredEventName, p.expiredEventParams)
                && isValidEvent(p.origin, p.triggeredEventName, p.triggeredEventParams)
                && isValidEvent(p.origin, p.timedOutEventName, p.timedOutEventParams);
    }

    private static Bundle toBundle(AnalyticsConnector.ConditionalUserProperty p) {
        Bundle b = new Bundle();
        b.putString(AppMeasurementSdk.ConditionalUserProperty.ORIGIN, p.origin);
        b.putString(AppMeasurementSdk.ConditionalUserProperty.NAME, p.name);
        // The value is stored by its type: Long as long, Double as double, and anything else as
        // String.valueOf, so an Integer 5 becomes "5". A null value writes no key.
        if (p.value instanceof Long) {
            b.putLong(AppMeasurementSdk.ConditionalUserProperty.VALUE, (Long) p.value);
        } else if (p.value instanceof Double) {
            b.putDouble(AppMeasurementSdk.ConditionalUserProperty.VALUE, (Double) p.value);
        } else if (p.value != null) {
            b.putString(AppMeasurementSdk.ConditionalUserProperty.VALUE, String.valueOf(p.value));
        }
        b.putString(AppMeasurementSdk.ConditionalUserProperty.TRIGGER_EVENT_NAME, p.triggerEventName);
        // The primitive fields are always written, so a zero timeout or timestamp is stored
        // explicitly.
        b.putLong(AppMeasurementSdk.ConditionalUserProperty.TRIGGER_TIMEOUT, p.triggerTimeout);
        b.putString(AppMeasurementSdk.ConditionalUserProperty.TIMED_OUT_EVENT_NAME, p.timedOutEventName);
        b.putBundle(AppMeasurementSdk.ConditionalUserProperty.TIMED_OUT_EVENT_PARAMS, p.timedOutEventParams);
        b.putString(AppMeasurementSdk.ConditionalUserProperty.TRIGGERED_EVENT_NAME, p.triggeredEventName);
        b.putBundle(AppMeasurementSdk.ConditionalUserProperty.TRIGGERED_EVENT_PARAMS, p.triggeredEventParams);
        b.putLong(AppMeasurementSdk.ConditionalUserProperty.TIME_TO_LIVE, p.timeToLive);
        b.putString(AppMeasurementSdk.ConditionalUserProperty.EXPIRED_EVENT_NAME, p.expiredEventName);
        b.putBundle(AppMeasurementSdk.ConditionalUserProperty.EXPIRED_EVENT_PARAMS, p.expiredEventParams);
        b.putLong(AppMeasurementSdk.ConditionalUserProperty.CREATION_TIMESTAMP, p.creationTimestamp);
        b.putBoolean(AppMeasurementSdk.ConditionalUserProperty.ACTIVE, p.active);
        b.putLong(AppMeasurementSdk.ConditionalUserProperty.TRIGGERED_TIMESTAMP, p.triggeredTimestamp);
        return b;
    }

    private static AnalyticsConnector.ConditionalUserProperty fromBundle(Bundle b) {
        AnalyticsConnector.ConditionalUserProperty p = new AnalyticsConnector.ConditionalUserProperty();
        p.origin = b.getString(AppMeasurementSdk.ConditionalUserProperty.ORIGIN);
        p.name = b.getString(AppMeasurementSdk.ConditionalUserProperty.NAME);
        // The value is read with a generic get, so it comes back as whatever type toBundle wrote;
        // an Integer 5 that went through toBundle returns as the String "5".
        p.value = b.get(AppMeasurementSdk.ConditionalUserProperty.VALUE);
        p.triggerEventName = b.getString(AppMeasurementSdk.ConditionalUserProperty.TRIGGER_EVENT_NAME);
        // getLong and getBoolean return 0 and false for missing keys, so a sparse Bundle still
        // yields a fully filled property.
        p.triggerTimeout = b.getLong(AppMeasurementSdk.ConditionalUserProperty.TRIGGER_TIMEOUT);
        p.timedOutEventName = b.getString(AppMeasurementSdk.ConditionalUserProperty.TIMED_OUT_EVENT_NAME);
        p.timedOutEventParams = b.getBundle(AppMeasurementSdk.ConditionalUserProperty.TIMED_OUT_EVENT_PARAMS);
        p.triggeredEventName = b.getString(AppMeasurementSdk.ConditionalUserProperty.TRIGGERED_EVENT_NAME);
        p.triggeredEventParams = b.getBundle(AppMeasurementSdk.ConditionalUserProperty.TRIGGERED_EVENT_PARAMS);
        p.timeToLive = b.getLong(AppMeasurementSdk.ConditionalUserProperty.TIME_TO_LIVE);
        p.expiredEventName = b.getString(AppMeasurementSdk.ConditionalUserProperty.EXPIRED_EVENT_NAME);
        p.expiredEventParams = b.getBundle(AppMeasurementSdk.ConditionalUserProperty.EXPIRED_EVENT_PARAMS);
        p.creationTimestamp = b.getLong(AppMeasurementSdk.ConditionalUserProperty.CREATION_TIMESTAMP);
        p.active = b.getBoolean(AppMeasurementSdk.ConditionalUserProperty.ACTIVE);
        p.triggeredTimestamp = b.getLong(AppMeasurementSdk.ConditionalUserProperty.TRIGGERED_TIMESTAMP);
        return p;
    }
}
