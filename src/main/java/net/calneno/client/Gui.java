package net.calneno.client;

import java.util.Optional;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Shared drawing helpers for the workshop screens: colours, panels, slots and text.
 */
public final class Gui {

    /**
     * ARGB with full alpha throughout.
     */
    public static final int INK = 0xFF372C20;
    public static final int MUTED = 0xFF70604C;
    public static final int ACCENT = 0xFF62401F;
    public static final int GOOD = 0xFF2A7038;
    public static final int BAD = 0xFF9A382C;

    public static final int FRAME_OUT = 0xFF49321F;
    public static final int FRAME = 0xFF755237;
    public static final int FRAME_LINE = 0xFFA88357;
    public static final int PANEL = 0xFFEADFC5;
    public static final int PANEL_DARK = 0xFFDFCFAD;
    public static final int PANEL_LINE = 0xFF9A815E;
    public static final int HEADER = 0xFFD6BD8F;

    private Gui() {}

    /** Darkens a colour until it is readable on the light panels. */
    public static int readable(int argb) {
        // Alpha is dropped here, and the result always has alpha 0xFF.
        int r = argb >> 16 & 0xFF, g = argb >> 8 & 0xFF, b = argb & 0xFF;
        // Weighted brightness; the weights sum to 1, so for a grey it equals the channel. White
        // takes 9 passes: 255, 229, 206, ... 108, 97. Colours already at or below 105 come back
        // unchanged.
        while (0.299 * r + 0.587 * g + 0.114 * b > 105) {
            r = r * 9 / 10;
            g = g * 9 / 10;
            b = b * 9 / 10;
        }
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    // ----------------------------------------------------------------------------------- primitives

    public static void box(GuiGraphics g, int x, int y, int w, int h, int fill, int border) {
        // The border is the full rectangle and the fill is inset by 1 px, so the border is 1 px
        // wide. w and h below 2 leave no fill.
        g.fill(x, y, x + w, y + h, border);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, fill);
    }

    /** The frame shared by every workshop screen: outer border + inner line + a header band. */
    public static void frame(GuiGraphics g, int x, int y, int w, int h) {
        box(g, x, y, w, h, FRAME, FRAME_OUT);
        box(g, x + 3, y + 3, w - 6, h - 6, 0xFFCFBD9A, FRAME_LINE);
        // Header band from 5 to 24 px down, inside the inner line.
        g.fill(x + 5, y + 5, x + w - 5, y + 24, HEADER);
        // Rivets in the four corners.
        for (int rx : new int[]{x + 7, x + w - 10}) {
            // 3x3 rivets, 7 px from the left/top edges and 10 px from the right/bottom (7 + their
            // width).
            for (int ry : new int[]{y + 8, y + h - 11}) {
                g.fill(rx, ry, rx + 3, ry + 3, 0xFFD7BC87);
            }
        }
    }

    /** An item slot: a socket with a dark top edge and a light bottom edge. */
    public static void slot(GuiGraphics g, int x, int y, boolean highlight) {
        // An 18x18 socket around the 16x16 item drawn at (x, y).
        box(g, x - 1, y - 1, 18, 18, 0xFFA4977E, highlight ? 0xFFB27B35 : 0xFF6D604F);
        g.fill(x, y, x + 16, y + 1, 0xFF776D5D);
        g.fill(x, y + 15, x + 16, y + 16, 0xFFF3E9D4);
    }

    // ------------------------------------------------------------------------------------ text

    /** Readable text may come from any source, so each style colour gets the same brightness limit. */
    private static Component readableText(Component source) {
        MutableComponent result = Component.empty();
        source.visit((style, text) -> {
            // Only segments with their own colour are darkened. Uncoloured segments keep taking
            // the colour passed to drawString.
            result.append(Component.literal(text).setStyle(style.getColor() == null ? style
                    : style.withColor(readable(style.getColor().getValue()))));
            // Returning empty keeps the visit going through every segment.
            return Optional.empty();
        }, Style.EMPTY);
        return result;
    }

    public static void text(GuiGraphics g, Font font, Component s, int x, int y, int color) {
        g.drawString(font, readableText(s), x, y, color, false);
    }

    public static void text(GuiGraphics g, Font font, String s, int x, int y, int color) {
        g.drawString(font, s, x, y, readable(color), false);
    }

    /** Wraps and draws a paragraph, returning the y it ended at. */
    public static int paragraph(GuiGraphics g, Font font, Component s, int x, int y, int width, int color, int maxY) {
        for (var line : font.split(readableText(s), width)) {
            // Lines are 10 px apart. A line is drawn only while its y is at most maxY, so y = 54
            // with maxY = 210 allows 16 lines.
            if (y > maxY) break;
            g.drawString(font, line, x, y, color, false);
            y += 10;
        }
        return y;
    }

    /** A thin fill bar. */
    public static void bar(GuiGraphics g, int x, int y, int w, int h, float fraction, int color) {
        box(g, x, y, w, h, 0xFFC5B58F, PANEL_LINE);
        // The fraction is clamped to 0..1 over the inner width. For example, w = 52 with 0.5 gives
        // 25 px, and no fill is drawn at 0.
        int fill = Math.round((w - 2) * Math.max(0f, Math.min(1f, fraction)));
        if (fill > 0) g.fill(x + 1, y + 1, x + 1 + fill, y + h - 1, color);
    }
}
