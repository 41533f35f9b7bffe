// Stand-in for Minecraft 1.21.1's MutableComponent: a literal or translatable text with style and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private final String text; // literal text, or null for a translatable one
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    @Override
    public Style getStyle() { return style; }

    @Override
    public List<Component> getSiblings() { return siblings; }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) { return append(Component.literal(literal)); }

    public MutableComponent withStyle(Style s) { return setStyle(s.applyTo(style)); }

    public MutableComponent withStyle(UnaryOperator<Style> change) { return setStyle(change.apply(style)); }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    public MutableComponent withColor(int rgb) { return setStyle(style.withColor(rgb)); }

    @Override
    public MutableComponent plainCopy() { return new MutableComponent(text, key, args); }

    @Override
    public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
        Style own = style.applyTo(parent);
        Optional<T> r = text != null ? consumer.accept(own, text) : visitTranslated(consumer, own);
        for (int i = 0; r.isEmpty() && i < siblings.size(); i++) r = siblings.get(i).visit(consumer, own);
        return r;
    }

    // Splits the translated format into text and %s / %1$s arguments; a bad format shows as it is.
    private <T> Optional<T> visitTranslated(StyledContentConsumer<T> consumer, Style own) {
        String format = Language.getInstance().getOrDefault(key);
        List<Object> parts = new ArrayList<>();
        Matcher m = ARG.matcher(format);
        int at = 0, next = 0;
        while (m.find()) {
            parts.add(format.substring(at, m.start()));
            at = m.end();
            if (m.group(2).equals("%") && m.group(1) == null) {
                parts.add("%");
            } else if (m.group(2).equals("s")) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An argument index outside args gives empty text in this stub; Minecraft instead
                // treats the whole format as broken and shows the translated string unchanged.
                parts.add(index >= 0 && index < args.length ? (args[index] instanceof Component c ? c : String.valueOf(args[index])) : "");
            } else {
                return consumer.accept(own, format);
            }
        }
        parts.add(format.substring(at));
        for (Object p : parts) {
            Optional<T> r = p instanceof Component c ? c.visit(consumer, own)
                    : ((String) p).isEmpty() ? Optional.empty() : consumer.accept(own, (String) p);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key)
                && Arrays.equals(args, c.args) && style.equals(c.style) && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), style, siblings);
    }
}
