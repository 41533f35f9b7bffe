// Stand-in for Minecraft 1.21.1's Enchantments: the enchantment keys, registered when this class loads.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.ItemStack;

public final class Enchantments {
    /** The enchantment registry (a data registry in the game; filled here from the keys below). */
    public static final Registry<Enchantment> REGISTRY = BuiltInRegistries.registry(Registries.ENCHANTMENT);
    public static final ResourceKey<Enchantment> FORTUNE = key("fortune");
    public static final ResourceKey<Enchantment> LOOTING = key("looting");
    public static final ResourceKey<Enchantment> SILK_TOUCH = key("silk_touch");
    public static final ResourceKey<Enchantment> FIRE_ASPECT = key("fire_aspect");
    public static final ResourceKey<Enchantment> KNOCKBACK = key("knockback");

    private Enchantments() {
    }

    private static ResourceKey<Enchantment> key(String id) {
        ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(id));
        Registry.register(REGISTRY, key, new Enchantment());
        return key;
    }

    /** The level the stack reports for the enchantment, asked of its item (NeoForge's path). */
    public static int level(ItemStack stack, ResourceKey<Enchantment> key) {
        return stack.getEnchantmentLevel(REGISTRY.getHolderOrThrow(key));
    }
}
