// Stand-in for the Bukkit API: the chat formatting codes nPunish uses.
package org.bukkit;

public enum ChatColor {
    GRAY('7'), GREEN('a'), RED('c'), ITALIC('o'), RESET('r');

    private static final char SECTION_SIGN = '\u00A7';
    private static final String CODES = "0123456789abcdefklmnor";

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "" + SECTION_SIGN + code;
    }

    /** Turns altColorChar followed by a formatting code, such as "&c", into the section-sign code. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i + 1 < chars.length; i++) {
            char next = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altColorChar && CODES.indexOf(next) >= 0) {
                chars[i] = SECTION_SIGN;
                chars[i + 1] = next;
            }
        }
        return new String(chars);
    }
}
