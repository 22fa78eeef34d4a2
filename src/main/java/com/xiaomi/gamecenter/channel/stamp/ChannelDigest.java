/*
 * Computes a message digest of a ZIP file as it would look with one record removed from the
 * length-prefixed block stored just before the central directory. computeDigest finds the
 * end-of-central-directory (EOCD) record and the central directory, checks and reads that block,
 * and splits its body into id-keyed records with parseRecords. It drops the record with id
 * 1296648281 and rebuilds the rest with packRecords. It then streams the file through
 * MessageDigest, putting the rebuilt block in place of the original and patching the central
 * directory offset in the EOCD, so the hash matches a file rewritten with the smaller block.
 */
package com.xiaomi.gamecenter.channel.stamp;

import com.xiaomi.gamecenter.channel.frs.ResourceArchive;
import com.xiaomi.gamecenter.channel.stamp.zip.SignatureException;
import com.xiaomi.gamecenter.channel.stamp.zip.ZipEocdReader;
import com.xiaomi.onetrack.crypto.HashUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.protect.runtime.strings.crypt.StringDecoder;
import app.protect.runtime.strings.crypt.StringDecryptor;

public class ChannelDigest {
    private final ByteBuffer fileBuffer;
    private final long archiveOffset;
    private final long commentOffset;
    private final long trailerOffset;
    private final ByteBuffer commentBuffer;

    public ChannelDigest(ByteBuffer buffer, long offset1, long offset2, long offset3, ByteBuffer byteBuffer) {
        this.fileBuffer = buffer;
        this.archiveOffset = offset1;
        this.commentOffset = offset2;
        this.trailerOffset = offset3;
        this.commentBuffer = byteBuffer;
    }

