package com.draveno.common.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.draveno.common.CommonAppConfig;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Map;

public class StringUtil {

    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean contains(String s, String sub) {
        return s != null && sub != null && s.contains(sub);
    }

    /**
     * The number, or null when s is not an integer.
     */
    public static Integer toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean isInt(String s) {
        return toInt(s) != null;
    }

    /**
     * At most two decimals, without trailing zeros: 3.0 gives "3", 12.50 gives "12.5".
     */
    public static String getFormatFloat(float f) {
        return new DecimalFormat("0.##").format(f);
    }

    /**
     * The same for a number held as text; text that is not a number is returned unchanged.
     */
    public static String getFormatFloat(String s) {
        try {
            return getFormatFloat(Float.parseFloat(s.trim()));
        } catch (RuntimeException e) {
            return s;
        }
    }

    public static String getNotNullString(String s) {
        return s == null ? "" : s;
    }

    public static String getNotNullTrimString(String s) {
        return getNotNullString(s).trim();
    }

    /**
     * Server-sent addresses and keys come as URL-safe Base64 of UTF-8 text. Input that is null or
     * not such an encoding is returned unchanged.
     */
    public static String decryptUrl(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(s, Base64.URL_SAFE);
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (IllegalArgumentException | CharacterCodingException e) {
            return s;
        }
    }

    /**
     * md5 (hex) of "k=v&" for each key in the given order, then "draveno". uid and token come from
     * the login when the map lacks them; a missing value counts as "".
     */
    public static String createSign(Map<String, Object> params, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            Object value = params.get(key);
            if (!params.containsKey(key) && "uid".equals(key)) {
                value = CommonAppConfig.getUid();
            } else if (!params.containsKey(key) && "token".equals(key)) {
                value = CommonAppConfig.getToken();
            }
            sb.append(key).append('=').append(value == null ? "" : value).append('&');
        }
        sb.append("draveno");
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
