// Stand-in for Minecraft 1.21.1's Style: a text colour plus bold (the parts painted here).
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;

/** Unset values (null) are inherited from the parent style. */
public final class Style {
    public static final Style EMPTY = new Style(null, null);

    private final TextColor color;
    private final Boolean bold;

    private Style(TextColor color, Boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public TextColor getColor() { return color; }

    public boolean isBold() { return bold == Boolean.TRUE; }

    public boolean isEmpty() { return equals(EMPTY); }

    public Style withColor(TextColor c) { return new Style(c, bold); }

    public Style withColor(ChatFormatting f) { return withColor(TextColor.fromLegacyFormat(f)); }

    public Style withColor(int rgb) { return withColor(TextColor.fromRgb(rgb)); }

    public Style withBold(Boolean b) { return new Style(color, b); }

    /** A colour replaces the colour; BOLD sets bold; RESET clears; other formats are not drawn here. */
    public Style applyFormat(ChatFormatting f) {
        return f == ChatFormatting.BOLD ? withBold(true) : f == ChatFormatting.RESET ? EMPTY : f.isColor() ? withColor(f) : this;
    }

    /** This style with unset values taken from {@code parent}. */
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold);
    }

    @Override
    public int hashCode() { return Objects.hash(color, bold); }

    @Override
    public String toString() { return "Style{color=" + color + ", bold=" + bold + "}"; }
}
