/*
 * Downloads images over HTTP with OkHttp, keeps a copy on disk in an app-private directory, and
 * hands decoded bitmaps to listeners on the main thread. load first asks isCached, and on a hit
 * loadCached decodes the recorded file on a background task. Otherwise load registers the listener
 * in callbacks under the URL, so later requests for the same URL join the pending download instead
 * of starting another. The response is either sampled, recompressed and saved through
 * compressBitmap, or saved as-is through saveFile. notifyBitmap or notifyError then drains and
 * removes that URL's listener set, and the path that saveFile records in cachedPaths is what lets
 * a later isCached succeed.
 */
package app.cache.image.loader.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.task.Task;
import app.task.TaskExecutor;
import app.cache.image.loader.host.FileNameHelper;
import app.config.host.LogUtils;
import app.config.host.MainThreadRunner;
import app.singleton.SingletonProvider;
import app.core.text.codec.strings.StringDecoder;
import app.core.text.codec.strings.StringDecoder2;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Request;
import okhttp3.OkHttpClient;

/**
 * @desc: 图片网络与磁盘缓存类，已缓存到本地的图片直接解码，否则重新下载，必要时重新采样与压缩后保存，防止因为内存过小或者异常导致OOM
 */
public class RemoteConfig extends SingletonProvider {
    // 网络请求通道
    public OkHttpClient httpClient = new OkHttpClient();
    // 简单缓存，Key 图片地址 Value 本地文件路径
    public LruCache<String, String> cachedPaths = new LruCache<>(500);


    /**
     * Listeners waiting on an in-flight download, keyed by the URL as passed to load. An entry
     * exists from the moment load starts the request until notifyBitmap or notifyError removes it
     * inside a task posted to the main thread.
     */
    public ConcurrentHashMap<String, Set<AppointEventListener>> callbacks = new ConcurrentHashMap<>();

    @Deprecated
    public RemoteConfig() {
        new LruCache<>(500);
    }

    /**
     * Returns the shared instance held by SingletonProvider, cast to this class.
     */
    public static RemoteConfig getInstance() {
        return (RemoteConfig) SingletonProvider.getInstance(RemoteConfig.class);
    }

    /**
     * 网络请求与显示回调接口
     */
    public interface AppointEventListener {
        /**
         * When called from notifyBitmap, each listener receives its own RGB_565 copy, because the
         * source bitmap is recycled after delivery.
         */
        void onSuccess(String url, Bitmap bitmap);

        /**
         * Runs on the main thread, except in loadCached when no path is recorded for the URL; that
         * call happens directly on the caller's thread.
         */
        void onFailure(String url, String message);
    }


    /**
     * A recorded path counts as cached only if the file still decodes. This decodes the whole file
     * and discards the result, so a cache hit decodes the file twice once loadCached runs.
     */
    public final boolean isCached(String url) {
        if (cachedPaths.get(url) == null) return false;
        return BitmapFactory.decodeFile(cachedPaths.get(url)) != null;
    }

    /**
     * Rounds the raw factor up to a power of two when it is 8 or less, and to a multiple of 8
     * above that. For example, 3 becomes 4, 6 becomes 8, 10 becomes 16 and 17 becomes 24. Any raw
     * value of 1 or less gives 1.
     */
    public static int sampleSize(BitmapFactory.Options options,int minSideLength,int maxNumOfPixels){
        int initialSize = computeSampleSize(options,minSideLength,maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8){
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        }else roundedSize = (initialSize + 7) / 8 * 8;
        return roundedSize;
    }

