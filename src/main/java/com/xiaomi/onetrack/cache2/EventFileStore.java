/*
 * Caches events on disk as one text line each, in a file named from today's formatted date under a
 * subdirectory of the app's files directory. Each record is a JSONObject holding the event name
 * and its data, passed through EventDatabase.encrypt and then KeyFactory2.encode before it is
 * appended. The hasPending and replaying flags gate replayPending, which hands the callback to an
 * EventReplayTask; that task reads today's file through readEvents, then calls
 * deleteOldFiles(true) and setReplaying(false). Appending, reading, deleting and starting a replay
 * are all static synchronized, so they hold the class lock and do not interleave.
 */
package com.xiaomi.onetrack.cache2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.crypto.KeyFactory2;
import com.xiaomi.ad.common.io.StreamUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import app.guard.guard.strings.strings.StringDecoder;
import app.guard.guard.strings.strings.StringDecoder2;

/*
* 把事件名与事件数据组成的 JSONObject 加密编码后，逐行追加写入按日期命名的缓存文件，
* 之后可读出并通过回调重放，重放后删除缓存文件。
* 另有标志文件控制是否进行重放。
* */
public class EventFileStore {
    public static final long STATE_NONE = 0;
    public static final long STATE_ACTIVE = STATE_NONE + 1;
    public static final long STATE_PAUSED = STATE_NONE + 2;

    //缓存文件名称格式
    private static String fileNameFormat = StringDecoder2.decode(new byte[]{}, 247);
    /**
     * SimpleDateFormat is not thread-safe; it is used only inside class-synchronized methods, so
     * its shared state is never formatted from two threads at once.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            StringDecoder.decode(new byte[]{}, 198));
    private static boolean enabled = false;
    /**
     * Starts true so the first replayPending after process start tries a replay before anything is
     * written; appends and non-empty reads set it, and deleteOldFiles clears it when the cache
     * directory is missing or empty.
     */
    private static volatile boolean hasPending = true;
    /**
     * True from the moment a replay task is queued until that task finishes, which blocks a second
     * replay in between.
     */
    private static volatile boolean replaying = false;

    private static final String KEY_NAME = StringDecoder.decode(new byte[]{}, 155);
    private static final String CACHE_DIR = StringDecoder2.decode(new byte[]{}, 188);
    public static final String KEY_EVENT = StringDecoder.decode(new byte[]{}, 160);
    public static final String KEY_DATA = StringDecoder.decode(new byte[]{}, 145);

    public static boolean isEnabled(){
        return enabled;
    }

    public static void save(String eventName, String eventStr) {
        appendToFile(eventName, eventStr);
    }

