/*
 * IOException subtype, so any caller catching IOException also catches it; it carries only a
 * message.
 */
package com.xiaomi.gamecenter.channel.frs;

import java.io.IOException;

/**
 * APK 签名块格式错误
 */
public class ArchiveException extends IOException {
    public ArchiveException(String message) {
        super(message);
    }
}
