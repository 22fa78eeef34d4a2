/*
 * Sends HTTP requests through HttpURLConnection and returns each response body as a string, or
 * null when an error is caught. sendBytes posts a raw byte body with fixed headers, one of them
 * taken from RemoteConfig's host list. submitForm, submitFormSigned and the fetch overloads all
 * pass into request, which turns a parameter map into a URL-encoded query through buildQuery and
 * can end it with a digest from signParams. isReachable probes an address with automatic redirects
 * turned off and follows 3xx responses by hand. Each call opens its own connection and releases it
 * in finally, so calls share no connection state.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.ad.common.io.StreamUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.protect.strings.runtime.decryptor.StringDecoder;
import app.protect.strings.runtime.decryptor.StringDecoder2;

public class HttpHelper {
    private static String TAG = StringDecoder.decode(new byte[]{}, 226);

    private static final String KEY_K = StringDecoder2.decode(new byte[]{}, 36);

    private static final String KEY_M = StringDecoder2.decode(new byte[]{}, 24);

    private static final String KEY_N = StringDecoder2.decode(new byte[]{}, 163);

    public static final String KEY_C = StringDecoder.decode(new byte[]{}, 182);

    public static final String KEY_D = StringDecoder.decode(new byte[]{}, 53);

    public static final String KEY_E = StringDecoder.decode(new byte[]{}, 252);

    public static final String KEY_F = StringDecoder2.decode(new byte[]{}, 153);

    public static final String KEY_G = StringDecoder.decode(new byte[]{}, 45);

    private static final String KEY_I = StringDecoder2.decode(new byte[]{}, 8);

    /**
     * Limits how many 3xx responses isReachable follows by hand; once the limit is reached, the
     * address counts as reachable without another request.
     */
    private static final int MAX_REDIRECTS = 3;

    private static final String KEY_J = StringDecoder2.decode(new byte[]{}, 40);

    private static final String KEY_L = StringDecoder.decode(new byte[]{}, 182);

    /**
     * Both timeouts apply to every connection opened here: 10000 ms to connect and 15000 ms
     * between reads.
     */
    public static final int CONNECT_TIMEOUT_MS = 10000;

    public static final int READ_TIMEOUT_MS = 15000;

    private HttpHelper() {
    }

    /**
     * bytes must not be null, because its length is read inside a try that catches only
     * IOException. A caught IOException is logged and turns into null. This includes a malformed
     * URL, a failed connect, or an error status that makes getInputStream throw. Callers must
     * therefore check for null despite the throws clause.
     */
    public static String sendBytes(String urlString, byte[] bytes) throws IOException {
        OutputStream out = null;
        InputStream in = null;
        HttpURLConnection urlConnection = null;
        try {
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 164)
                    + urlString
                    + StringDecoder2.decode(new byte[]{}, 46)
                    + bytes.length);
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            urlConnection.setReadTimeout(READ_TIMEOUT_MS);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 133));
            urlConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 50));
            // Element 1 of the RemoteConfig host array becomes a header value, so the array needs
            // at least two entries; otherwise ArrayIndexOutOfBoundsException escapes the
            // IOException handler.
            String hostAddress = RemoteConfig.getInstance().getHosts()[1];
            urlConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 65), hostAddress);
            // The send time goes into a header as milliseconds since the epoch.
            urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 62), Long.toString(System.currentTimeMillis()));
            urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 71), NetworkUtils.getNetType(AppContext.getContext()).toString());
            urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 196), AppContext.getClientInfo());
            urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 16));
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 190) + hostAddress);
            out = urlConnection.getOutputStream();
            out.write(bytes, 0, bytes.length);
            out.flush();

            // getResponseCode finishes the exchange and its value is only logged; error statuses
            // surface when getInputStream throws.
            int responseCode = urlConnection.getResponseCode();
            in = urlConnection.getInputStream();
            byte[] responseBytes = StreamUtils.readAllBytes(in);
            Logger2.debug(TAG, String.format(StringDecoder2.decode(new byte[]{}, 205), urlString, responseCode));
            return new String(responseBytes, StringDecoder2.decode(new byte[]{}, 211));
        } catch (IOException e) {
            Logger2.error(TAG, String.format(StringDecoder2.decode(new byte[]{}, 52), urlString, e.getMessage()));
            return null;
        } finally {
            // Streams are closed before the connection is dropped; any of the three may still be
            // null if the failure came before it was opened.
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
            StreamUtils.disconnect(urlConnection);
        }
    }

    /**
     * Identical to submitFormSigned with signing on, so the body always gains the signature pair
     * when params is non-null.
     */
    public static String submitForm(String urlString, Map<String, String> params) throws IOException {
        return submitFormSigned(urlString, params, true);
    }

    /**
     * 支持控制是否自动添加签名
     */
    public static String submitFormSigned(String urlString, Map<String, String> params, boolean isSign)
            throws IOException {
        // request compares this constant with its own decoded names to decide whether the query
        // goes into the URL or into the body.
        return request(StringDecoder.decode(new byte[]{}, 185), urlString, params, isSign);
    }

    /**
     * 检查地址是否可访问：5xx 视为不可访问，重定向最多手动跟随三次
     */
    public static boolean isReachable(String url) {
        HttpURLConnection urlConnection = null;
        try {
            // An empty or null address returns true without any network call.
            if (TextUtils.isEmpty(url)) {
                Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 163));
                return true;
            }
            // responseCode starts at 0, so the first pass skips the redirect branch and opens the
            // address as given.
            int redirectTimes = 0;
            int responseCode = 0;
            // manually follow redirect linking :)
            while (true) {
                if (redirectTimes >= MAX_REDIRECTS) {
                    Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 253));
                    return true;
                }
                // A 3xx from the previous pass swaps url for a header value from that still-open
                // connection. If the header is missing, new URL throws and the generic catch
                // returns false. Example: responses 301, 302, 302, 302 raise redirectTimes to 1, 2
                // and 3 across the second to fourth passes, and the fifth pass returns true
                // without another request.
                if (responseCode / 100 == 3) {
                    redirectTimes += 1;
                    url = urlConnection.getHeaderField(StringDecoder2.decode(new byte[]{}, 108));
                    Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 247) + url);
                }

                URL requestUrl = new URL(url);
                urlConnection = (HttpURLConnection) requestUrl.openConnection();
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 155));
                urlConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                urlConnection.setReadTimeout(READ_TIMEOUT_MS);

                // read the response
                responseCode = urlConnection.getResponseCode();

                Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 167) + url + StringDecoder.decode(new byte[]{}, 238) + responseCode);
                // Any code outside 3xx and 5xx, including 2xx and 4xx, counts as reachable; 5xx
                // gives false, and 3xx loops again.
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    return true;
                }
                if (responseCode / 100 != 3) {
                    return false;
                }
            }
        } catch (ProtocolException e) {
            // A ProtocolException counts as reachable only if its message contains the decoded
            // marker; an empty message or any other text gives false.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(StringDecoder.decode(new byte[]{}, 101))) {
                Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 189));
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger2.error(TAG, StringDecoder2.decode(new byte[]{}, 139) + e.getMessage());
            return false;
        } finally {
            // Only the last connection opened in the loop is disconnected here.
            try {
                StreamUtils.disconnect(urlConnection);
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * A null map means request builds no query, so nothing is appended or signed.
     */
    public static String fetch(String url) throws IOException {
        return fetch(url, null, false);
    }

    /**
     * 自动添加签名参数
     */
    public static String fetch(String url, Map<String, String> params) throws IOException {
        return fetch(url, params, true);
    }

    /**
     * 支持控制是否自动添加签名参数
     */
    public static String fetch(String urlString, Map<String, String> params, boolean isSign)
            throws IOException {
        return request(StringDecoder2.decode(new byte[]{}, 105), urlString, params, isSign);
    }

    /**
     * Builds the query once. It then either appends it to the URL after a separator or writes it
     * as the body, depending on which decoded name equals method. A method matching neither branch
     * sends no body. Every exception is logged and yields null, so the throws clauses of the
     * public callers never fire from this path.
     */
    private static String request(String method, String urlString, Map<String, String> params, boolean isSign) {
        HttpURLConnection urlConnection = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            // A null params leaves queryString null, which turns off both the URL suffix and the
            // body write.
            String queryString = params == null ? null : buildQuery(params, isSign);
            String toOpenUrlString = urlString;
            if (StringDecoder.decode(new byte[]{}, 169).equals(method) && queryString != null) {
                toOpenUrlString += StringDecoder.decode(new byte[]{}, 40) + queryString;
            }

            URL url = new URL(toOpenUrlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            urlConnection.setReadTimeout(READ_TIMEOUT_MS);

            // Only the second branch writes a body, and only when a query exists. setDoOutput has
            // to come before getOutputStream, or the connection refuses output.
            if (StringDecoder.decode(new byte[]{}, 33).equals(method)) {
                urlConnection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 62));
            } else if (StringDecoder.decode(new byte[]{}, 211).equals(method) && queryString != null) {
                urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 180));
                urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 221));
                urlConnection.setDoOutput(true);
                byte[] bytes = queryString.getBytes(StringDecoder.decode(new byte[]{}, 78));
                out = urlConnection.getOutputStream();
                out.write(bytes, 0, bytes.length);
                out.flush();
            }

            // The status is only logged; a non-success status makes getInputStream throw, which
            // the catch turns into null.
            int responseCode = urlConnection.getResponseCode();
            in = urlConnection.getInputStream();
            byte[] responseBytes = StreamUtils.readAllBytes(in);
            Logger2.debug(TAG, String.format(StringDecoder2.decode(new byte[]{}, 246), urlString, responseCode));
            return new String(responseBytes, StringDecoder.decode(new byte[]{}, 215));
        } catch (Exception e) {
            Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 212), e);
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
            StreamUtils.disconnect(urlConnection);
        }
    }

    /**
     * Joins key and value pairs in the map's iteration order, URL-encoding each side. Empty keys
     * are skipped, and a null value is replaced by a decoded default. When isSign is set, one more
     * pair carries signParams over the same map. That digest sorts keys itself, so its value does
     * not depend on the order written here.
     */
    private static String buildQuery(Map<String, String> params, boolean isSign) {
        StringBuilder sb = new StringBuilder();
        try {
            Set<Map.Entry<String, String>> entries = params.entrySet();

            for (Map.Entry<String, String> entry : entries) {
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                // The separator goes only between pairs, so the first pair never has one in front.
                if (sb.length() > 0) {
                    sb.append(StringDecoder.decode(new byte[]{}, 92));
                }
                sb.append(URLEncoder.encode(entry.getKey(), StringDecoder.decode(new byte[]{}, 154)));
                sb.append(StringDecoder2.decode(new byte[]{}, 127));
                sb.append(URLEncoder.encode(entry.getValue() == null ? StringDecoder.decode(new byte[]{}, 242) : entry.getValue(), StringDecoder.decode(new byte[]{}, 81)));
            }
            if (isSign) {
                String signedValue = signParams(params);
                // If every key was empty, sb is still empty and the signature pair starts the
                // string without a separator.
                if (sb.length() > 0) {
                    sb.append(StringDecoder2.decode(new byte[]{}, 17));
                }
                sb.append(URLEncoder.encode(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 177)));
                sb.append(StringDecoder.decode(new byte[]{}, 204));
                sb.append(URLEncoder.encode(signedValue, StringDecoder2.decode(new byte[]{}, 43)));
            }

        } catch (UnsupportedEncodingException e) {
            // An unsupported charset still returns whatever was built so far, not null.
            Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 173));
        }
        return sb.toString();
    }

    /**
     * 根据参数生成数据签名
     * 规则：对所有参数按照参数名进行排序，跳过空参数名。
     * 排序后遍历参数，拼接参数名和参数值，最终在参数字符串末尾追加固定后缀，计算摘要.
     */
    public static String signParams(Map<String, String> params) {
        // Example: {b=2, a=1, ""=x} sorts to a, b after the empty key is skipped, giving "a1b2"
        // plus the fixed suffix before hashing. A null map hashes the suffix alone.
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            List<String> keys = new ArrayList<String>(params.keySet());
            Collections.sort(keys);

            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                sb.append(key).append(params.get(key));
            }
        }
        sb.append(StringDecoder2.decode(new byte[]{}, 224));
        return HashUtils.digestHex(sb.toString());
    }
}
