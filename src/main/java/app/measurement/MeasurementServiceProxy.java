/*
 * Client-side binder proxy implementing MeasurementService: each method fills a request Parcel
 * from obtainRequest in a fixed argument order and sends it under its own transaction code. Calls
 * that return data use transactWithReply, read the result from the reply and recycle it; the rest
 * use transactNoReply. Codes in use: 1 logEvent, 2 queueUserProperty, 4 beginSession, 6
 * resetAnalyticsData, 9 bundleEventForUpload, 10 sendTimestampedLog, 11 getAppInstanceId, 12
 * setConditionalUserProperty, 14 to 17 the four property queries, 18 endSession, 19 setConsent, 20
 * performAction.
 */
package app.measurement;

import app.ipc.BaseBinderProxy;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends BaseBinderProxy
        implements MeasurementService {
    @Override
    public final String getAppInstanceId(AppCallback appCallback) {
        Parcel data = obtainRequest();
        com.google.android.gms.internal.measurement.x_2.b(data, appCallback);
        // The reply is read as one string before recycle, since a recycled Parcel must not be
        // read.
        Parcel reply = transactWithReply(data, 11);
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override
    public final void sendTimestampedLog(long timestamp, String name, String origin, String appId) {
        Parcel data = obtainRequest();
        // Parcel data is positional, so these writes, one long then three strings, must stay in
        // the order the receiver reads them.
        data.writeLong(timestamp);
        data.writeString(name);
        data.writeString(origin);
        data.writeString(appId);
        transactNoReply(data, 10);
    }

    @Override
    public final List getConditionalUserProperties(String origin, String prefix, AppCallback appCallback) {
        Parcel data = obtainRequest();
        data.writeString(origin);
        data.writeString(prefix);
        com.google.android.gms.internal.measurement.x_2.b(data, appCallback);
        Parcel reply = transactWithReply(data, 16);
        // Elements of the reply's typed list are rebuilt with MimeTypeRegistry.CREATOR, so the
        // result is an ArrayList of MimeTypeRegistry.
        ArrayList result = reply.createTypedArrayList(MimeTypeRegistry.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final void queueUserProperty(UserPropertyParcel userPropertyParcel, AppCallback appCallback) {
        Parcel data = obtainRequest();
        // The property goes before the callback; both go through x_2.b.
        com.google.android.gms.internal.measurement.x_2.b(data, userPropertyParcel);
        com.google.android.gms.internal.measurement.x_2.b(data, appCallback);
        transactNoReply(data, 2);
    }

    @Override
    public final void resetAnalyticsData(AppCallback appCallback) {
        Parcel data = obtainRequest();
        com.google.android.gms.internal.measurement.x_2.b(data, appCallback);
        transactNoReply(data, 6);
    }

    @Override
    public final void performAction(AppCallback appCallback) {
        Parcel data = obtainRequest();
        com.google.android.gms.internal.measurement.x_2.b(data, appCallback);
        transactNoReply(data, 20);
    }

    @Override
    public final void setConsent(Bundle bundle, AppCallback appCallback) {
        Parcel data = obtainRequest();
        // Bundle first, then callback, sent one-way under code 19.
        com.google.android.gms.internal.measurement.x_2.b(data, bundle);
        com.google.android.gms.internal.measurement.x_2.b(data, appCallback);
        transactNoReply(data, 19);
    }

    @Override
    public final List getConditionalUserPropertiesForApp(String appId, String origin, String prefix) {
        Parcel data = obtainRequest();
        // The app id is not sent; null is written in its place
        data.writeString(null);
        // Origin and prefix follow the null slot, with no callback, under code 17.
        data.writeString(origin);
        data.writeString(prefix);
        Parcel reply = transactWithReply(data, 17);
        ArrayList result = reply.createTypedArrayList(MimeTypeRegistry.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final List getUserProperties(String origin, String prefix, boolean includeAll, AppCallback appCallback) {
        Parcel data = obtainRequest();
        data.writeString(origin);
        data.writeString(prefix);
        ClassLoader classLoader = com.google.android.gms.internal.measurement.x_2.a;
        // The boolean travels as an int, 1 for true and 0 for false, between the prefix and the
        // callback.
        data.writeInt(includeAll ? 1 : 0);
        com.google.android.gms.internal.measurement.x_2.b(data, appCallback);
        Parcel reply = transactWithReply(data, 14);
        // Replies to both user property queries decode with UserPropertyParcel.CREATOR.
        ArrayList result = reply.createTypedArrayList(UserPropertyParcel.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final List getUserPropertiesForOrigin(String appId, String origin, String prefix, boolean includeAll) {
        Parcel data = obtainRequest();
        // The app id is not sent; null is written in its place
        data.writeString(null);
        data.writeString(origin);
        data.writeString(prefix);
        ClassLoader classLoader = com.google.android.gms.internal.measurement.x_2.a;
        // Same layout as getUserProperties except the leading null string and no callback; sent
        // under code 15.
        data.writeInt(includeAll ? 1 : 0);
        Parcel reply = transactWithReply(data, 15);
        ArrayList result = reply.createTypedArrayList(UserPropertyParcel.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final void logEvent(EventParcel eventParcel, AppCallback appCallback) {
        Parcel data = obtainRequest();
        // Event then callback, sent one-way under code 1.
        com.google.android.gms.internal.measurement.x_2.b(data, eventParcel);
        com.google.android.gms.internal.measurement.x_2.b(data, appCallback);
        transactNoReply(data, 1);
    }

    @Override
    public final void endSession(AppCallback appCallback) {
        Parcel data = obtainRequest();
        com.google.android.gms.internal.measurement.x_2.b(data, appCallback);
        transactNoReply(data, 18);
    }

    @Override
    public final void beginSession(AppCallback appCallback) {
        Parcel data = obtainRequest();
        com.google.android.gms.internal.measurement.x_2.b(data, appCallback);
        transactNoReply(data, 4);
    }

    @Override
    public final void setConditionalUserProperty(MimeTypeRegistry mimeTypeRegistry, AppCallback appCallback) {
        Parcel data = obtainRequest();
        com.google.android.gms.internal.measurement.x_2.b(data, mimeTypeRegistry);
        com.google.android.gms.internal.measurement.x_2.b(data, appCallback);
        transactNoReply(data, 12);
    }

    @Override
    public final byte[] bundleEventForUpload(EventParcel eventParcel, String appId) {
        Parcel data = obtainRequest();
        com.google.android.gms.internal.measurement.x_2.b(data, eventParcel);
        data.writeString(appId);
        Parcel reply = transactWithReply(data, 9);
        // The code 9 reply is a byte array, created from the reply before it is recycled; in the
        // request the event precedes the app id.
        byte[] result = reply.createByteArray();
        reply.recycle();
        return result;
    }

    public MeasurementServiceProxy(IBinder iBinder) {
        // The descriptor string names the remote interface that these transaction codes belong to.
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService", 3);
    }
}
