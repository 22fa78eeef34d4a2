/*
 * A plain data holder of six public fields with no checks: strings start null and ints start at
 * zero.
 */
package app.service.core.model.share;

/**
 * A download item of the in-app browser.
 */
public class ShareParams {
    public int count;
    public int flags;
    public int quality;
    public int visible;
    public String description;
    public String url;
}
