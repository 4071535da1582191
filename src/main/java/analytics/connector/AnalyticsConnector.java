package analytics.connector;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * The analytics connector AnalyticsConnectorImpl implements: what Firebase's own
 * AnalyticsConnector offers, under the names this copy uses.
 */
public interface AnalyticsConnector {
    Map getUserProperties(boolean includeAuthenticatedUser);

    void logEvent(String origin, String name, Bundle params);

    int getMaxUserProperties(String origin);

    void clearConditionalUserProperty(String origin, String name, Bundle bundle);

    List getConditionalUserProperties(String origin, String name);

    ListenerHandle registerAnalyticsListener(String origin, AnalyticsMessageListener listener);

    void setConditionalUserProperty(ConditionalUserProperty userProperty);

    void setUserProperty(String origin, String name, Object value);

    /** Returned for a registered listener. */
    interface ListenerHandle {
    }

    /** Told of the messages logged for its origin. */
    interface AnalyticsMessageListener extends com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener {
    }

    /** A user property that applies once its trigger event is logged. */
    class ConditionalUserProperty extends com.google.firebase.analytics.connector.AnalyticsConnector.ConditionalUserProperty {
    }
}
