/*
 * Both public methods go through request, which opens a new HttpURLConnection, sets the method
 * with 10-second connect and read timeouts, follows redirects, reads the whole body as UTF-8 and
 * wraps status, body and final URL in an HttpResponse2. No state is shared between calls, and
 * every call blocks the calling thread, so it must not run on the main thread.
 */
package app.http.client;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Small blocking HTTP client: GET with a Referer and POST of a URL that carries
 * its own payload. Answers code -1 and an empty body when the request fails.
 */
public class HttpClient {
    /**
     * Milliseconds, used for both the connect and the read timeout, so one request can wait up to
     * about 20 s in total.
     */
    private static final int TIMEOUT = 10000;

    public HttpResponse2 getWithReferer(String url, String referer) {
        return request(url, "GET", referer);
    }

    public HttpResponse2 post(String url) {
        return request(url, "POST", null);
    }

    private HttpResponse2 request(String url, String method, String referer) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Redirects are followed within the same protocol only; an http to https hop is not
            // followed and returns the 3xx code itself.
            connection.setInstanceFollowRedirects(true);
            if (referer != null) {
                connection.setRequestProperty("Referer", referer);
            }
            int code = connection.getResponseCode();
            // For codes from 400 up, getInputStream throws, so the error stream is read instead to
            // keep the server's error body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = "";
            // getErrorStream can be null when the server sent no body; the body then stays empty.
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                body = out.toString("UTF-8");
            }
            // getURL reflects the address after followed redirects, so it can differ from the url
            // passed in.
            return new HttpResponse2(code, body, connection.getURL().toString());
        } catch (Exception e) {
            // Any failure, such as a malformed url, timeout or refused connection, gives code -1,
            // an empty body and the requested url.
            return new HttpResponse2(-1, "", url);
        } finally {
            // Runs on success and on failure, releasing the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
