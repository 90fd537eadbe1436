/*
 * Converts text to uppercase hex of its UTF-8 bytes and back again.
 */
package so.shanku.utilslibrary.httputils;

import java.nio.charset.Charset;

/**
 * 字符串与十六进制文本（UTF-8 字节，大写）互转
 */
public class StringUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String str2HexStr(String str) {
        StringBuilder sb = new StringBuilder();
        for (byte b : str.getBytes(UTF8)) {
            // The mask gives the unsigned byte value, so byte -1 becomes "FF" and not a
            // sign-extended form.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static String hexStr2Str2(String hex) {
        // An odd-length input drops its last digit. "4142" gives "AB".
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, UTF8);
    }
}
