// Stand-in for Minecraft 1.21.1's FormattedCharSink: receives one styled character at a time.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSink {
    /** Return false to stop. */
    boolean accept(int index, Style style, int codePoint);
}
