/*
 * Runnable that carries four untyped arguments and an int, and whose run branches on a task type
 * fixed by whichever constructor built it. Type 0 handles a deferred deep link network response:
 * it checks status and error, parses the JSON body, validates the link against installed
 * activities, logs a campaign event, persists the link and broadcasts. Type 1 names pairs of views
 * from parallel lists. Types 2 and 3 hand follow-up work to executors. Arguments are stored as
 * Object and cast in run, so each slot must hold the type its constructor declares.
 */
package app.measurement;

import app.base.BaseTask;
import app.core.ResponseHandler;
import app.diff.ModelDiffResult;
import app.views.ViewHelper;
import app.views.ViewProperties;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/// Runnable that performs one of several deferred actions, selected by the task type
public final class DispatchTask implements Runnable {

    /**
     * Set by the constructor: 0 response handling, 1 view naming, 2 and 3 executor hand-off; run
     * sends every value other than 0, 1 and 2 to the default branch.
     */
    public final int taskType;
    /**
     * HTTP status code for type 0, number of list entries to process for type 1, and a value
     * passed on unchanged for types 2 and 3.
     */
    public final int count;

    /**
     * Stored untyped and cast in run per task type; a slot holding the wrong type fails there with
     * ClassCastException.
     */
    public final Object firstArg, secondArg, thirdArg, fourthArg;

