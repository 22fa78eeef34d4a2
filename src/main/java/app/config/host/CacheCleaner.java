/*
 * Deletes the app's stored data on the device by emptying directory trees. Each clear method picks
 * one location and hands it to deleteRecursively. That method walks the children depth-first and
 * removes the emptied directory last. clearAll runs every clear method in turn, then handles any
 * extra paths.
 */
package app.config.host;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.common.common.task.task.StringDecoder;
import app.common.common.task.task.StringDecoder2;

import java.io.File;

public class CacheCleaner {
    // 내부 캐시 데이터 삭제
    public static void clearInternalCache(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    // 자식 디렉토리까지 재귀적으로 모두 삭제
    public static void deleteRecursively(File fileOrDirectory) {
        // Only an existing directory is processed, so deletePath on a plain file or a missing path
        // does nothing.
        if (fileOrDirectory != null && fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                Log.i(StringDecoder2.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 37) + child.getPath());
                // Each child has its own try, so a failure on one entry is logged and its siblings
                // are still handled.
                try{
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                    }else{
                        boolean result = child.delete();
                        Log.i(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 79) + result);
                    }
                } catch(Exception ex){
                    Log.i(StringDecoder.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 78) +ex.toString());
                }
            }

            // This runs after the children, because a directory only deletes when empty; it stays
            // if any child could not be removed.
            fileOrDirectory.delete();
        }

    }

    /**
     * 앱 관련 디렉토리를 모두 삭제한다. 인자로 전달한 경로들도 함께 삭제한다.
     *
     * @param appEnvironmentFilePath       추가로 삭제할 경로들
     */
    public static void clearAll(Context context, String ... appEnvironmentFilePath) {
        // An empty varargs list just skips the final loop over extra paths.
        clearInternalCache(context);
        clearExternalCache(context);
        clearExternalPackageDir(context);
        clearPackageDataDir(context);
        clearFilesDir(context);
        for(String dir : appEnvironmentFilePath){
            deletePath(dir);
        }
    }

    public static void deletePath(String dir) {
        deleteRecursively(new File(dir));
    }

    // 패키지 이름 기반 경로의 디렉토리 삭제
    public static void clearExternalPackageDir(Context context) {
        // The path is built without checking that it exists, and deleteRecursively skips it when
        // it is absent.
        deleteRecursively(new File(StringDecoder.decode(new byte[]{}, 121) + context.getPackageName() + StringDecoder2.decode(new byte[]{}, 219)));
    }

    // 외부 캐시 데이터 삭제
    public static void clearExternalCache(Context context) {
        String externalStorage = Environment.getExternalStorageState();
        // The external cache is cleared only when the storage state matches the expected value.
        if ( externalStorage.equals( StringDecoder.decode(new byte[]{}, 65) ) ) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    // 내부 files 디렉토리 데이터 삭제
    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    // 패키지 이름 기반 경로의 디렉토리 삭제
    public static void clearPackageDataDir(Context context) {
        deleteRecursively(new File(StringDecoder2.decode(new byte[]{}, 228) + context.getPackageName() + StringDecoder.decode(new byte[]{}, 60)));
    }

}