    /**
     * 原图采样
     */
    public static int computeSampleSize(BitmapFactory.Options options,
                                  int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // lowerBound is the smallest factor that brings width times height under maxNumOfPixels. A
        // 4000x3000 image with a cap of 256*1024 gives ceil(sqrt(12000000/262144)) = ceil(6.77) =
        // 7, which sampleSize then turns into 8.
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // With a side length given, upperBound is the largest factor that still keeps both sides
        // at least minSideLength. Without one, it is a fixed ceiling of 128.
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        // When the two bounds conflict, the pixel limit takes precedence over the side length.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // Every caller in this class passes -1 for minSideLength, so the result there is always
        // lowerBound.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    // 压缩Bitmap，适当的降低画质，并保存至本地
    public final Bitmap compressBitmap(Context context,int quality, String key, Bitmap bitmap) {
        try {
            // Encodes into memory first so the size can be checked before anything is written.
            // Whatever baos holds after the branch is saved under key.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //默认质量为 90/100，但是如果是无透明的，那么压缩格式优选JPEG，透明的优选PNG
            boolean hasAlpha = bitmap.hasAlpha();
            if (!hasAlpha) {
                LogUtils.warn(StringDecoder2.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 125));
                // 质量为90时至少压缩一次，之后每次降低5，直到不超过80K
                while (baos.toByteArray().length > 80* 1024  && quality > 5 || quality == 90) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    quality = quality - 5;
                }

            } else {
                LogUtils.warn(StringDecoder2.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 235));

                // PNG is lossless, so the quality argument does not shrink the output here; only
                // resampling below can reduce it.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);

                if (baos.toByteArray().length > 80 * 1024) {
                    LogUtils.warn(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 210) + formatSize(baos.toByteArray().length));

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
                    // The cap here is 65*1024 pixels. A 1000x1000 image gives
                    // ceil(sqrt(1000000/66560)) = ceil(3.88) = 4, so it is decoded at 250x250.
                    options.inSampleSize = sampleSize(options, -1, 65 * 1024);
                    options.inJustDecodeBounds = false;
                    // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);

                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
                }
            }

            // Both branches save here, keyed by the download URL, so cachedPaths later maps that
            // URL to this file.
            saveFile(context,key, baos.toByteArray());
            baos.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    public boolean needsUrlEncoding(String sequence){
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 59));
        Matcher matcher = pattern.matcher(sequence);
        return matcher.find();
    }

    /**
     * 保存至本地缓存目录
     */
    public final void saveFile(Context context, String url, byte[] bytes) {
        // Mode 0 is Context.MODE_PRIVATE; getDir creates the directory if it does not exist.
        File imageCache = context.getDir(StringDecoder.decode(new byte[]{}, 9), 0);
        // When cachedPaths is empty, prepareDir deletes every file in the directory. The first
        // save after start, or after all entries have been evicted, therefore removes files the
        // in-memory map no longer knows about.
        prepareDir(imageCache);

        FileOutputStream fos = null;
        try {
            // 1.0 获得文件的填充名 2.0 准备好文件夹 3.0 写入数据
            File temp = new File(imageCache.getAbsolutePath(), FileNameHelper.toFileName(url));
            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 141) + temp.getAbsolutePath());
            fos = new FileOutputStream(temp);
            fos.write(bytes);
            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 149) + formatSize(temp.length()));

            // If any IOException is thrown, the cachedPaths update below is skipped, so a failed
            // write leaves no map entry even if a partial file remains.
            fos.flush();
            fos.close();
            // 记录本地保存路径
            cachedPaths.put(url, temp.getAbsolutePath());
        } catch (IOException e) {
            String message = StringDecoder2.decode(new byte[]{}, 198) + e.getMessage();
            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 23), message);
        } finally {
            // Closing a FileOutputStream that is already closed has no effect, so this covers only
            // the path where writing threw.
            if (fos != null) try { fos.close(); } catch (IOException ignored) { }
        }
    }

    /**
     * Picks a unit by the thresholds 1024, 1048576 and 1048576*1024, which equals 2^30 and still
     * fits in an int. For example, 81920 falls in the second branch and formats 80.0 followed by
     * that branch's suffix. Zero returns the fixed string instead.
     */
    public static  String formatSize(long length){
        DecimalFormat df = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 205));//格式化小数
        String hasn = StringDecoder2.decode(new byte[]{}, 27);
        if (length == 0){
            return hasn;
        }
        if (length < 1024){
            return String.format("%s%s", df.format(length / (double) 1), StringDecoder2.decode(new byte[]{}, 142));
        }else if (length < 1048576){
            return df.format(length / 1024.0) + StringDecoder.decode(new byte[]{}, 171);
        }else if (length < (1048576 * 1024)){
            return df.format(length / (1024 * 1024.0)) + StringDecoder.decode(new byte[]{}, 14);
        } else{
            return df.format(length / (1048576 * 1024.0)) + StringDecoder.decode(new byte[]{}, 115);
        }
    }


    /**
     *  从本地缓存文件解码并回调
     */
    public final void loadCached(final String url, final AppointEventListener appointListener) {
            // The map is checked on the caller's thread. When the map has no entry, failure is
            // reported immediately and is not posted to the main thread.
            if (cachedPaths != null && cachedPaths.get(url) != null) {
                // 在后台线程解码本地文件
                TaskExecutor.getInstance().execute(new Task() {
                    @Override
                    public void doWork() {
                        // The path is read from the map again inside the task. A recorded file may
                        // have been deleted since it was saved, for instance when prepareDir
                        // clears the directory, and that case gets its own failure message.
                        if (new File(cachedPaths.get(url)).exists()) {
                            try {
                                LogUtils.warn(StringDecoder2.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 173) + cachedPaths.get(url));


                                // Decodes at full size with no sampling; files saved by the
                                // compress path were already reduced.
                                final Bitmap bitmap = BitmapFactory.decodeFile(cachedPaths.get(url));
                                LogUtils.warn(StringDecoder2.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 225) + (bitmap == null));


                                if (bitmap != null) {
                                    LogUtils.warn(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 64) + bitmap.getByteCount() + StringDecoder2.decode(new byte[]{}, 184) + formatSize(bitmap.getByteCount()));
                                    MainThreadRunner.get().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Exceptions thrown by the listener are caught and
                                            // printed so they do not escape the posted runnable.
                                            try {
                                                appointListener.onSuccess(url, bitmap);
                                            } catch (Throwable throwable) {
                                                throwable.printStackTrace();
                                            }
                                        }
                                    });
                                } else {
                                    MainThreadRunner.get().post(() -> appointListener.onFailure(url, StringDecoder2.decode(new byte[]{}, 163)));
                                }
                            } catch (Throwable throwable) {
                                // Any Throwable raised while decoding, including OutOfMemoryError,
                                // becomes a failure delivered on the main thread.
                                MainThreadRunner.get().post(() -> appointListener.onFailure(url, StringDecoder2.decode(new byte[]{}, 163)));
                                throwable.printStackTrace();
                            }
                        } else {
                            MainThreadRunner.get().post(() -> appointListener.onFailure(url, StringDecoder2.decode(new byte[]{}, 187)));
                        }
                    }
                });

            } else {
                appointListener.onFailure(url, StringDecoder.decode(new byte[]{}, 30));
            }
    }


    /**
     * Decodes at full size and returns null if the data is not an image. Reading the SoftReference
     * back immediately yields the same bitmap, because the local variable still holds it strongly.
     */
    public static Bitmap decodeBytes(byte[] data){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        InputStream is = new ByteArrayInputStream(data);
        Bitmap reserve = BitmapFactory.decodeStream(is, null, options);
        SoftReference softReference = new SoftReference<>(reserve);
        reserve = (Bitmap) softReference.get();
        try {
            is.close();
        } catch (IOException e) {e.printStackTrace();}
        return reserve;// 将刚在从其中得到的Bitmap对象赋给SoftReference
    }

    /**
     *  处理本地缓存数据
     */
    public final void prepareDir(File cacheDir) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else {
            // 如果当前的map为空，那么本地所有的缓存文件都不需要了
            if (cachedPaths.size() == 0) {
                // listFiles returns null when the directory cannot be read. Only direct children
                // are deleted.
                File[] files = cacheDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * 加载图片
     */
    public void load(final Context context, final String url, final AppointEventListener appointListener) {
        if (isCached(url)) {
            LogUtils.warn(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 89) + url);
            loadCached(url, appointListener);
            return;
        }
        // 相同地址正在下载时，只追加回调
        if (callbacks.containsKey(url)) {
            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 34) + url);
            // Adds the caller to the set already stored for this URL; it is served when the first
            // request completes.
            Set<AppointEventListener> listeners = callbacks.get(url);
            (listeners == null ? (listeners = new HashSet<>()) : listeners).add(appointListener);
            return;
        }

        try {
            // lastIndexOf returns -1 when the separator is absent, so index becomes 0 and the URL
            // is requested unchanged. Otherwise only the part after the last separator is
            // percent-encoded, and only when needsUrlEncoding matches it.
            int index = url.lastIndexOf(StringDecoder2.decode(new byte[]{}, 209)) + 1;
            String actual = url;
            if (index > 0 && index <= actual.length()){
                String resourceName = actual.substring(index);
                if (needsUrlEncoding(resourceName)){
                    resourceName = URLEncoder.encode(resourceName, StringDecoder.decode(new byte[]{}, 248));
                }
                actual = actual.substring(0,index) + resourceName;
            }
            Request.Builder builder = new Request.Builder();
            builder.get();
            builder.url(actual);
            final Request request = builder.build();
            LogUtils.warn(StringDecoder.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 153) + url);
            LogUtils.warn(StringDecoder.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 163) + actual);

            // The set is registered before enqueueing, so requests that arrive during the call
            // join it. The key is the original URL, not the encoded one.
            Set<AppointEventListener> listeners = new HashSet<>();
            listeners.add(appointListener);
            callbacks.put(url, listeners);

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    notifyError(url, StringDecoder.decode(new byte[]{}, 15) + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        byte[] bytes = response.body().bytes(); // 注意：response 只能调用一次bytes()
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;// 设置为TRUE，只获得图片的宽和高
                        InputStream inputStream = new ByteArrayInputStream(bytes);
                        BitmapFactory.decodeStream(inputStream, null, options);
                        inputStream.close();

                        // Estimates how many 80 KB units beyond the first the encoded size spans.
                        // For example, 409600 bytes gives 409600/81920 - 1 = 4, and anything under
                        // 80 KB gives -1.
                        int temp = bytes.length / (80 * 1024) - 1;

                        // The cap here is 256*1024 pixels, so a 4000x3000 image is sampled by 8.
                        options.inSampleSize = sampleSize(options,-1,256 * 1024);
                        if (options.inSampleSize > 1){
                             // Sampling by s shrinks the pixel count by s squared, so the size
                             // estimate is divided the same way. For example, 2097152 bytes at
                             // factor 2 gives 524288/81920 - 1 = 5.
                             temp = (bytes.length / (options.inSampleSize * options.inSampleSize)) / (80 * 1024)  - 1;
                        }
                        LogUtils.warn(StringDecoder.decode(new byte[]{}, 161),
                                StringDecoder2.decode(new byte[]{}, 58) + formatSize(bytes.length));
                        if (temp > 1) {
                            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 6) + options.inSampleSize);
                        }
                        options.inJustDecodeBounds = false;// 设置为FALSE，解码完整图片
                        // Only images under 80 KB that need no sampling take the save-as-is
                        // branch. Everything else is decoded with sampling and recompressed.
                        if (options.inSampleSize >= 2 || temp >= 0){// 强制压缩
                            InputStream is = new ByteArrayInputStream(bytes);
                            Bitmap reserve = BitmapFactory.decodeStream(is, null, options);
                            is.close();

                            if (reserve != null) {
                                // 重新编码图片并保存至本地
                                LogUtils.warn(StringDecoder.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 40));
                                // The bitmap that compressBitmap returns is not kept; listeners
                                // receive copies of reserve, which notifyBitmap then recycles.
                                compressBitmap(context,90,url, reserve);
                                notifyBitmap(url, reserve);
                                return;
                            }
                        }else{
                            LogUtils.warn(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 82));
                            saveFile(context, url, bytes);

                            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 255) + cachedPaths.get(url));
                            File recodeFile = new File(cachedPaths.get(url));
                            LogUtils.warn(StringDecoder.decode(new byte[]{}, 84), recodeFile.exists() + StringDecoder2.decode(new byte[]{}, 79) + cachedPaths.get(url) + StringDecoder.decode(new byte[]{}, 124) + recodeFile.getTotalSpace());
                            if (BitmapFactory.decodeFile(cachedPaths.get(url)) == null) {
                                LogUtils.warn(StringDecoder.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 123));
                                Bitmap error = decodeBytes(bytes);
                            }
                            // Decodes from the in-memory bytes rather than from the saved file.
                            InputStream recodeStream = new ByteArrayInputStream(bytes);
                            Bitmap recodeBitmap = BitmapFactory.decodeStream(recodeStream);
                            recodeStream.close();

                            if (recodeBitmap != null) {
                                notifyBitmap(url, recodeBitmap);
                                return;
                            }
                            // submit().get() blocks, which is acceptable here because OkHttp runs
                            // this callback off the main thread. Glide fetches the URL itself
                            // rather than using the bytes already downloaded.
                            Future<Bitmap> futureTarget = Glide.with(context).asBitmap().load(url).submit();
                            Bitmap glideBitmap = null;
                            try {
                                glideBitmap = futureTarget.get(); // 同步加载
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            if (glideBitmap != null) {
                                notifyBitmap(url, glideBitmap);
                                return;
                            }
                        }
                        // Reached when decoding fails on either branch and, on the save branch,
                        // Glide also yields nothing.
                        notifyError(url, StringDecoder2.decode(new byte[]{}, 13));

                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        notifyError(url, StringDecoder.decode(new byte[]{}, 8) + throwable.getMessage());
                    }
                }
            });
        } catch (Throwable throwable) {
            // If the failure happens before the listener set is registered, notifyError finds no
            // entry and the listener is never called.
            notifyError(url, StringDecoder2.decode(new byte[]{}, 49) + throwable.getMessage());
        }
    }

    /**
     * 回调
     */
    public final void notifyBitmap(final String url, final Bitmap source) {
        // If the URL has no entry, nothing is posted and source is not recycled.
        if (callbacks.containsKey(url)) {
            MainThreadRunner.get().post(new Runnable() {
                @Override
                public void run() {
                    // The set is read when the runnable runs, so listeners added between the post
                    // and the run are included.
                    Set<AppointEventListener> item = callbacks.get(url);
                    if (item != null) {
                        Set<AppointEventListener> listeners = null;
                        if ((listeners = item) != null && listeners.size() > 0) {
                            for (AppointEventListener appointEventListener : listeners) {
                                // 直接拷贝
                                try {
                                    // Each listener gets a separate mutable copy, so it can keep
                                    // its copy after the source is recycled below. copy returns
                                    // null when it cannot allocate.
                                    Bitmap reserve = source.copy(Bitmap.Config.RGB_565, true);
                                    if (reserve != null)appointEventListener.onSuccess(url, reserve);
                                    else appointEventListener.onFailure(url, StringDecoder2.decode(new byte[]{}, 43));
                                }catch (Exception e){

                                    appointEventListener.onFailure(url, StringDecoder2.decode(new byte[]{}, 95));
                                }
                            }
                            // The set is cleared and its map entry removed, so a later load for
                            // this URL starts a new download.
                            listeners.clear();
                            if (source != null && !source.isRecycled()) {
                                source.recycle(); //source 使用过后回收
                            }
                        }
                    }
                    removeCallback(url);
                }
            });
        }
    }

    // 移除地址对应的回调集合
    public final void removeCallback(String url) {
        callbacks.remove(url);
    }

    // 通知失败
    public final void notifyError(final String url, final String errorMsg) {
        // Follows the same pattern as notifyBitmap, but without copying or recycling; every
        // listener in the set receives the same message.
        if (callbacks.containsKey(url)) {
            MainThreadRunner.get().post(new Runnable() {
                @Override
                public void run() {
                    Set<AppointEventListener> listeners = callbacks.get(url);
                    if (listeners != null && listeners.size() > 0) {
                        for (AppointEventListener appointEventListener : listeners) {
                            appointEventListener.onFailure(url, errorMsg);
                        }
                        listeners.clear();
                    }
                    removeCallback(url);
                }
            });
        }
    }
}
