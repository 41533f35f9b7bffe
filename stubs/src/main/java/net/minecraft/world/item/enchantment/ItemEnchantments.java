// Stand-in for Minecraft 1.21.1's ItemEnchantments: enchantment levels stored on a stack.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.*;

import java.util.*;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;

/**
 * This class has no tooltip-visibility flag, and its codec reads only the plain level map, while
 * vanilla also accepts an object with levels and show_in_tooltip.
 */
public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    /** {"minecraft:fortune": 3, ...}. */
    public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(ResourceLocation.CODEC, Codec.intRange(1, 255))
            .flatXmap(m -> {
                Mutable out = new Mutable(EMPTY);
                for (var e : m.entrySet()) {
                    var h = Enchantments.REGISTRY.getHolder(ResourceKey.create(Registries.ENCHANTMENT, e.getKey()));
                    if (h.isEmpty()) return DataResult.error(() -> "Unknown enchantment " + e.getKey());
                    out.set(h.get(), e.getValue());
                }
                return DataResult.success(out.toImmutable());
            }, e -> {
                Map<ResourceLocation, Integer> m = new LinkedHashMap<>();
                e.levels.forEach((h, l) -> m.put(h.unwrapKey().orElseThrow().location(), l));
                return DataResult.success(m);
            });

    private final Map<Holder<Enchantment>, Integer> levels;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
        this.levels = levels;
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemEnchantments e && e.levels.equals(levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;

        public Mutable(ItemEnchantments from) {
            levels = new LinkedHashMap<>(from.levels);
        }

        public void set(Holder<Enchantment> enchantment, int level) {
            // Levels above 255 are stored as given, where vanilla caps them at 255.
            if (level <= 0) levels.remove(enchantment);
            else levels.put(enchantment, level);
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(Map.copyOf(levels));
        }
    }
}
