// Stand-in for Minecraft 1.21.1's Enchantments: the enchantment keys, registered when this class loads.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class Enchantments {
    /** The enchantment registry (a data registry in the game; filled here from the keys below). */
    public static final Registry<Enchantment> REGISTRY = BuiltInRegistries.registry(Registries.ENCHANTMENT);
    public static final ResourceKey<Enchantment> FORTUNE = key("fortune", 3);
    public static final ResourceKey<Enchantment> LOOTING = key("looting", 3);
    public static final ResourceKey<Enchantment> SILK_TOUCH = key("silk_touch", 1);
    public static final ResourceKey<Enchantment> FIRE_ASPECT = key("fire_aspect", 2);
    public static final ResourceKey<Enchantment> KNOCKBACK = key("knockback", 2);

    private Enchantments() {
    }

    private static ResourceKey<Enchantment> key(String id, int max) {
        ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(id));
        Registry.register(REGISTRY, key, new Enchantment(max));
        return key;
    }

    public static Holder<Enchantment> holder(ResourceKey<Enchantment> key) {
        return REGISTRY.getHolderOrThrow(key);
    }

    /** The level the stack reports for the enchantment, asked of its item (NeoForge's path). */
    public static int level(ItemStack stack, ResourceKey<Enchantment> key) {
        return stack.getEnchantmentLevel(holder(key));
    }
}
