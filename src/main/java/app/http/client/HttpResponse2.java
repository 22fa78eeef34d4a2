/*
 * Immutable holder built only by HttpClient; code -1 with an empty body marks a request that
 * threw, otherwise code is the HTTP status.
 */
package app.http.client;

/**
 * Result of one {@link HttpClient} request: status code, body and the URL the
 * request finally ended at (after redirects).
 */
public class HttpResponse2 {
    private final int code;
    private final String body;
    /**
     * The requested url when the request failed, otherwise the address the connection finally
     * reached.
     */
    private final String url;

    public HttpResponse2(int code, String body, String url) {
        this.code = code;
        this.body = body;
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }
}