    /**
     * Type 0: response handler whose target must be a RowModel, HTTP status code, request
     * IOException or null, and raw body bytes.
     */
    public DispatchTask(ResponseHandler firstArg, int count, IOException secondArg, byte[] thirdArg, Map fourthArg) {
        taskType = 0;
        this.firstArg = firstArg;
        this.count = count;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    public DispatchTask(com.airbnb.epoxy.c_2 fourthArg, com.airbnb.epoxy.a_2 firstArg, int count, com.airbnb.epoxy.m secondArg, ArrayList thirdArg) {
        taskType = 3;
        this.fourthArg = fourthArg;
        this.firstArg = firstArg;
        this.count = count;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    /**
     * Type 1: count entries are read from each of the four lists, so every list needs at least
     * count elements or run throws IndexOutOfBoundsException.
     */
    public DispatchTask(int count, ArrayList firstArg, ArrayList secondArg, ArrayList thirdArg, ArrayList fourthArg) {
        taskType = 1;
        this.count = count;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    public DispatchTask(androidx.recyclerview.widget.i_2 fourthArg, List firstArg, List secondArg, int count, Runnable thirdArg) {
        taskType = 2;
        this.fourthArg = fourthArg;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.count = count;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                ResponseHandler response = (ResponseHandler) firstArg;
                RowModel rowModel = (RowModel) response.target;
                AnalyticsContext analytics = rowModel.analytics;
                BaseTask ddpTask = analytics.deepLinkTask;

                int statusCode = count;
                // True for any status outside 200, 204 and 304; for example 404 logs a warning and
                // returns before the exception or body is looked at.
                boolean notNotModified = statusCode != 200 && statusCode != 204 && statusCode != 304;

                IOException exception = (IOException) secondArg;
                AnalyticsLogger logger = analytics.logger;

                if (notNotModified) {
                    AnalyticsContext.verifyComponent(logger);
                    logger.warnings.logWithArgs(Integer.valueOf(statusCode), exception, "Network Request for Deferred Deep Link failed. response, exception");
                    return;
                }

                // A passing status with a non-null exception skips this block and ends at the same
                // warning below.
                if (exception == null) {
                    ConfigState config = analytics.configState;
                    AnalyticsContext.verifyTask(config);
                    // Marked retrieved before the body is checked, so an empty, unparsable or
                    // unresolvable response still counts as retrieved.
                    config.deepLinkRetrieved.set(true);
                    byte[] body = (byte[]) thirdArg;
                    if (body == null || body.length == 0) {
                        AnalyticsContext.verifyComponent(logger);
                        logger.notices.log("Deferred Deep Link response empty.");
                        return;
                    }
                    String response1 = new String(body);
                    String deepLink = "";
                    String str = "gclid";
                    String gclid = "";
                    String str1 = "deeplink";
                    String deepLink2;
                    String gclid2;
                    double timestamp = 0.0D;
                    try {
                        JSONObject json = new JSONObject(response1);
                        deepLink2 = json.optString(str1, deepLink);
                        gclid2 = json.optString(str, gclid);
                        timestamp = json.optDouble("timestamp", timestamp);
                        deepLink = deepLink2;
                        gclid = gclid2;
                        if (TextUtils.isEmpty(deepLink)) {
                            AnalyticsContext.verifyComponent(logger);
                            logger.notices.log("Deferred Deep Link is empty.");
                            return;
                        }

                        AnalyticsContext.verifyTask(ddpTask);
                        AnalyticsContext analytics1 = (AnalyticsContext) ddpTask.owner;
                        Context context = analytics1.appContext;
                        // The deep link is only accepted when some activity can open it
                        boolean resolvable = false;
                        if (!TextUtils.isEmpty(deepLink)) {
                            // Asks the package manager for activities handling a VIEW intent on
                            // the link; a null or empty result rejects the link and logs gclid and
                            // link as a warning.
                            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(
                                    new Intent("android.intent.action.VIEW", Uri.parse(deepLink)), 0);
                            resolvable = activities != null && !activities.isEmpty();
                        }
                        if (!resolvable) {
                            AnalyticsContext.verifyComponent(logger);
                            logger.warnings.logWithArgs(gclid, deepLink, "Deferred Deep Link validation failed. gclid, deep link");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("gclid", gclid);
                        bundle.putString("_cis", "ddp");
                        // Records a _cmp event with origin auto, carrying the gclid and _cis set
                        // to ddp, before the link is stored.
                        analytics.eventLogger.logEvent("auto", "_cmp", bundle);
                        if (TextUtils.isEmpty(deepLink)) return;
                        try {
                            SharedPreferences.Editor editor = context.getSharedPreferences(
                                    "google.analytics.deferred.deeplink.prefs", 0).edit();
                            editor.putString("deeplink", deepLink);
                            // The double is stored as its raw long bits, so a reader must turn it
                            // back with Double.longBitsToDouble.
                            editor.putLong("timestamp", Double.doubleToRawLongBits(timestamp));
                            // If commit reports failure, returns quietly and no broadcast is sent;
                            // the broadcast goes out only after the link is persisted.
                            if (!editor.commit()) {
                                return;
                            }
                        }
                        catch (RuntimeException e) {
                            AnalyticsContext.verifyComponent(analytics1.logger);
                            analytics1.logger.errors.logWithArg(e, "Failed to persist Deferred Deep Link. exception");
                            return;
                        }
                        Intent intent = new Intent("android.google.analytics.action.DEEPLINK_ACTION");
                        context.sendBroadcast(intent);
                        return;
                    } catch (JSONException e2) {
                        AnalyticsContext.verifyComponent(logger);
                        logger.errors.logWithArg(e2, "Failed to parse the Deferred Deep Link response. exception");
                        return;
                    }
                }
                AnalyticsContext.verifyComponent(logger);
                logger.warnings.logWithArgs(Integer.valueOf(statusCode), exception, "Network Request for Deferred Deep Link failed. response, exception");
                return;
            }
            case 1: {
                int size = count;
                // Pairs by index: view i of firstArg gets name i of secondArg, and view i of
                // thirdArg gets name i of fourthArg.
                for (int i = 0; i < size; i++) {
                    View key = ((ArrayList<View>) firstArg).get(i);
                    String name = ((ArrayList<String>) secondArg).get(i);

                    WeakHashMap viewValues = ViewProperties.cache;
                    ViewHelper.setName(key, name);
                    View value = ((ArrayList<View>) thirdArg).get(i);
                    String name2 = ((ArrayList<String>) fourthArg).get(i);
                    ViewHelper.setName(value, name2);
                }
                return;
            }
            case 2: {
                // Builds a value from d_2.c over an f wrapping this task, then submits a k_2 built
                // from 3, this task and that value through execute on field c of fourthArg; run
                // returns without waiting.
                androidx.recyclerview.widget.s_2 diffFuture = androidx.recyclerview.widget.d_2.c(new androidx.recyclerview.widget.f(this));
                androidx.recyclerview.widget.i_2 config = (androidx.recyclerview.widget.i_2) fourthArg;
                config.c.execute(new androidx.recyclerview.widget.k_2(3, this, diffFuture));
                return;
            }
            default: {
                // Reached for type 3 and any other unmatched type: combines thirdArg's list, the
                // models in secondArg and the d_2.c value into a ModelDiffResult, then wraps it
                // with fourthArg and count in a TimerTaskWrapper executed on L_2.x.
                androidx.recyclerview.widget.s_2 diffFuture = androidx.recyclerview.widget.d_2.c((com.airbnb.epoxy.a_2) firstArg);
                com.airbnb.epoxy.m models = (com.airbnb.epoxy.m) secondArg;
                ModelDiffResult diffRunner = new ModelDiffResult((ArrayList) thirdArg, models, diffFuture);
                com.airbnb.epoxy.c_2 pass = (com.airbnb.epoxy.c_2) fourthArg;
                com.airbnb.epoxy.L_2.x.execute(new TimerTaskWrapper(pass, models, count, diffRunner));
                return;
            }
        }
    }
}
