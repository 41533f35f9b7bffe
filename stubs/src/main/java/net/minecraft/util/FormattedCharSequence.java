// Stand-in for Minecraft 1.21.1's FormattedCharSequence: a line of styled characters ready to draw.
package net.minecraft.util;

public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = sink -> true;

    /** Feeds each character with its style to the sink; false if the sink stopped. */
    boolean accept(FormattedCharSink sink);
}
