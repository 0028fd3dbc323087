/*
 * Static checks and conversions for user-entered text: regex validation of phone numbers,
 * QQ-pattern numbers, emails, nicknames and passwords, tests for emptiness and emoji, full-width
 * to half-width conversion, province name shortening and URL encoding, random strings, and a bit
 * grid built from an id. No method keeps state; each pattern is compiled once and shared.
 */
package com.lorrorex.courser.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 字符串校验与转换
 */
public class StringUtils {

    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Five to twelve digits with no leading zero.
     */
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,11}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern NICKNAME_CHARS = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$");
    /**
     * Printable ASCII from '!' to '~'. A space or any non-ASCII character fails, and an empty
     * string fails because of the +.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]+$");
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Longer suffixes come first, so "广西壮族自治区" loses the whole "壮族自治区" rather than only "自治区".
     * Only the first suffix that matches is removed.
     */
    private static final String[] PROVINCE_SUFFIXES = {"维吾尔自治区", "壮族自治区", "回族自治区", "特别行政区", "自治区", "省", "市"};

    public static boolean isEmpty(String text) {
        // Also true for whitespace-only text and for "null" in any letter case, with or without
        // surrounding spaces.
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    public static boolean isMobileNum(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /** 反馈的联系方式：可以不填，填了就要是手机号、QQ号或邮箱 */
    public static boolean isFeedbackContactCorrect(String contact) {
        if (contact == null || contact.trim().length() == 0) {
            return true;
        }
        String value = contact.trim();
        return MOBILE.matcher(value).matches() || QQ.matcher(value).matches() || EMAIL.matcher(value).matches();
    }

    /** 昵称：汉字、字母、数字、下划线，2 到 12 个字符 */
    public static boolean isNikenameCorrect(String name) {
        // The short-circuit ensures name is not null by the time its length is read. A
        // one-character name passes the pattern but fails here.
        return isNikenameCorrect(name, 12) && name.length() >= 2;
    }

    public static boolean isNikenameCorrect(String name, int maxLength) {
        return name != null && name.length() > 0 && name.length() <= maxLength && NICKNAME_CHARS.matcher(name).matches();
    }

    /** 密码只能是不含空格的可见 ASCII 字符，长度由调用方检查 */
    public static boolean isPasswordCorrect(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** 全部是空白或标点、符号（没有一个文字、字母或数字） */
    public static boolean isAllIllegal(String text) {
        // Null and empty text count as all illegal. One letter or digit anywhere, including a
        // Chinese character, makes the result false.
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetterOrDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isContainsEmoji(String source) {
        if (source == null) {
            return false;
        }
        int i = 0;
        while (i < source.length()) {
            // Walks by code point, so an emoji above U+FFFF, which takes two chars, is tested as
            // one character.
            int codePoint = source.codePointAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmojiCharacter(int codePoint) {
        // Treats these ranges as emoji, together with the zero-width joiner U+200D and the
        // combining keycap U+20E3, both of which appear inside emoji sequences.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D || codePoint == 0x20E3;
    }

    public static String getRandomString(int length) {
        // Each character is drawn uniformly from 26 lowercase letters and 10 digits. A negative
        // length makes the StringBuilder constructor throw.
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /** 全角转半角 */
    public static String convert2DBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        // The ideographic space U+3000 becomes a plain space. Full-width forms U+FF01 to U+FF5E
        // map to ASCII by subtracting 65248: full-width 'A' (0xFF21 = 65313) becomes 65, which is
        // 'A'.
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /** 省份简称：去掉“省”“市”“自治区”等后缀，例如“广东省”成为“广东” */
    public static String getSimpleProvinceName(String province) {
        if (province == null) {
            return "";
        }
        String name = province.trim();
        for (String suffix : PROVINCE_SUFFIXES) {
            // The length check keeps a name that is only a suffix, such as "市", from becoming
            // empty, while "北京市" gives "北京".
            if (name.endsWith(suffix) && name.length() > suffix.length()) {
                return name.substring(0, name.length() - suffix.length());
            }
        }
        return name;
    }

    /** 放进请求地址的省份参数：简称，按 UTF-8 编码 */
    public static String valueofProvince(String province) {
        try {
            // UTF-8 is required on every Java platform, so the unencoded fallback is not reached
            // in practice.
            return URLEncoder.encode(getSimpleProvinceName(province), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return getSimpleProvinceName(province);
        }
    }

    /**
     * 把一串号码变成 4 行的二进制点阵：第 i 列是第 i 个字符的 4 位二进制，高位在上。
     */
    public static String[][] lorrorexId2BinaryArray(String id) {
        String[][] rows = new String[4][id.length()];
        for (int col = 0; col < id.length(); col++) {
            // A hex digit gives its value; any other character uses the low 4 bits of its char
            // code. For '5' (0101) the column reads 0,1,0,1 from top to bottom, and for 'a' (10)
            // it reads 1,0,1,0. A null id throws.
            int value = Character.digit(id.charAt(col), 16);
            if (value < 0) {
                value = id.charAt(col) & 0xF;
            }
            for (int bit = 0; bit < 4; bit++) {
                rows[bit][col] = ((value >> (3 - bit)) & 1) == 1 ? "1" : "0";
            }
        }
        return rows;
    }
}
