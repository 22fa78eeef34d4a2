/*
 * Compares with String.compareTo, which is case-sensitive; a null element throws
 * NullPointerException.
 */
package com.xiaomi.onetrack.util;

import java.util.Comparator;

/**
 * 设备标识列表的排序：按字符串自然顺序
 */
public class ValueComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
