/*
 * Rewrites the APK in place through ArchiveEntryRemover, with an optional SHA-256 check comparing
 * the whole new file's hex digest to the digest ChannelDigest computes from the untouched file.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.stamp.ChannelDigest;
import com.xiaomi.onetrack.crypto.HashUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.NoSuchAlgorithmException;

/**
 * 在 APK 原文件上删除签名块中的一条记录；verify 时，删除后的文件摘要须等于删除前算出的不含渠道记录的摘要
 */
public class ArchiveFileProcessor {
    public static void process(File file, int id, boolean verify) throws ArchiveException, IOException {
        String expected;
        try {
            // The digest has to be taken before removal, because removal overwrites the same file;
            // a missing SHA-256 provider is rethrown as a plain IOException.
            expected = verify ? ChannelDigest.computeDigest(file.getPath(), "SHA-256") : null;
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        ArchiveEntryRemover.removeEntry(file, file, id);
        if (verify && !HashUtils.encodeHex(HashUtils.getDigest("SHA-256").digest(Files.readAllBytes(file.toPath())), true).equals(expected)) {
            // On a mismatch the file has already been modified; the exception only reports it.
            throw new ArchiveException("digest mismatch after removing record " + id);
        }
    }
}
