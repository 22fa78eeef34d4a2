/*
 * Preloads the first image URL listed by an ad request's container and writes the image's width
 * and height into the extras map of the container's player request. A null request returns at
 * once, and a missing container makes the request report a failure. With no URLs, the method
 * records the size of an image already on the container, accepts the case silently if other assets
 * are present, or otherwise reports an event. A download is started only when URLs exist, and its
 * success callback stores the bitmap only if the container still has no image.
 */
package adsdk.core.ad.support;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import app.ads.nativead.layout.AdContainer;
import app.ad.agent.base.AdRequest;
import app.ad.agent.base.AdManager;
import app.cache.image.loader.bitmap.RemoteConfig;
import app.config.host.LogUtils;
import adsdk.lib.internal.codec.text.StringDecoder;
import adsdk.lib.internal.codec.text.StringDecoder2;

public class ImagePreloader {
    /**
     * 预加载图片资源地址，并记录图片宽高
     */
    public static void handleRequest(final AdRequest request) {
        if (request == null) {
            return;
        }

        final AdContainer container = AdManager.getInstance().wrapRequest(request);
        //未能找到广告结构
        if (container == null) {
            request.reportFailure(StringDecoder2.decode(new byte[]{}, 27),
                    StringDecoder.decode(new byte[]{}, 172), "", "");
            return;
        }

        List<String> imageUrls = container.getKeywords();
        // A null or empty list means there is nothing to download, so every path inside this
        // branch ends at the return below.
        if (imageUrls == null || imageUrls.size() <= 0) {
            if (container.getImage() != null) {
                AdRequest adRequest = container.getPlayer();
                if (adRequest != null) {
                    HashMap<String, String> map = adRequest.getExtras();
                    if (map != null) {
                        // Width and height go under two separate keys as decimal strings, so a 640
                        // by 360 image stores "640" and "360".
                        map.put(StringDecoder.decode(new byte[]{}, 38), String.valueOf(container.getImage().getWidth()));
                        map.put(StringDecoder2.decode(new byte[]{}, 88), String.valueOf(container.getImage().getHeight()));
                    }
                }
            } else if (!TextUtils.isEmpty(container.getActionText())
                    || container.getIcon() != null
                    || TextUtils.equals(container.getLabel(), StringDecoder2.decode(new byte[]{}, 33))) {
                //图片没准备好但是其它资源可以正常使用。
            } else {
                // This event is reached only when there is no image, no action text, no icon and
                // the label does not match the decoded value.
                request.reportEvent(StringDecoder2.decode(new byte[]{}, 238),
                        StringDecoder.decode(new byte[]{}, 6), "", "");
            }

            return;
        }
        // Only the first URL is loaded, and any further entries in the list are ignored.
        final String imageUrl = imageUrls.get(0);
        RemoteConfig.getInstance().load(AdManager.getInstance().getApplication(), imageUrl, new RemoteConfig.AppointEventListener() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                AdRequest adRequest;
                HashMap<String, String> map;
                // If an image was set on the container while loading, that image is kept, and the
                // callback's bitmap and its size are discarded.
                if (bitmap != null && container.getImage() == null) {
                    container.setImage(bitmap);
                    adRequest = container.getPlayer();
                    if (adRequest != null) {
                        map = adRequest.getExtras();
                        if (map != null) {
                            map.put(StringDecoder.decode(new byte[]{}, 10), String.valueOf(bitmap.getWidth()));
                            map.put(StringDecoder2.decode(new byte[]{}, 224), String.valueOf(bitmap.getHeight()));

                            // These log lines run only when a player request with an extras map
                            // exists, so they appear only after the size has been stored.
                            String message = StringDecoder.decode(new byte[]{}, 99) + request.getConfigJson()
                                    + StringDecoder.decode(new byte[]{}, 36) + request.getRingBuffer();
                            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 131), message);
                            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 30)
                                    + bitmap.getWidth() + StringDecoder.decode(new byte[]{}, 156) + bitmap.getHeight());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String url, String message) {
                // A failed load leaves the container unchanged and reports an event whose text
                // joins the URL and the loader's message.
                request.reportEvent(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 225)
                        + url + StringDecoder.decode(new byte[]{}, 41) + message, "", "");
            }
        });
    }
}
