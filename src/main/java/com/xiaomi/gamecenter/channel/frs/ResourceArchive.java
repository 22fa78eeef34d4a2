/*
 * Reads and writes an id-keyed block of length-prefixed entries placed just before a ZIP central
 * directory. The layout, as write emits it, is an 8-byte size, then per entry an 8-byte length, a
 * 4-byte id and the payload, then the size again and two 8-byte magic words. findEocdCommentLength
 * and readCentralDirectoryOffset find where the block ends. readArchive reads backwards from there
 * to load the whole block, and parseEntries splits it into id-to-payload views. sliceBytes and
 * sliceEntryBody make those views without copying bytes.
 */
package com.xiaomi.gamecenter.channel.frs;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stringguard.runtime.core.decode.impl.StringDecoder;
import stringguard.runtime.core.decode.impl.StringDecoder2;

public class ResourceArchive {
    /**
     * Kept in insertion order, which is the order write emits them.
     */
    private final List<ArchiveEntry> entries = new ArrayList<>();

    /**
     * Scans backwards from the last place a 22-byte end record can start, at most 65535 steps. A
     * signature hit counts only if its comment-length field, at offset 20, equals the distance i
     * from that spot to the last 22 bytes. Example: a 1000-byte file with no comment matches at
     * i=0, offset 978, and returns 0.
     */
    public static long findEocdCommentLength(FileChannel c) throws IOException {
        long fileSize = c.size();
        if (fileSize < 22) {
            throw new IOException(
                    StringDecoder2.timer(new byte[0], 157));
        }

        long maxCommentSize = 0xFFFF;
        long searchStart = fileSize - 22;
        // Capped by searchStart so that offset never goes below zero.
        long searchLimit = Math.min(searchStart, maxCommentSize);

        for (int i = 0; i <= searchLimit; ++i) {
            long offset = searchStart - i;

            ByteBuffer buffer = ByteBuffer.allocate(4);
            c.position(offset);
            c.read(buffer);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // 0x06054b50 is the ZIP end-of-central-directory signature.
            if (buffer.getInt(0) == 0x06054b50) {
                buffer = ByteBuffer.allocate(2);
                c.position(offset + 20);
                c.read(buffer);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                int commentLength = buffer.getShort(0) & 0xFFFF;
                if (commentLength == i) {
                    return commentLength;
                }
            }
        }

        throw new IOException(
                StringDecoder2.timer(new byte[0], 238));
    }

