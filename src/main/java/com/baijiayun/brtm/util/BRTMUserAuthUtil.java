package com.baijiayun.brtm.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A user's rights as an auth string: 64 bits per word (user_auth_64bits_x words, at least one),
 * six bits a character in the alphabet A-Z a-z 0-9 + /, lowest bit first. "A" and no string are
 * all bits off.
 */
public class BRTMUserAuthUtil {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private static int bitCount(int bitsSize) {
        return 64 * Math.max(1, bitsSize);
    }

    public static boolean checkIndexValid(int index, int bitsSize) {
        return index >= 0 && index < bitCount(bitsSize);
    }

    public static int[] decodeAuthOrigin2Bits(String auth, int bitsSize) {
        int[] bits = new int[bitCount(bitsSize)];
        for (int c = 0; auth != null && c < auth.length(); c++) {
            int value = Math.max(0, ALPHABET.indexOf(auth.charAt(c)));
            for (int b = 0; b < 6 && c * 6 + b < bits.length; b++) {
                bits[c * 6 + b] = (value >> b) & 1;
            }
        }
        return bits;
    }

    public static String encodeBits2AuthString(int[] bits, int bitsSize) {
        StringBuilder sb = new StringBuilder();
        int count = bitCount(bitsSize);
        for (int c = 0; c * 6 < count; c++) {
            int value = 0;
            for (int b = 0; b < 6 && c * 6 + b < count && c * 6 + b < bits.length; b++) {
                value |= bits[c * 6 + b] << b;
            }
            sb.append(ALPHABET.charAt(value));
        }
        return sb.toString();
    }

    /** The bits that differ between the two, each with its new value. */
    public static Map<Integer, Boolean> checkModified(String oldAuth, String newAuth) {
        int size = (Math.max(length(oldAuth), length(newAuth)) * 6 + 63) / 64;
        int[] before = decodeAuthOrigin2Bits(oldAuth, size);
        int[] after = decodeAuthOrigin2Bits(newAuth, size);
        Map<Integer, Boolean> changed = new HashMap<>();
        for (int i = 0; i < after.length; i++) {
            if (before[i] != after[i]) {
                changed.put(i, after[i] == 1);
            }
        }
        return changed;
    }

    private static int length(String s) {
        return s == null ? 0 : s.length();
    }
}
