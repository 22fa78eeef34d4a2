/*
 * Holds one shared byte array, MAGIC, which is matched against the last six bytes of a comment.
 */
package com.xiaomi.gamecenter.channel.stamp;

/**
 * 渠道注释的结束标签（6 字节）
 */
public class ZipMagic {
    public static final byte[] MAGIC = {0x43, 0x48, 0x4e, 0x4c, 0x0d, 0x0a};
}
