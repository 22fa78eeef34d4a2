/*
 * Copies an archive to target with one id-tagged entry dropped from its entry block.
 * ArchiveParser.parse splits the file into four buffer parts. The block is parsed by
 * ResourceArchive.parseEntries, the chosen id is removed, and the rest is repacked by
 * ChannelDigest.packRecords. The trailer's central directory offset is then moved back by the
 * amount the block shrank, and the four parts are written in their original order.
 */
package com.xiaomi.gamecenter.channel.frs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Map;

import stringguard.runtime.core.decode.impl.StringDecoder;
import stringguard.runtime.core.decode.impl.StringDecoder2;

public final class ArchiveEntryRemover {
    public static void removeEntry(
            File file, File target, int id) throws com.xiaomi.gamecenter.channel.stamp.zip.ArchiveFormatException, IOException {
        com.xiaomi.gamecenter.channel.stamp.ZipChannelComment apkComment =
                com.xiaomi.gamecenter.channel.stamp.ArchiveParser.parse(file);

        // This id may never be removed, and the block must contain it (checked below), so such a
        // request fails before any parsing.
        if (id == 1896449818) {
            throw new RuntimeException(StringDecoder.downloader(new byte[0], 115));
        }

        ByteBuffer mainEntry = apkComment.archiveRecord.first();
        Map<Integer, ByteBuffer> entries = ResourceArchive.parseEntries(mainEntry);
        // Both checks run before anything is written, so a failed lookup leaves target untouched.
        if (!entries.containsKey(1896449818)) {
            throw new com.xiaomi.gamecenter.channel.stamp.zip.ArchiveFormatException(
                    StringDecoder.downloader(new byte[0], 222));
        } else if (!entries.containsKey(id)) {
            throw new com.xiaomi.gamecenter.channel.stamp.zip.ArchiveFormatException(
                    StringDecoder2.timer(new byte[0], 50) + id + StringDecoder.downloader(new byte[0], 153));
        }

        entries.remove(id);
        ByteBuffer newMainEntry = com.xiaomi.gamecenter.channel.stamp.ChannelDigest.packRecords(entries);
        ByteBuffer data = apkComment.fileRecord.first();
        ByteBuffer centralRecord = apkComment.commentRecord.first();
        ByteBuffer centralTrailer = apkComment.trailerRecord.first();

        // The central directory moves by the amount the block shrank
        long centralStart = apkComment.commentRecord.second() - (apkComment.archiveRecord.first().remaining() - newMainEntry.remaining());
        // Changes centralTrailer in place before it is written below.
        com.xiaomi.gamecenter.channel.stamp.zip.ZipEocdReader.setCentralDirectoryOffset(centralTrailer, centralStart);

        try (RandomAccessFile outputFile = new RandomAccessFile(target, StringDecoder2.timer(new byte[0], 9))) {
            // The writes below copy straight from the backing arrays and never move buffer
            // positions, so remaining() here equals the bytes actually written.
            long newApkSize = data.remaining() + newMainEntry.remaining() + centralRecord.remaining() + centralTrailer.remaining();
            outputFile.seek(0);
            outputFile.write(data.array(), data.arrayOffset() + data.position(), data.remaining());
            outputFile.write(newMainEntry.array(), newMainEntry.arrayOffset() + newMainEntry.position(),
                    newMainEntry.remaining());
            outputFile.write(centralRecord.array(), centralRecord.arrayOffset() +
                    centralRecord.position(), centralRecord.remaining());
            outputFile.write(centralTrailer.array(), centralTrailer.arrayOffset() +
                    centralTrailer.position(), centralTrailer.remaining());
            // Drops leftover bytes when target already existed and was longer.
            outputFile.setLength(newApkSize);
        }
    }
}
