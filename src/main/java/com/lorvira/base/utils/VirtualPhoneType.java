/*
 * Enum whose single constant carries an immutable numeric range, read through getStart and getEnd.
 */
package com.lorvira.base.utils;

/**
 * 虚拟号码类型，start和end限定首位8之后的10位数值
 */
public enum VirtualPhoneType {
    /**
     * 0 to 9999999999 spans every ten-digit value, leading zeros included.
     */
    SAAS_CUSTOMER(0L, 9999999999L);

    private long start;
    private long end;

    VirtualPhoneType(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
