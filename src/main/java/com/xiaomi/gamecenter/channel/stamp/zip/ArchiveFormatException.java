/*
 * Subclass of ArchiveException, so handlers catching ArchiveException or IOException also receive
 * ZIP and channel-format errors.
 */
package com.xiaomi.gamecenter.channel.stamp.zip;

import com.xiaomi.gamecenter.channel.frs.ArchiveException;

/**
 * ZIP / 渠道信息格式错误
 */
public class ArchiveFormatException extends ArchiveException {
    public ArchiveFormatException(String message) {
        super(message);
    }
}
