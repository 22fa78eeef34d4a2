/*
 * Reads the stored config version, which is an empty string when none has been saved.
 */
package com.xiaomi.onetrack.util;

/**
 * 提供事件头中的云配置版本
 */
public class ModeProvider {
    public String getConfigVersion() {
        return SystemProps.getConfigVersion();
    }
}
