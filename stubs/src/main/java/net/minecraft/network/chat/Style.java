// Stand-in for Minecraft 1.21.1's Style: a text colour (the part painted here).
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;

/** An unset colour (null) is inherited from the parent style. */
public final class Style {
    public static final Style EMPTY = new Style(null);

    private final TextColor color;

    private Style(TextColor color) {
        this.color = color;
    }

    public TextColor getColor() { return color; }

    public boolean isEmpty() { return equals(EMPTY); }

    public Style withColor(TextColor c) { return new Style(c); }

    public Style withColor(ChatFormatting f) { return withColor(TextColor.fromLegacyFormat(f)); }

    public Style withColor(int rgb) { return withColor(TextColor.fromRgb(rgb)); }

    /** A colour replaces the colour; RESET clears; other formats are not drawn here. */
    public Style applyFormat(ChatFormatting f) {
        return f == ChatFormatting.RESET ? EMPTY : f.isColor() ? withColor(f) : this;
    }

    /** This style with an unset colour taken from {@code parent}. */
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(color, s.color);
    }

    @Override
    public int hashCode() { return Objects.hashCode(color); }

    @Override
    public String toString() { return "Style{color=" + color + "}"; }
}