    /**
     * Reads the central-directory-offset field, which sits 16 bytes into the 22-byte end record.
     * Example: a 1000-byte file with commentLength 0 reads at 994. Expects commentLength from
     * findEocdCommentLength.
     */
    public static long readCentralDirectoryOffset(FileChannel c, long commentLength) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        c.position(c.size() - commentLength - 6);
        c.read(buffer);
        return buffer.getInt(0);
    }

    /**
     * Returns a view of the next byteCount bytes in the same byte order and moves b past them. The
     * finally block restores b's limit on every path.
     */
    public static ByteBuffer sliceBytes(ByteBuffer b, int byteCount) {
        if (byteCount < 0L) {
            throw new IllegalArgumentException(StringDecoder.downloader(new byte[0], 56) + byteCount);
        }

        int limit = b.limit();
        int position = b.position();
        int endPosition = position + byteCount;
        // endPosition < position catches int overflow. Example: position 10, byteCount 5 and limit
        // 12 give 15 > 12, so it throws.
        if (endPosition < position || endPosition > limit) {
            throw new BufferUnderflowException();
        }

        ((Buffer) b).limit(endPosition);
        try {
            ByteBuffer subBuffer = b.slice();
            subBuffer.order(b.order());
            ((Buffer) b).position(endPosition);
            return subBuffer;
        } finally {
            ((Buffer) b).limit(limit);
        }
    }

    /**
     * Returns a view of bytes 8 up to dataSize of the whole buffer, whatever its current position
     * is, and leaves position and limit as they were.
     */
    public static ByteBuffer sliceEntryBody(ByteBuffer buffer, int start,
                                             int dataSize) {
        // The body starts at byte 8, so anything shorter would give a negative-length view.
        if (dataSize < 8) {
            throw new IllegalArgumentException(StringDecoder.downloader(new byte[0], 118) + dataSize + StringDecoder.downloader(new byte[0], 101));
        }

        int maxDataSize = buffer.capacity();
        if (dataSize > buffer.capacity()) {
            throw new IllegalArgumentException(StringDecoder2.timer(new byte[0], 43) + dataSize + StringDecoder.downloader(new byte[0], 90) + maxDataSize);
        }
        int limit = buffer.limit();
        int position = buffer.position();
        try {
            ((Buffer) buffer).position(0);
            ((Buffer) buffer).limit(dataSize);
            ((Buffer) buffer).position(8);
            ByteBuffer child = buffer.slice();
            child.order(buffer.order());
            return child;
        } finally {
            // Restore position and limit even if there was an exception
            ((Buffer) buffer).position(0);
            ((Buffer) buffer).limit(limit);
            ((Buffer) buffer).position(position);
        }
    }

    /**
     * Expects a buffer whose capacity covers the whole block: the 8-byte leading size, the entries
     * and the 24-byte trailer. Example: one entry with a 4-byte payload makes 48 bytes, so the
     * entry region is bytes 8..24.
     */
    public static Map<Integer, ByteBuffer> parseEntries(ByteBuffer buffer) throws ArchiveException {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(
                    StringDecoder2.timer(new byte[0], 162));
        }

        ByteBuffer entriesBuffer = sliceEntryBody(buffer, 8, buffer.capacity() - 24);

        // Keeps file order. A duplicate id overwrites the earlier value but keeps its first
        // position.
        Map<Integer, ByteBuffer> map = new LinkedHashMap<>();
        int index = 0;
        while (entriesBuffer.hasRemaining()) {
            ++index;

            if (entriesBuffer.remaining() < 8) {
                throw new ArchiveException(
                        StringDecoder2.timer(new byte[0], 251) + index);
            }

            long size = entriesBuffer.getLong();
            // The length must at least cover the 4-byte id and fit in an int.
            if (size < 4 || size > Integer.MAX_VALUE) {
                throw new ArchiveException(
                        StringDecoder2.timer(new byte[0], 159) + index +
                                StringDecoder.downloader(new byte[0], 226) + size);
            }

            int intSize = (int) size;
            int nextPosition = entriesBuffer.position() + intSize;
            if (intSize > entriesBuffer.remaining()) {
                throw new ArchiveException(
                        StringDecoder.downloader(new byte[0], 86) + index +
                                StringDecoder.downloader(new byte[0], 109) +
                                intSize + StringDecoder2.timer(new byte[0], 119) +
                                entriesBuffer.remaining());
            }

            int id = entriesBuffer.getInt();
            // The value is a view sharing the block's bytes, intSize - 4 long.
            ByteBuffer entryBody = sliceBytes(entriesBuffer, intSize - 4);
            map.put(id, entryBody);

            ((Buffer) entriesBuffer).position(nextPosition);
        }

        return map;
    }

    /**
     * endPosition is where the block ends in the file. The 24-byte trailer before it holds the
     * size at 0 and the magic words at 8 and 16.
     */
    public static com.xiaomi.gamecenter.channel.stamp.ArchiveParser readArchive(FileChannel channel, long endPosition) throws ArchiveException, IOException {
        // 32 is the smallest possible block: the 8-byte leading size plus the 24-byte trailer,
        // with no entries.
        if (endPosition < 32) {
            throw new ArchiveException(
                    StringDecoder2.timer(new byte[0], 212) + endPosition);
        }

        channel.position(endPosition - 24);
        ByteBuffer buffer = ByteBuffer.allocate(24);
        channel.read(buffer);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // Trailer: size followed by two magic words
        long magic1 = buffer.getLong(8);
        long magic2 = buffer.getLong(16);
        if (magic1 != 2334950737559900225L || magic2 != 3617552046287187010L) {
            throw new ArchiveException(
                    StringDecoder2.timer(new byte[0], 196));
        }

        long archiveSize = buffer.getLong(0);
        // The size counts at least the 24-byte trailer. The upper bound keeps size + 8 within an
        // int, since 0x7ffffff7 + 8 = 0x7fffffff.
        if (archiveSize < buffer.capacity() || archiveSize > 0x7ffffff7) {
            throw new ArchiveException(
                    StringDecoder2.timer(new byte[0], 67) + archiveSize);
        }

        // Assuming within an int range, we should be fine
        int intArchiveSize = (int) (archiveSize + 8);

        // The stored size leaves out the leading 8-byte size field, so the block starts
        // archiveSize + 8 bytes before the end.
        long startPosition = endPosition - intArchiveSize;
        if (startPosition < 0) {
            throw new ArchiveException(
                    StringDecoder.downloader(new byte[0], 217) + startPosition);
        }

        channel.position(startPosition);
        buffer = ByteBuffer.allocate(intArchiveSize);
        channel.read(buffer);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buffer).rewind();

        // The leading copy of the size must match the trailer copy.
        long archiveSizeAgain = buffer.getLong(0);
        if (archiveSizeAgain != archiveSize) {
            throw new ArchiveException(
                    StringDecoder2.timer(new byte[0], 241) + archiveSizeAgain + StringDecoder2.timer(new byte[0], 187) + archiveSize);
        }

        return com.xiaomi.gamecenter.channel.stamp.ArchiveParser.of(buffer, startPosition);
    }

    /**
     * Writes the whole block and returns its size field, which is 8 less than the bytes written.
     * Example: one 4-byte payload gives 24 + 12 + 4 = 40, and 48 bytes are written. getData copies
     * each payload twice, once for sizing and once for writing.
     */
    public long write(DataOutput output) throws IOException {
        long size = 24L;
        for (int i = 0; i < entries.size(); i++) {
            size += ArchiveEntry.ENTRY_HEADER_SIZE + entries.get(i).getData().length;
        }

        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(size);
        ((Buffer) buffer).flip();
        output.write(buffer.array());

        for (int i = 0; i < entries.size(); i++) {
            ArchiveEntry entry = entries.get(i);
            byte[] copy = entry.getData();

            buffer = ByteBuffer.allocate(8);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // The length counts the 4-byte id and the payload but not itself, matching what
            // parseEntries expects.
            buffer.putLong(4 + copy.length);
            ((Buffer) buffer).flip();
            output.write(buffer.array());

            buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(entry.getId());
            ((Buffer) buffer).flip();
            output.write(buffer.array());

            output.write(copy);
        }

        buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Repeating the size in the trailer lets readArchive find the block's start by reading
        // backwards from its end.
        buffer.putLong(size);
        ((Buffer) buffer).flip();
        output.write(buffer.array());

        buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(2334950737559900225L);
        ((Buffer) buffer).flip();
        output.write(buffer.array());

        buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(3617552046287187010L);
        ((Buffer) buffer).flip();
        output.write(buffer.array());

        return size;
    }

    public List<ArchiveEntry> getEntries() {
        // Returns the live list, so changes to it affect the next write.
        return entries;
    }

    /**
     * Duplicate ids are not checked here; each entry is written in the order added.
     */
    public void addEntry(ArchiveEntry entry) {
        entries.add(entry);
    }
}
