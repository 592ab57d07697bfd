/*
 * Groups thin static wrappers, each making one direct platform call on a PrecomputedText or
 * JobScheduler object passed in. Callers must use them only where the running platform offers
 * these APIs.
 */
package app.screen.rows;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class PrecomputedCompat {

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    public static PrecomputedText.Params.Builder createParams(TextPaint textPaint) {
        PrecomputedText.Params.Builder builder = new PrecomputedText.Params.Builder(textPaint);
        return builder;
    }

    public static void fetchNetwork(JobParameters jobParameters) {
        jobParameters.getNetwork();
    }

    public static void makeImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }
}
