// Stand-in for Minecraft's Font: a fixed-width font (6 units a character, 9 a line) that measures, wraps and
// cuts text; GuiGraphics paints its glyphs with AWT.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    /** The longest start of the text that fits the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int n = Math.min(text.codePointCount(0, text.length()), Math.max(0, maxWidth / CHAR_WIDTH));
        return text.substring(0, text.offsetByCodePoints(0, n));
    }

    /** The text with its styles as one line. */
    public FormattedCharSequence sequence(Component text) {
        List<Integer> cps = new ArrayList<>();
        List<Style> styles = new ArrayList<>();
        flatten(text, cps, styles);
        return slice(cps, styles, 0, cps.size());
    }

    /** Wraps the text to the width: breaks at line feeds and at the last space that fits, else mid-word. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<Integer> cps = new ArrayList<>();
        List<Style> styles = new ArrayList<>();
        flatten(text, cps, styles);
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0, space = -1, width = 0;
        for (int i = 0; i < cps.size(); i++) {
            int cp = cps.get(i);
            if (cp == '\n') {
                lines.add(slice(cps, styles, start, i));
                start = i + 1;
                space = -1;
                width = 0;
                continue;
            }
            if (cp == ' ') space = i;
            width += CHAR_WIDTH;
            if (width > maxWidth && i > start) {
                boolean atSpace = space > start;
                lines.add(slice(cps, styles, start, atSpace ? space : i));
                start = atSpace ? space + 1 : i;
                space = -1;
                width = (i + 1 - start) * CHAR_WIDTH;
            }
        }
        if (start < cps.size()) lines.add(slice(cps, styles, start, cps.size()));
        return lines;
    }

    private static void flatten(Component text, List<Integer> cps, List<Style> styles) {
        text.visit((style, s) -> {
            s.codePoints().forEach(cp -> {
                cps.add(cp);
                styles.add(style);
            });
            return Optional.empty();
        }, Style.EMPTY);
    }

    private static FormattedCharSequence slice(List<Integer> cps, List<Style> styles, int from, int to) {
        int[] c = cps.subList(from, to).stream().mapToInt(Integer::intValue).toArray();
        Style[] s = styles.subList(from, to).toArray(new Style[0]);
        return sink -> {
            for (int i = 0; i < c.length; i++) if (!sink.accept(i, s[i], c[i])) return false;
            return true;
        };
    }
}