    /**
     * Returns null when the path does not exist or the block has no record with id 1296648281.
     * Throws SignatureException when a layout check fails or the record with id -262969152 is
     * missing. The algorithm name goes straight to MessageDigest.getInstance, so an unknown name
     * raises NoSuchAlgorithmException only after the whole layout has been parsed.
     */
    public static String computeDigest(String apkPath, String algorithm) throws SignatureException, IOException, NoSuchAlgorithmException {
        File file = new File(apkPath);
        if (!file.exists()) {
            return null;
        }
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 233));
        try {
            ArchiveParser eocdRecord = ZipEocdReader.readEndOfCentralDirectory(randomAccessFile);
            ByteBuffer eocdBuffer = eocdRecord.getFirst();
            long eocdOffset = eocdRecord.getSecond();
            // A Zip64 end locator ahead of the EOCD is rejected, so only 32-bit offsets are
            // handled, which the 4-byte offset patch in the hashing loop relies on.
            if (ZipEocdReader.hasZip64EndLocator(randomAccessFile, eocdOffset)) {
                throw new SignatureException(StringDecryptor.decode(new byte[]{}, 190));
            }
            long centralDirectoryOffset = ZipEocdReader.getCentralDirectoryOffset(eocdBuffer);
            if (centralDirectoryOffset > eocdOffset) {
                throw new SignatureException(new StringBuilder(StringDecoder.decode(new byte[]{}, 13)).append(centralDirectoryOffset)
                        .append(StringDecoder.decode(new byte[]{}, 23)).append(eocdOffset).toString());
            }
            // The central directory must end exactly where the EOCD starts; otherwise the byte
            // range read below as the central directory would not match it.
            if (ZipEocdReader.getCentralDirectorySize(eocdBuffer) + centralDirectoryOffset != eocdOffset) {
                throw new SignatureException(StringDecoder.decode(new byte[]{}, 123));
            }
            // At least 32 bytes must precede the central directory: the 24-byte footer plus the
            // 8-byte leading size of an empty block.
            if (centralDirectoryOffset < 32L) {
                throw new SignatureException(new StringBuilder(StringDecryptor.decode(new byte[]{}, 103)).append(centralDirectoryOffset).toString());
            }
            // Footer of the block in front of the central directory: size followed by a 16-byte magic
            ByteBuffer buffer = ByteBuffer.allocate(24);
            ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
            buffer.order(byteOrder);
            // The footer is the last 24 bytes before the central directory: an 8-byte size at 0
            // and two 8-byte magic values at 8 and 16.
            randomAccessFile.seek(centralDirectoryOffset - buffer.capacity());
            randomAccessFile.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
            if (buffer.getLong(8) != 2334950737559900225L || buffer.getLong(16) != 3617552046287187010L) {
                throw new SignatureException(StringDecryptor.decode(new byte[]{}, 221));
            }
            long blockSize = buffer.getLong(0);
            // blockSize counts everything after the leading size field, so it cannot be below the
            // 24-byte footer. The upper bound 2147483639 keeps 8 + blockSize at most 2147483647,
            // so the int cast on the next line cannot overflow.
            if (blockSize < buffer.capacity() || blockSize > 2147483639) {
                throw new SignatureException(new StringBuilder(StringDecryptor.decode(new byte[]{}, 29)).append(blockSize).toString());
            }
            int blockTotalSize = (int) (8 + blockSize);
            // Example: centralDirectoryOffset 10000 and blockSize 4088 give blockTotalSize 4096
            // and blockOffset 5904.
            long blockOffset = centralDirectoryOffset - blockTotalSize;
            if (blockOffset < 0) {
                throw new SignatureException(new StringBuilder(StringDecoder.decode(new byte[]{}, 162)).append(blockOffset).toString());
            }
            ByteBuffer blockBuffer = ByteBuffer.allocate(blockTotalSize);
            blockBuffer.order(byteOrder);
            randomAccessFile.seek(blockOffset);
            randomAccessFile.readFully(blockBuffer.array(), blockBuffer.arrayOffset(), blockBuffer.capacity());
            long headerBlockSize = blockBuffer.getLong(0);
            // The size is stored both at the block start and in the footer; a mismatch means the
            // bytes read do not form one block.
            if (headerBlockSize != blockSize) {
                throw new SignatureException(new StringBuilder(StringDecoder.decode(new byte[]{}, 68)).append(headerBlockSize)
                        .append(StringDecryptor.decode(new byte[]{}, 236)).append(blockSize).toString());
            }
            ArchiveParser blockRecord = ArchiveParser.of(blockBuffer, Long.valueOf(blockOffset));
            ArchiveParser centralDirectoryRecord = ArchiveParser.of(
                    readBuffer(randomAccessFile, centralDirectoryOffset, (int) (eocdOffset - centralDirectoryOffset)),
                    Long.valueOf(centralDirectoryOffset)
            );
            // Holds everything from the file start up to the block; only its length is used, as
            // the end of the first hashed section.
            ArchiveParser fileRecord = ArchiveParser.of(
                    readBuffer(randomAccessFile, 0L, (int) blockRecord.getSecond().longValue()),
                    Long.valueOf(0L)
            );

            ZipChannelComment sections = new ZipChannelComment();
            sections.fileRecord = fileRecord;
            sections.archiveRecord = blockRecord;
            sections.commentRecord = centralDirectoryRecord;
            sections.trailerRecord = eocdRecord;

            // Records are keyed by their 4-byte id and kept in file order.
            Map recordsMap = parseRecords(blockRecord.getFirst());
            if (!recordsMap.containsKey(-262969152)) {
                throw new SignatureException(StringDecoder.decode(new byte[]{}, 10));
            } else if (!recordsMap.containsKey(1296648281)) {
                return null;
            } else {
                // Removing this record and rebuilding the rest gives the block the file would
                // carry without it.
                recordsMap.remove(Integer.valueOf(1296648281));
                ByteBuffer signByteBuffer = packRecords(recordsMap);
                byte[] signBlockBytes = signByteBuffer.array();

                // oldBlockSize equals blockTotalSize, so skipping it from the block start lands
                // exactly on the central directory.
                int fileSectionSize = sections.fileRecord.getFirst().remaining();
                long oldBlockSize = sections.archiveRecord.getFirst().remaining();
                long centralDirectoryStart = sections.commentRecord.getSecond();
                // The EOCD holds the central directory offset as a 4-byte little-endian value 16
                // bytes into the record, after the signature, disk numbers, entry counts and
                // directory size.
                int offsetFieldPosition = (int) sections.trailerRecord.getSecond().longValue() + 16;
                RandomAccessFile raf = new RandomAccessFile(apkPath, StringDecoder.decode(new byte[]{}, 202));
                try {
                    byte[] chunk = new byte[8192];
                    long fileLength = raf.length();

                    MessageDigest messageDigest = MessageDigest.getInstance(algorithm);

                    int pos = 0;
                    boolean fileSectionRead = false;
                    boolean blockReplaced = false;
                    boolean offsetFieldReached = false;
                    boolean offsetFieldReplaced = false;

                    // Hashes the file with the rebuilt block in place of the original one and the
                    // central directory offset in the EOCD adjusted by the size difference
                    while (pos < fileLength) {
                        int readSize;
                        // Fires once, right after the pre-block section is fully hashed. The
                        // rebuilt block goes into the digest instead of the original, and both the
                        // file pointer and pos jump past the old block to the central directory.
                        if (fileSectionRead && !blockReplaced) {
                            messageDigest.update(signBlockBytes);
                            raf.seek(centralDirectoryStart);
                            pos += oldBlockSize;
                            blockReplaced = true;
                        }
                        if (offsetFieldReached && !offsetFieldReplaced) {
                            int signRealSize = signByteBuffer.remaining();
                            // The new offset moves back by the bytes lost from the block. For
                            // example, offset 10000 with an old block of 4096 bytes and a new one
                            // of 4000 gives 9904. That value is hashed little-endian, and the
                            // original 4 bytes are skipped.
                            int beginPos = (int) (sections.commentRecord.getSecond() - (oldBlockSize - signRealSize));
                            byte[] posByteArray = new byte[]{
                                    (byte) beginPos, (byte) (beginPos >> 8), (byte) (beginPos >> 16), (byte) (beginPos >>> 24)};
                            messageDigest.update(posByteArray);
                            raf.skipBytes(4);
                            pos += 4;
                            offsetFieldReplaced = true;
                        }

                        // Read sizes are clipped so that reads stop exactly at the block start and
                        // again at the offset field, letting the two substitutions above fire on
                        // the next pass. Elsewhere full 8192-byte chunks are read, with the last
                        // one limited by the file length.
                        if (!fileSectionRead && pos + chunk.length > fileSectionSize) {
                            readSize = fileSectionSize - pos;
                            fileSectionRead = true;
                        } else if (offsetFieldReached || pos + chunk.length <= offsetFieldPosition) {
                            readSize = (int) Math.min((long) chunk.length, fileLength - pos);
                        } else {
                            readSize = offsetFieldPosition - pos;
                            offsetFieldReached = true;
                        }

                        int read;
                        // A short read just advances pos by the count actually read; -1 at end of
                        // file ends the loop.
                        if ((read = raf.read(chunk, 0, readSize)) == -1) {
                            break;
                        }
                        pos += read;
                        messageDigest.update(chunk, 0, read);
                    }

                    return HashUtils.encodeHex(messageDigest.digest(), true);
                } finally {
                    raf.close();
                }
            }
        } finally {
            randomAccessFile.close();
        }
    }

    /**
     * Reads exactly length bytes at offset into a little-endian buffer positioned at 0; readFully
     * throws EOFException if the file ends first.
     */
    private static ByteBuffer readBuffer(RandomAccessFile randomAccessFile, long offset, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        randomAccessFile.seek(offset);
        randomAccessFile.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        return buffer;
    }

    /**
     * Serialises records into the layout parseRecords reads: a leading 8-byte size, then per entry
     * an 8-byte length (value size + 4), the 4-byte id and the value bytes, then the size again
     * and the two magic values. The size excludes the leading 8 bytes, so one 100-byte record
     * gives 24 + 112 = 136 and a 144-byte buffer. Values are copied from their backing arrays,
     * from position to limit, so they must be array-backed.
     */
    public static ByteBuffer packRecords(Map map) {
        if (map == null || map.isEmpty()) {
            throw new RuntimeException(StringDecryptor.decode(new byte[]{}, 24));
        }
        long totalSize = 24;
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            totalSize += (long) (((ByteBuffer) entry.getValue()).remaining() + 12);
        }
        int capacity = (int) (totalSize + 8);
        ByteBuffer buffer = ByteBuffer.allocate(capacity);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(totalSize);
        for (Map.Entry entry2 : (Set<Map.Entry>) map.entrySet()) {
            ByteBuffer value = (ByteBuffer) entry2.getValue();
            buffer.putLong((long) (value.remaining() + 4));
            buffer.putInt(((Integer) entry2.getKey()).intValue());
            buffer.put(value.array(), value.arrayOffset() + value.position(), value.remaining());
        }
        buffer.putLong(totalSize);
        buffer.putLong(2334950737559900225L);
        buffer.putLong(3617552046287187010L);
        // The buffer must be filled exactly; leftover space would mean the size sum above
        // disagrees with what was written.
        if (buffer.remaining() > 0) {
            throw new RuntimeException(StringDecryptor.decode(new byte[]{}, 107));
        }
        ((Buffer) buffer).flip();
        return buffer;
    }

    /**
     * Splits a block, as read with its leading size and 24-byte footer, into id-to-value records
     * in order of appearance. A repeated id keeps the position of its first occurrence but the
     * value of its last.
     */
    private static Map parseRecords(ByteBuffer byteBuffer) throws SignatureException {
        if (byteBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecryptor.decode(new byte[]{}, 184));
        }
        // Entries lie only between the 8-byte leading size and the 24-byte footer.
        ByteBuffer slice = ResourceArchive.sliceEntryBody(byteBuffer, 8, byteBuffer.capacity() - 24);
        Map records = new LinkedHashMap();
        int entryCount = 0;
        while (slice.hasRemaining()) {
            entryCount++;
            if (slice.remaining() < 8) {
                throw new SignatureException(new StringBuilder(StringDecoder.decode(new byte[]{}, 233)).append(entryCount).toString());
            }
            long entrySize = slice.getLong();
            // The length covers the 4-byte id, so values under 4 are invalid; lengths above
            // Integer.MAX_VALUE cannot be addressed in the buffer.
            if (entrySize < 4 || entrySize > 2147483647L) {
                throw new SignatureException(new StringBuilder(StringDecryptor.decode(new byte[]{}, 75)).append(entryCount)
                        .append(StringDecoder.decode(new byte[]{}, 131)).append(entrySize).toString());
            }
            int size = (int) entrySize;
            // Notes where the next entry starts, since the slice is set there explicitly once the
            // value has been taken.
            int position = slice.position() + size;
            if (size > slice.remaining()) {
                throw new SignatureException(new StringBuilder(StringDecryptor.decode(new byte[]{}, 6)).append(entryCount)
                        .append(StringDecryptor.decode(new byte[]{}, 0)).append(size)
                        .append(StringDecryptor.decode(new byte[]{}, 118)).append(slice.remaining()).toString());
            }
            Integer id = Integer.valueOf(slice.getInt());
            records.put(id, ResourceArchive.sliceBytes(slice, size - 4));
            ((Buffer) slice).position(position);
        }
        // A body with no entries at all is rejected.
        if (records.isEmpty()) {
            throw new SignatureException(new StringBuilder(StringDecoder.decode(new byte[]{}, 136)).append(entryCount).toString());
        }
        return records;
    }
}
