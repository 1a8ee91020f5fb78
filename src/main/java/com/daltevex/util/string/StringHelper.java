/*
 * Builds new strings with substrings replaced, either one index span or every occurrence of a
 * needle, working through char arrays.
 */
package com.daltevex.util.string;

public class StringHelper {

    public static String replaceAll(String s, String needle, String replacement) {
        String text = s;
        int i = s.length();
        int l = needle.length();
        // Matches are searched in the original string from the end backwards, so each earlier
        // index is still valid after a replacement changes the text's length. The step of max(l,1)
        // keeps an empty needle moving. Example: in "aXbX" with needle "X", the matches found are
        // 3 and then 1.
        while ((i = s.lastIndexOf(needle, i-Math.max(l, 1))) >= 0)
            text = replace(text,i,i+l,replacement);
        return text;
    }

    public static String replace(String s, int start, int end, String replacement) {
        final int length = s.length();
        if (start < 0) throw new StringIndexOutOfBoundsException(start);
        // An end past the string is clamped, so the span stops at the string's end.
        if (end > length) end = length;
        if (start > end) throw new StringIndexOutOfBoundsException();
        final char[] text = s.toCharArray();
        final int count1 = replacement.length();
        final char[] result = new char[length+count1-(end-start)];
        System.arraycopy(text, 0, result, 0, Math.min(length, result.length));
        System.arraycopy(text, end, result, start+count1, length-end);
        // The replacement is written last, because the copy above may have put original characters
        // where it goes; e.g. replace("hello",1,3,"X") gives "hell", then "helo", then "hXlo".
        replacement.getChars(0,count1,result,start);
        return new String(result);
    }
}
