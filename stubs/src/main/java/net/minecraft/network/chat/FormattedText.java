// Stand-in for Minecraft 1.21.1's FormattedText: text that can be walked as styled runs.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    /** Receives each styled run of text; a present result stops the visit. */
    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String text);
    }

    /** Walks the text runs with their full style (own style over {@code parent}). */
    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent);

    /** The plain text, translated, without styles. */
    default String getString() {
        StringBuilder sb = new StringBuilder();
        visit((style, text) -> {
            sb.append(text);
            return Optional.empty();
        }, Style.EMPTY);
        return sb.toString();
    }
}
