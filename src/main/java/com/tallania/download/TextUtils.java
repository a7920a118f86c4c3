package com.tallania.download;

public class TextUtils {
    /**
     * 判断字符串是否为空。
     * @param str 字符串
     * @return 是否为空
     */
    public static boolean isEmpty(String str) {
        // Null counts as empty; a string of only spaces does not.
        if (str == null) {
            return true;
        }
        return str.equals("");
    }
}
