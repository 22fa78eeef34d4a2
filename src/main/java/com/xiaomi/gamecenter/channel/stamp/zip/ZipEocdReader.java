/*
 * Finds and edits the ZIP end of central directory record at the tail of an archive.
 * readEndOfCentralDirectory reads the file's last bytes into a little-endian buffer and scans
 * backwards for a record whose stored comment length matches the bytes after it. It then passes a
 * slice that starts at that record, plus the record's absolute file offset, to
 * ArchiveParser.create. The getters and the setter read or patch fixed fields of such a slice
 * relative to its position. hasZip64EndLocator checks the 20 bytes just before the record.
 */
package com.xiaomi.gamecenter.channel.stamp.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.xiaomi.gamecenter.channel.stamp.ArchiveParser;

import obfuscation.strings.runtime.decoder.core.StringDecoder2;

public abstract class ZipEocdReader {
    /**
     * Masking removes the sign, so the two bytes come back as 0 to 65535; for example the bytes FF
     * FF give 65535 rather than -1.
     */
    public static int getUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 65535;
    }

    /**
     * Reads the central directory offset stored 16 bytes into the record as an unsigned 32-bit
     * value; the buffer's position must be the record's first byte.
     */
    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + 16);
    }

    /**
     * Returns null when the file is shorter than the 22-byte minimum record, or when neither
     * search finds a record.
     */
    public static ArchiveParser readEndOfCentralDirectory(RandomAccessFile zip) throws IOException {
        if (zip.length() < 22) {
            return null;
        }
        // Try an empty archive comment first, then the largest comment size allowed
        ArchiveParser result = searchEndOfCentralDirectory(zip, 0);
        if (result != null) {
            return result;
        }
        return searchEndOfCentralDirectory(zip, 65535);
    }

    /**
     * maxCommentSize bounds how many comment bytes may follow the record and is clamped to what
     * the file can hold; for example, a 100-byte file searched with 65535 reads all 100 bytes from
     * offset 0 (78 comment bytes plus 22).
     */
    private static ArchiveParser searchEndOfCentralDirectory(RandomAccessFile zip, int maxCommentSize) throws IOException {
        if (maxCommentSize < 0 || maxCommentSize > 65535) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 183) + maxCommentSize);
        }
        long fileSize = zip.length();
        if (fileSize < 22) {
            return null;
        }
        int searchedCommentSize = (int) Math.min(maxCommentSize, fileSize - 22);
        ByteBuffer eocdBuf = ByteBuffer.allocate(searchedCommentSize + 22);
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);
        long eocdStartPos = fileSize - eocdBuf.capacity();
        zip.seek(eocdStartPos);
        zip.readFully(eocdBuf.array(), eocdBuf.arrayOffset(), eocdBuf.capacity());
        int eocdStartIndex = findEndOfCentralDirectoryOffset(eocdBuf);
        if (eocdStartIndex == -1) {
            return null;
        }
        ((Buffer) eocdBuf).position(eocdStartIndex);
        ByteBuffer eocd = eocdBuf.slice();
        // slice() does not inherit the byte order, so it is set again; without this,
        // checkLittleEndian would reject the slice.
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        // Turns the index within the buffer into an absolute file offset.
        long offset = eocdStartIndex + eocdStartPos;
        return ArchiveParser.create(eocd, Long.valueOf(offset));
    }

    public static void setCentralDirectoryOffset(ByteBuffer eocd, long offset) {
        checkLittleEndian(eocd);
        int fieldPosition = eocd.position() + 16;
        if (offset < 0 || offset > 4294967295L) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 93) + offset);
        }
        // The range check keeps the value within unsigned 32 bits, and the int cast keeps the low
        // 32 bits; for example, 3000000000 is stored as a negative int whose bytes still read back
        // as 3000000000.
        eocd.putInt(fieldPosition, (int) offset);
    }

    private static long readUnsignedInt(ByteBuffer buffer, int position) {
        return buffer.getInt(position) & 4294967295L;
    }

    /**
     * Tries comment lengths from 0 upward, so the candidate nearest the end of the buffer wins.
     * For example, with 27 bytes and a 5-byte comment, lengths 0 to 4 test indices 5 down to 1,
     * and length 5 tests index 0, where the stored length 5 matches. Returns -1 if nothing
     * matches.
     */
    private static int findEndOfCentralDirectoryOffset(ByteBuffer inMemoryBytes) {
        checkLittleEndian(inMemoryBytes);
        int eocdStartPosition = inMemoryBytes.capacity() - 22;
        if (eocdStartPosition < 0) {
            return -1;
        }
        int maxEocdCommentLength = Math.min(eocdStartPosition, 65535);
        for (int commentLength = 0; commentLength <= maxEocdCommentLength; commentLength++) {
            int negativeCommentLength = -commentLength;
            int candidateStartPosition = eocdStartPosition + negativeCommentLength;
            // End of central directory signature whose comment length field matches the bytes that follow it
            if (inMemoryBytes.getInt(candidateStartPosition) == 101010256 && negativeCommentLength + getUnsignedShort(inMemoryBytes, candidateStartPosition + 20) == 0) {
                return candidateStartPosition;
            }
        }
        return -1;
    }

    /**
     * ZIP fields are little-endian, so a buffer in any other order is rejected with
     * IllegalArgumentException before any field is read.
     */
    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 26));
        }
    }

    /**
     * Size of the central directory in bytes, stored 12 bytes into the record and read as unsigned
     * 32-bit.
     */
    public static long getCentralDirectorySize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + 12);
    }

    /**
     * eocdPosition must be the absolute file offset of the record, and the 20-byte locator would
     * sit directly before it. The method moves the file pointer as a side effect.
     */
    public static final boolean hasZip64EndLocator(RandomAccessFile file, long eocdPosition) throws IOException {
        long zip64EndLocatorPosition = eocdPosition - 20;
        if (zip64EndLocatorPosition < 0) {
            return false;
        }
        file.seek(zip64EndLocatorPosition);
        int sig = file.readInt();
        // ZIP64 end of central directory locator signature, read big-endian
        return sig == 1347094023;
    }
}
