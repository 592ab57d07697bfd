/*
 * Binder interface to a measurement service covering app instance ids, timestamped logs, events,
 * user and conditional user properties, consent, sessions and event bundling for upload.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface MeasurementService
        extends IInterface {
    String getAppInstanceId(AppCallback appCallback);

    void sendTimestampedLog(long timestamp, String name, String origin, String appId);

    List getConditionalUserProperties(String origin, String prefix, AppCallback appCallback);

    void queueUserProperty(UserPropertyParcel userPropertyParcel, AppCallback appCallback);

    void resetAnalyticsData(AppCallback appCallback);

    void performAction(AppCallback appCallback);

    void setConsent(Bundle bundle, AppCallback appCallback);

    /**
     * Variant keyed by app id and origin, taking no AppCallback.
     */
    List getConditionalUserPropertiesForApp(String appId, String origin, String prefix);

    List getUserProperties(String origin, String prefix, boolean includeAll, AppCallback appCallback);

    /**
     * Same lookup as getUserProperties but keyed by app id instead of a callback; includeAll is
     * passed through as a flag.
     */
    List getUserPropertiesForOrigin(String appId, String origin, String prefix, boolean includeAll);

    void logEvent(EventParcel eventParcel, AppCallback appCallback);

    void endSession(AppCallback appCallback);

    void beginSession(AppCallback appCallback);

    void setConditionalUserProperty(MimeTypeRegistry mimeTypeRegistry, AppCallback appCallback);

    /**
     * Returns the bundled event as raw bytes for the given app id.
     */
    byte[] bundleEventForUpload(EventParcel eventParcel, String appId);
}
