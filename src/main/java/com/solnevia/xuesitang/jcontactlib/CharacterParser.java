package com.solnevia.xuesitang.jcontactlib;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Turns text into a lower-case latin spelling for the area-code search: latin letters and digits
 * stay as they are (lower-cased), each Chinese character of the GB2312 level-1 set becomes the
 * initial of its pinyin, read from where its GB2312 code falls in the pinyin-ordered table.
 * The area-code list itself carries a full pinyin per entry, so sorting never needs this.
 */
public class CharacterParser {

    /** First GB2312 area/position code of each initial; the last entry closes the level-1 set. */
    private static final int[] SECTION_STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String INITIALS = "abcdefghjklmnopqrstwxyz";

    private static CharacterParser instance;
    private final Charset gb2312 = Charset.forName("GB2312");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSpelling(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80) {
                out.append(Character.toLowerCase(c));
                continue;
            }
            byte[] bytes = String.valueOf(c).getBytes(gb2312);
            if (bytes.length == 2) {
                int code = ((bytes[0] & 0xff) - 0xa0) * 100 + ((bytes[1] & 0xff) - 0xa0);
                for (int s = 0; s < INITIALS.length(); s++) {
                    if (code >= SECTION_STARTS[s] && code < SECTION_STARTS[s + 1]) {
                        out.append(INITIALS.charAt(s));
                        break;
                    }
                }
            } else {
                out.append(String.valueOf(c).toLowerCase(Locale.ROOT));
            }
        }
        return out.toString();
    }
}
