/*
 * Plain JUnit tests check how the end-of-central-directory (EOCD) record of a ZIP is found and
 * read, and how an ID-value block between the entries and the central directory is read. zip
 * builds small archives in memory with java.util.zip. eocd and apk write them to temporary files.
 * apk also splices a ResourceArchive block in front of the central directory and moves the EOCD
 * offset forward by the block size, so the readers find the block. The helpers that take a
 * RandomAccessFile or FileChannel are called directly.
 */
package com.xiaomi.gamecenter.channel;

import com.xiaomi.gamecenter.channel.frs.ArchiveEntry;
import com.xiaomi.gamecenter.channel.frs.ArchiveEntryRemover;
import com.xiaomi.gamecenter.channel.frs.ResourceArchive;
import com.xiaomi.gamecenter.channel.stamp.ArchiveParser;
import com.xiaomi.gamecenter.channel.stamp.zip.ArchiveFormatException;
import com.xiaomi.gamecenter.channel.stamp.zip.ZipEocdReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

// The ZIP-comment channel (ZipChannelComment) and ChannelDigest open their files with a hidden
// RandomAccessFile mode, so they stop at once here; these tests take the file parts that get their input as parameters.
public class TrackBArchiveTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A null comment writes nothing, so the result is just an empty 22-byte EOCD; any other
     * comment, even "", adds one entry a.txt holding "hello" and the comment after the EOCD.
     */
    private static byte[] zip(String comment) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            if (comment != null) {
                out.putNextEntry(new ZipEntry("a.txt"));
                out.write("hello".getBytes());
                out.closeEntry();
                out.setComment(comment);
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Returns a pair whose first part is the EOCD buffer and whose second part is its offset in
     * the file.
     */
    private static ArchiveParser eocd(byte[] data) throws Exception {
        File f = File.createTempFile("eocd", ".zip");
        f.deleteOnExit();
        Files.write(f.toPath(), data);
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            return ZipEocdReader.readEndOfCentralDirectory(raf);
        }
    }

    @Test
    public void eocdIsFoundWithNoAndWithTheLongestComment() throws Exception {
        ArchiveParser empty = eocd(zip(null));
        assertNotNull(empty);
        assertEquals(0L, (long) empty.second());

        // 65535 is the largest length the 16-bit comment field allows, so the search must reach
        // back the whole range: the EOCD starts at length - 22 - 65535.
        char[] longest = new char[65535];
        Arrays.fill(longest, 'c');
        byte[] data = zip(new String(longest));
        ArchiveParser found = eocd(data);
        assertNotNull(found);
        assertEquals(data.length - 22 - 65535, (long) found.second());
        ByteBuffer whole = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The central directory offset sits at byte 16 of the EOCD, little-endian.
        assertEquals(whole.getInt(found.second().intValue() + 16), ZipEocdReader.getCentralDirectoryOffset(found.first()));
    }

    @Test
    public void centralDirectoryOffsetIsSetInAnEocdThatStartsInsideItsBuffer() throws Exception {
        byte[] data = zip("");
        ByteBuffer eocd = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The EOCD starts partway into the buffer, so the setter must write relative to the
        // buffer's position: 1234 lands at data.length - 22 + 16, not at 16.
        eocd.position(data.length - 22);
        ZipEocdReader.setCentralDirectoryOffset(eocd, 1234);
        assertEquals(1234, eocd.getInt(data.length - 22 + 16));
    }

    // An APK-like file: zip entries, then a signing block, then the central directory and the EOCD.
    private File apk(int... ids) throws Exception {
        ResourceArchive block = new ResourceArchive();
        for (int id : ids) {
            // Records are added in the order of ids, each valued "v" plus the id, which is 2 bytes
            // for a one-digit id.
            block.addEntry(new ArchiveEntry(id, ByteBuffer.wrap(("v" + id).getBytes()).order(ByteOrder.LITTLE_ENDIAN)));
        }
        ByteArrayOutputStream blockBytes = new ByteArrayOutputStream();
        block.write(new DataOutputStream(blockBytes));
        byte[] z = zip("");
        ByteBuffer b = ByteBuffer.wrap(z).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = z.length - 22;
        int cd = b.getInt(eocd + 16);
        // The block goes in before the central directory, so its offset grows by the block's size;
        // otherwise readers would parse the block bytes as the central directory.
        b.putInt(eocd + 16, cd + blockBytes.size());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(z, 0, cd);
        out.write(blockBytes.toByteArray());
        out.write(z, cd, z.length - cd);
        File f = tmp.newFile();
        Files.write(f.toPath(), out.toByteArray());
        return f;
    }

    @Test
    public void signingBlockIsReadBackWithItsRecords() throws Exception {
        File f = apk(7, 9);
        try (FileChannel ch = FileChannel.open(f.toPath())) {
            long commentLength = ResourceArchive.findEocdCommentLength(ch);
            assertEquals(0, commentLength);
            long cd = ResourceArchive.readCentralDirectoryOffset(ch, commentLength);
            ArchiveParser read = ResourceArchive.readArchive(ch, cd);
            // 8 bytes of leading size, a 24-byte trailer of size and magic, and for each record an
            // 8-byte length, a 4-byte id and the 2-byte value: 8 + 24 + 28 = 60.
            assertEquals(8 + 24 + 2 * (12 + 2), read.first().remaining());
            // The block ends where the central directory starts, so its start is cd minus its
            // length.
            assertEquals(cd - read.first().remaining(), (long) read.second());
            Map<Integer, ByteBuffer> records = ResourceArchive.parseEntries(read.first());
            // parseEntries keeps the order the records were written in.
            assertEquals(Arrays.asList(7, 9), Arrays.asList(records.keySet().toArray()));
            byte[] v9 = new byte[records.get(9).remaining()];
            records.get(9).get(v9);
            assertArrayEquals("v9".getBytes(), v9);
        }
    }

    @Test
    public void recordRemovalNeedsTheSignatureRecord() throws Exception {
        // The block holds only ids 7 and 1296648281, and removing 1296648281 must fail with
        // ArchiveFormatException.
        File f = apk(7, 1296648281);
        try {
            ArchiveEntryRemover.removeEntry(f, tmp.newFile(), 1296648281);
            fail();
        } catch (ArchiveFormatException expected) {
        }
    }

    @Test
    public void commentOf40000BytesIsFound() throws Exception {
        // 40000 is above Short.MAX_VALUE, so a signed 16-bit read of the length would come out
        // negative; the test expects 40000.
        char[] comment = new char[40000];
        Arrays.fill(comment, 'c');
        File f = tmp.newFile();
        Files.write(f.toPath(), zip(new String(comment)));
        try (FileChannel ch = FileChannel.open(f.toPath())) {
            assertEquals(40000, ResourceArchive.findEocdCommentLength(ch));
        }
    }
}
