/*
 * Holds a ByteBuffer together with the file offset it was read from; parse splits a ZIP/APK into
 * four such parts by locating the end-of-central-directory record first. Offsets come from
 * ResourceArchive in order: the EOCD comment length, then the central-directory offset, then the
 * record at that offset whose second value bounds the leading content. Each part is read fully
 * into a little-endian buffer and flipped, so it is ready for reading from position 0.
 */
package com.xiaomi.gamecenter.channel.stamp;

import com.xiaomi.gamecenter.channel.frs.ResourceArchive;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * 一段文件内容及其在文件中的偏移；parse 把 APK 分成四段
 */
public class ArchiveParser {
    private final ByteBuffer first;
    private final Long second;

    private ArchiveParser(ByteBuffer first, Long second) {
        this.first = first;
        this.second = second;
    }

    /**
     * of and create are identical factories, and first/getFirst and second/getSecond return the
     * same fields.
     */
    public static ArchiveParser of(ByteBuffer first, Long second) {
        return new ArchiveParser(first, second);
    }

    public static ArchiveParser create(ByteBuffer first, Long second) {
        return new ArchiveParser(first, second);
    }

    public ByteBuffer first() {
        return first;
    }

    public Long second() {
        return second;
    }

    public ByteBuffer getFirst() {
        return first;
    }

    public Long getSecond() {
        return second;
    }

    /**
     * 文件内容、签名块、中央目录、目录结束记录
     */
    public static ZipChannelComment parse(File file) throws IOException {
        try (FileChannel ch = FileChannel.open(file.toPath())) {
            long commentLength = ResourceArchive.findEocdCommentLength(ch);
            // The EOCD record is 22 bytes long and sits just before its comment; with a 1000-byte
            // file and a 10-byte comment it starts at 1000 - 22 - 10 = 968.
            long eocdStart = ch.size() - 22 - commentLength;
            long cdStart = ResourceArchive.readCentralDirectoryOffset(ch, commentLength);
            ZipChannelComment apk = new ZipChannelComment();
            apk.archiveRecord = ResourceArchive.readArchive(ch, cdStart);
            // Reads from offset 0 a length equal to archiveRecord.second(), so the content part
            // ends exactly at that value.
            apk.fileRecord = of(read(ch, 0, apk.archiveRecord.second()), 0L);
            // The central directory spans from cdStart up to the EOCD start.
            apk.commentRecord = of(read(ch, cdStart, eocdStart - cdStart), cdStart);
            // The trailer covers the EOCD record and its comment, through the end of the file.
            apk.trailerRecord = of(read(ch, eocdStart, ch.size() - eocdStart), eocdStart);
            return apk;
        }
    }

    private static ByteBuffer read(FileChannel ch, long position, long size) throws IOException {
        // Sizes above Integer.MAX_VALUE wrap when cast to int, and a negative result makes
        // allocate throw.
        ByteBuffer buffer = ByteBuffer.allocate((int) size).order(ByteOrder.LITTLE_ENDIAN);
        // Positional reads leave the channel position unchanged; the loop stops when the buffer is
        // full or read returns -1, so a short file leaves the buffer partly filled before flip.
        while (buffer.hasRemaining() && ch.read(buffer, position + buffer.position()) >= 0) {
        }
        buffer.flip();
        return buffer;
    }
}
