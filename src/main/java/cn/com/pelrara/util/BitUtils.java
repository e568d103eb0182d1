/*
 * Reads one server status flag from an int by shifting right and masking the lowest bit.
 */
package cn.com.pelrara.util;

/**
 * 服务器状态位读取工具
 */
public class BitUtils {
    /**
     * Returns bit number bit (1 = lowest) of value as 0 or 1, e.g. getBitValue(4, 3) == 1.
     */
    public static int getBitValue(int value, int bit) {
        return (value >> (bit - 1)) & 1;
    }
}
