/*
 * Wraps one id-tagged little-endian payload for ResourceArchive, which reads getData and
 * ENTRY_HEADER_SIZE to lay out and size each entry it writes.
 */
package com.xiaomi.gamecenter.channel.frs;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import stringguard.runtime.core.decode.impl.StringDecoder2;

public class ArchiveEntry {
    /**
     * The 8-byte length and 4-byte id that ResourceArchive.write puts before each payload.
     */
    public static final int ENTRY_HEADER_SIZE = 4 + 8;

    private final int id;
    private final ByteBuffer data;
    private final int size;

    public ArchiveEntry(int id, ByteBuffer data) {
        this.id = id;
        if (data.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder2.timer(new byte[0], 65));
        }

        this.data = data;
        // Fixed from remaining() at construction, so later moves of the buffer's position do not
        // change it.
        this.size = ENTRY_HEADER_SIZE + data.remaining();
    }

    public int getId() {
        return id;
    }

    public byte[] getData() {
        // Needs an array-backed buffer; only position..limit is copied, shifted by arrayOffset, so
        // callers get their own array.
        byte[] copy = data.array();
        return Arrays.copyOfRange(copy, data.arrayOffset() + data.position(),
                data.arrayOffset() + data.limit());
    }

    public static void saveToFile(File file, boolean verifyChecksum) throws ArchiveException, IOException {
        ArchiveFileProcessor.process(file, 1296648281, verifyChecksum);
    }

    public int getSize() {
        return size;
    }
}
