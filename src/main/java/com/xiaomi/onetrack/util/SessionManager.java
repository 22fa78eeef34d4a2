/*
 * The eagerly created singleton draws a random UUID once, when the class loads, so every call in
 * one process returns the same id.
 */
package com.xiaomi.onetrack.util;

import java.util.UUID;

/**
 * 当前会话标识：每个进程一个
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private final String sessionId = UUID.randomUUID().toString();

    public static SessionManager getInstance() {
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }
}
