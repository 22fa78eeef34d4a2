package com.xiaomi.gamecenter.channel.frs;

import java.io.File;
import java.io.IOException;

/**
 * 在 APK 原文件上删除签名块中的一条记录
 */
public class ArchiveFileProcessor {
    public static void process(File file, int id, boolean verify) throws ArchiveException, IOException {
        ArchiveEntryRemover.removeEntry(file, file, id);
    }
}
