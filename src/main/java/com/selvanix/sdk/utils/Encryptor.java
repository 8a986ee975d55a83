/*
 * Reverses a row-by-row transposition of a url string and then URL-decodes it; the class keeps no
 * state.
 */
package com.selvanix.sdk.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class Encryptor {

    /**
     * Undoes the server's scrambling of a listen file. The server percent-encodes the url, writes
     * each 0 as ^, deals its characters in turn into n rows (n is the first character) and joins
     * the rows. So the rest is read back column by column, the first (length mod n) rows being one
     * longer. A null or empty url comes back as it is.
     */
    public static String decryptUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // For example, "3adgbecf" gives rows 3 and text "adgbecf" of length 7. That makes columns
        // 2 and longRows 1, so row 0 takes three characters and rows 1 and 2 take two each.
        int rows = url.charAt(0) - '0';
        String text = url.substring(1);
        int columns = text.length() / rows;
        int longRows = text.length() % rows;
        char[] plain = new char[text.length()];
        int position = 0;
        for (int row = 0; row < rows; row++) {
            int rowLength = columns + (row < longRows ? 1 : 0);
            for (int column = 0; column < rowLength; column++) {
                // The k-th character of row r goes to index k*rows+r. In the example, row 0 fills
                // indexes 0, 3 and 6, row 1 fills 1 and 4, row 2 fills 2 and 5, giving "abcdefg".
                plain[column * rows + row] = text.charAt(position++);
            }
        }
        try {
            // The '^' characters are turned back into '0' before decoding, so percent escapes that
            // contained a zero are whole again.
            return URLDecoder.decode(new String(plain).replace('^', '0'), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
