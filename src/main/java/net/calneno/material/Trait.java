/*
 * Enumerates material traits, each carrying a chat color used to style its translated name and its
 * tooltip description.
 */
package net.calneno.material;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public enum Trait {
    BALANCED(ChatFormatting.AQUA),
    TEMPERED(ChatFormatting.GOLD),
    FLEXIBLE(ChatFormatting.GREEN),
    ECOLOGICAL(ChatFormatting.GREEN),
    STONEBOUND(ChatFormatting.GRAY),
    JAGGED(ChatFormatting.GRAY),
    RESILIENT(ChatFormatting.WHITE),
    DWARVEN(ChatFormatting.GOLD),
    MAGNETIC(ChatFormatting.AQUA),
    LUSTROUS(ChatFormatting.YELLOW),
    ENHANCED(ChatFormatting.LIGHT_PURPLE),
    CRUMBLING(ChatFormatting.LIGHT_PURPLE),
    STURDY(ChatFormatting.AQUA),
    FIREPROOF(ChatFormatting.RED),
    LIGHTWEIGHT(ChatFormatting.GREEN),
    BLAZING(ChatFormatting.GOLD),
    TANNED(ChatFormatting.GOLD),
    WAXED(ChatFormatting.YELLOW),
    REINFORCED(ChatFormatting.GRAY);

    public final ChatFormatting color;

    Trait(ChatFormatting color) {
        this.color = color;
    }

    public String id() {
        // Locale.ROOT keeps the key stable under locales with unusual casing rules: STONEBOUND
        // becomes stonebound.
        return name().toLowerCase(Locale.ROOT);
    }

    public Component displayName(int level) {
        Component name = Component.translatable("trait.wt_workshop." + id());
        // Levels above 1 wrap the name with a numeral from the game's enchantment.level keys.
        // Level 1 or lower shows the bare name, copied because withStyle needs a mutable
        // component.
        return level > 1
                ? Component.translatable("wt_workshop.level_suffix", name,
                        Component.translatable("enchantment.level." + level)).withStyle(color)
                : name.copy().withStyle(color);
    }

    public Component description() {
        // Descriptions use the trait key plus .desc and are always dark gray.
        return Component.translatable("trait.wt_workshop." + id() + ".desc").withStyle(ChatFormatting.DARK_GRAY);
    }
}
