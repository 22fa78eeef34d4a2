/*
 * Callback that AdContainerView.closeAd runs first when closing with type 1.
 */
package app.ad.banner;

public interface CloseListener {

    void onClose();
}
