package com.app.owon.cluster.countrycode;

import java.nio.charset.Charset;

/**
 * Turns a country name into the spelling the list is sorted and indexed by: Latin text stays as it
 * is, and each Chinese character becomes the letter its GB2312 position files it under (GB2312
 * orders level-1 characters by their pinyin).
 */
public class CharacterParserUtil {

    private static final CharacterParserUtil INSTANCE = new CharacterParserUtil();

    // First GB2312 area-position code of each initial letter (no I, U or V initials), then the end
    // of level 1.
    private static final int[] BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o',
            'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    public static CharacterParserUtil getInstance() {
        return INSTANCE;
    }

    /** The sort spelling of text: characters outside GB2312 level 1 are kept unchanged. */
    public String getSelling(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(c < 0x80 ? c : letterOf(c));
        }
        return sb.toString();
    }

    private char letterOf(char c) {
        byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (b.length == 2) {
            int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
            for (int i = 0; i < LETTERS.length; i++) {
                if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
                    return LETTERS[i];
                }
            }
        }
        return c;
    }
}
