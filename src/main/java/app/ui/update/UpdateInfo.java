/*
 * An immutable value for one update offer, built once and only read through getters.
 */
package app.ui.update;

/** An app update on offer: where it is, how to get it (0 download, 1 app market, 2 open the URL) and whether it is forced. */
public class UpdateInfo {
    private final String url;
    private final int type;
    /**
     * When true, the dialog offers Exit instead of Later and comes back after a cancel.
     */
    private final boolean forced;
    private final String message;

    public UpdateInfo(String url, int type, boolean forced, String message) {
        this.url = url;
        this.type = type;
        this.forced = forced;
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public boolean isForced() {
        return forced;
    }

    public String getMessage() {
        return message;
    }
}
