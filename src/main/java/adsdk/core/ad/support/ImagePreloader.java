package adsdk.core.ad.support;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import app.ads.nativead.layout.AdContainer;
import adsdk.core.ad.manager.AdRequest;
import app.ad.agent.base.ChannelRegistry;
import adsdk.core.common.base.image.ImageLoader;
import adsdk.core.common.base.image.LoadCallback;
import adsdk.core.common.base.util.Logger2;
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

        final AdContainer container = ChannelRegistry.getInstance().findContainer(request);
        //未能找到广告结构
        if (container == null) {
            request.reportFailure(StringDecoder2.decode(new byte[]{}, 27),
                    StringDecoder.decode(new byte[]{}, 172), "", "");
            return;
        }

        List<String> ss = container.getKeywords();
        if (ss == null || ss.size() <= 0) {
            if (container.getImage() != null) {
                AdRequest adRequest = container.getPlayer();
                if (adRequest != null) {
                    HashMap<String, String> map = adRequest.getExtras();
                    if (map != null) {
                        map.put(StringDecoder.decode(new byte[]{}, 38), String.valueOf(container.getImage().getWidth()));
                        map.put(StringDecoder2.decode(new byte[]{}, 88), String.valueOf(container.getImage().getHeight()));
                    }
                }
            } else if (!TextUtils.isEmpty(container.getActionText())
                    || container.getBrand() != null
                    || TextUtils.equals(container.getLabel(), StringDecoder2.decode(new byte[]{}, 33))) {
                //图片没准备好但是其它资源可以正常使用。
            } else {
                request.reportEvent(StringDecoder2.decode(new byte[]{}, 238),
                        StringDecoder.decode(new byte[]{}, 6), "", "");
            }

            return;
        }
        final String key = ss.get(0);
        ImageLoader.getInstance().load(ChannelRegistry.getInstance().getApplication(), key, new LoadCallback() {
            @Override
            public void onLoaded(String url, Bitmap bitmap) {
                AdRequest adRequest;
                HashMap<String, String> map;
                if (bitmap != null && container.getImage() == null) {
                    container.setImage(bitmap);
                    adRequest = container.getPlayer();
                    if (adRequest != null) {
                        map = adRequest.getExtras();
                        if (map != null) {
                            map.put(StringDecoder.decode(new byte[]{}, 10), String.valueOf(bitmap.getWidth()));
                            map.put(StringDecoder2.decode(new byte[]{}, 224), String.valueOf(bitmap.getHeight()));

                            String message = StringDecoder.decode(new byte[]{}, 99) + request.getConfigJson()
                                    + StringDecoder.decode(new byte[]{}, 36) + request.getRingBuffer();
                            Logger2.warn(StringDecoder2.decode(new byte[]{}, 131), message);
                            Logger2.warn(StringDecoder2.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 30)
                                    + bitmap.getWidth() + StringDecoder.decode(new byte[]{}, 156) + bitmap.getHeight());
                        }
                    }
                }
            }

            @Override
            public void onFailed(String url, String message) {
                request.reportEvent(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 225)
                        + url + StringDecoder.decode(new byte[]{}, 41) + message, "", "");
            }
        });
    }
}
