/*
 * Opens HTTP connections for analytics dispatches with default caching off, a 60 s connect and 61
 * s read timeout, redirects not followed and input enabled, and reports its dispatches as not
 * retryable.
 */
package app.measurement;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/// Provides the ability to create configured HTTP connection for analytics dispatches
public final class HttpConnectionFactory extends DefaultStyleConstants {

    @Override
    public final boolean isRetryable() {
        return false;
    }

    public final HttpURLConnection openHttpConnection(URL url) throws IOException {
        URLConnection urlConnection = url.openConnection();
        // A URL whose scheme yields a non-HTTP connection, such as file:, is rejected with
        // IOException instead of being returned.
        if (!(urlConnection instanceof HttpURLConnection)) {
            throw new IOException("Failed to obtain HTTP connection");
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
        httpURLConnection.setDefaultUseCaches(false);
        AnalyticsContext analytics = (AnalyticsContext) owner;
        analytics.getClass();
        httpURLConnection.setConnectTimeout(60000);
        analytics.getClass();
        httpURLConnection.setReadTimeout(61000);
        // Redirect responses come back to the caller as 3xx statuses rather than being followed.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setDoInput(true);
        return httpURLConnection;
    }

    public HttpConnectionFactory(AnalyticsContext analytics) {
        super(analytics);
    }
};