    /**
     * The file name comes from the date at call time, so an event written after midnight lands in
     * the next day's file. Any failure is logged and swallowed, and the event is lost.
     */
    private static synchronized void appendToFile(String eventName, String eventStr) {// 把事件保存成指定格式的缓存记录
        String dayStr = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, dayStr);
        File f = new File(getCacheDir(), fileName);
        BufferedWriter bw = null;
        FileWriter fw = null;
        try {
            if (!f.exists()) {
                if (f.getParentFile().exists()) {
                    f.createNewFile();
                } else {//目录不存在，则先创建目录
                    // mkdirs creates the cache directory and any missing ancestors before the file
                    // can be created inside it.
                    File dir = new File(f.getParentFile().getAbsolutePath());
                    dir.mkdirs();
                    f.createNewFile();
                }
            }
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(new byte[]{}, 155), eventName);
            data.put(StringDecoder.decode(new byte[]{}, 14), eventStr);
            // readEvents undoes these two steps line by line with KeyFactory2.decode then
            // EventDatabase.decrypt, so the encoded text must contain no line break.
            byte[] encrypted = EventDatabase.encrypt(data.toString());
            // Append mode keeps the lines written earlier in the day.
            fw = new FileWriter(f, true);
            bw = new BufferedWriter(fw);
            bw.write(KeyFactory2.encode(encrypted));
            bw.newLine();
            hasPending = true;
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 25)
                + e.toString());
            e.printStackTrace();
        } finally {
            // Closing bw first flushes its buffer into fw; closing fw first would leave buffered
            // text with nowhere to go.
            StreamUtils.closeQuietly(bw);
            StreamUtils.closeQuietly(fw);
        }
    }

    public static boolean setReplaying(boolean replaying) {
        EventFileStore.replaying = replaying;
        // Returns the value just set, not the previous one.
        return replaying;
    }

    private static String getCacheDir() {
        return AppContext.getContext().getFilesDir()
                                          .getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 75);
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isFlagMissing() {
        File file = new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 135));
        // replayPending starts a replay only while this file is absent.
        return !file.exists();
    }

    public static boolean isAvailable() {
        return !replaying && hasPending;
    }

    public static void saveAsync(final String eventName, final String eventJson) {
        TaskExecutor.execute(new SaveEventTask(eventName, eventJson));
    }

    /**
     * The class lock makes the check of replaying and its setting one step, so two callers cannot
     * both queue a task. With a null callback or the flag file present, nothing happens and
     * replaying stays false.
     */
    public static synchronized void replayPending(final EventCallback callback) {
        if (!isAvailable()) {
            return;
        }

        if (callback != null && isFlagMissing()) {
            replaying = true;
            TaskExecutor.execute(new EventReplayTask(callback));
        }
    }

    public static void markFlag(boolean set) {
        final File flag = new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 72));
        final File opposite = new File(AppContext.getContext().getFilesDir(),
            StringDecoder2.decode(new byte[]{}, 221));
        try {
            // true creates the first file and deletes the second, false does the reverse, leaving
            // the pair in opposite states; if createNewFile throws, the delete is skipped and the
            // error is logged with the value of set.
            if (set) {
                flag.createNewFile();
                if (opposite.exists()) {
                    opposite.delete();
                }
            } else {
                opposite.createNewFile();
                if (flag.exists()) {
                    flag.delete();
                }
            }
        } catch (IOException e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 24),
                StringDecoder.decode(new byte[]{}, 136)
                + set
                + StringDecoder2.decode(new byte[]{}, 191), e);
        }
    }

    /**
     * With all true every regular file in the cache directory is deleted; with false today's file
     * is kept, matched case-insensitively. Subdirectories are left alone and keep hasPending set.
     */
    public static synchronized void deleteOldFiles(boolean all) {

        try {
            final File dir = new File(getCacheDir());
            if (!dir.exists() || !dir.isDirectory()) {
                hasPending = false;
                return;
            }

            final String dayStr = dateFormat.format(new Date());
            final String targetFileName = String.format(fileNameFormat, dayStr);
            final File[] files = dir.listFiles();
            for (int i = 0; i < files.length; ++i) {
                if (files[i].isFile() && (all || !files[i].getName().equalsIgnoreCase(targetFileName))) {
                    files[i].delete();
                }
            }
            if (dir.listFiles().length == 0) {
                hasPending = false;
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 183),
            StringDecoder.decode(new byte[]{}, 44)
            + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Reads only today's file: returns null when it does not exist, otherwise a list that may be
     * empty, in file order.
     */
    public static synchronized List<JSONObject> readEvents() {
        final String dayStr = dateFormat.format(new java.util.Date());
        final String fileName = String.format(fileNameFormat, dayStr);
        final File f = new File(getCacheDir(), fileName);

        if (!f.exists()) {
            return null;
        }

        List<JSONObject> events = new ArrayList<JSONObject>();
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(f);
            br = new BufferedReader(fr);
            String eventStr = null;
            while ((eventStr = br.readLine()) != null) {
                // Each line has its own try, so one corrupt line is skipped without losing the
                // rest.
                try {
                    String decrypted = EventDatabase.decrypt(KeyFactory2.decode(eventStr));
                    events.add(new JSONObject(decrypted));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 216),
            StringDecoder2.decode(new byte[]{}, 46)
            + e.toString());
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(br);
            StreamUtils.closeQuietly(fr);
        }

        if (events.size() > 100) {//只取最近100条
            // Keeps the newest 100: with 130 lines, subList(30, 130) keeps entries 30 through 129
            // in order.
            events = events.subList(events.size() - 100, events.size());
        }
        // An empty read leaves hasPending as it was instead of clearing it.
        if (events.size() > 0) {
            hasPending = true;
        }

        return events;
    }

}
