// Stand-in for androidx.autofill's HintConstants (its AAR's resources do not link with this aapt): the SMS one-time-code hints per digit.
package app.inference.stats;

public final class AutofillHintUtils {
    private AutofillHintUtils() {}

    /** The autofill hints for the digit at the given 1-based position of an SMS one-time code. */
    public static String[] digitHints(int position) {
        return new String[] {"smsOTPCode" + position};
    }
}
