/*
 * Copies the client, device, OS, app, user and inference parts of a SessionConfig into typed final
 * fields. The casts happen once, at construction.
 */
package app.inference.stats;

import session.SessionConfig;

public final class InferenceContext {
    public final ClientInfo clientInfo;
    public final DeviceInfo deviceInfo;
    public final OsInfo osInfo;
    public final AppInfo appInfo;
    public final UserInfo userInfo;
    public final CheckableHolder inferenceInfo;

    public InferenceContext(SessionConfig sessionConfig) {
        // Any field holding an object of another type throws ClassCastException here; a null field
        // passes the cast and stays null.
        this.clientInfo = (ClientInfo) sessionConfig.clientInfo;
        this.deviceInfo = (DeviceInfo) sessionConfig.deviceInfo;
        this.osInfo = (OsInfo) sessionConfig.osInfo;
        this.appInfo = (AppInfo) sessionConfig.appInfo;
        this.userInfo = (UserInfo) sessionConfig.userInfo;
        this.inferenceInfo = (CheckableHolder) sessionConfig.inferenceInfo;
    }
}
