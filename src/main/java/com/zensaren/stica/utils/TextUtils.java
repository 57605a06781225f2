/*
 * Small string helpers: null-safe emptiness checks delegated to the platform, upper-casing the
 * first letter, and swapping whitespace for a character taken from resources.
 */
package com.zensaren.stica.utils;

import android.content.Context;

import com.zensaren.stica.R;

public class TextUtils {

    public static String replaceWhitespaceWithResourceChar(Context context, String text) {
        String value = context.getResources().getString(R.string.whitespace_replacement_character);
        char ch = value.charAt(0);
        // The ends are trimmed first, then only spaces and newlines are replaced; tabs stay. For
        // example, " a b\n" becomes "a_b" when the resource starts with '_'.
        return text.trim().replace(' ', ch).replace('\n', ch);
    }

    public static boolean isNotEmpty(String text) {
        return !android.text.TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(String text) {
        return android.text.TextUtils.isEmpty(text);
    }

    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
