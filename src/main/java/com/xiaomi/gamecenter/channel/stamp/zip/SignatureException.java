/*
 * Another ArchiveException subclass, which lets callers tell a missing signing block apart from
 * other format errors.
 */
package com.xiaomi.gamecenter.channel.stamp.zip;

import com.xiaomi.gamecenter.channel.frs.ArchiveException;

/**
 * 不是带签名块的 APK
 */
public class SignatureException extends ArchiveException {
    public SignatureException(String message) {
        super(message);
    }
}
