/*
 * Holds every tool material by id and declares the built-in catalog as constants that register
 * themselves during class initialization. register() rejects a second material whose id is already
 * taken. get() resolves ids such as those named in recipes, and all() exposes the entries in
 * registration order. The two head-stat accessors at the end delegate to WorkshopConfig instead of
 * reading HeadStats directly.
 */
package net.calneno.material;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Tiers;
import net.calneno.WorkshopConfig;

import org.jetbrains.annotations.Nullable;

/**
 * Registry of tool materials and the built-in default set.
 */
public final class Materials {
    /**
     * Insertion-ordered so all() lists materials in declaration order. It must stay declared above
     * the catalog constants: static fields initialize top to bottom, and a constant registered
     * before this map is assigned would meet a null map.
     */
    private static final Map<String, ToolMaterial> REGISTRY = new LinkedHashMap<>();

    private Materials() {
    }

    /**
     * Throws on a duplicate id and leaves the first registration in place. It returns its argument
     * so constants can be initialized inline.
     */
    public static synchronized ToolMaterial register(ToolMaterial material) {
        if (REGISTRY.putIfAbsent(material.id(), material) != null)
            throw new IllegalStateException("Duplicate WT Workshop material " + material.id());
        return material;
    }

    public static @Nullable ToolMaterial get(String id) {
        // Null for an unknown id.
        return REGISTRY.get(id);
    }

    public static Collection<ToolMaterial> all() {
        // A read-only view rather than a copy, so materials registered later still show up.
        return Collections.unmodifiableCollection(REGISTRY.values());
    }

    // --- catalog ----------------------------------------------------------

    public static final ToolMaterial WOOD = register(ToolMaterial.builder("wood", 0xB98553)
            .head(60, 2.0F, 0.0F, Tiers.WOOD)
            .handle(1.0F, 1.0F, 1.0F)
            .trait(PartRole.HEAD, Trait.ECOLOGICAL, 1).trait(PartRole.HANDLE, Trait.ECOLOGICAL, 1)
            .build());

    /**
     * Head-only materials like this one have no handle or binding stats, so supports() is false
     * for those roles.
     */
    public static final ToolMaterial STONE = register(ToolMaterial.builder("stone", 0xADB2BC)
            .head(130, 4.0F, 1.0F, Tiers.STONE)
            .trait(PartRole.HEAD, Trait.STONEBOUND, 1)
            .build());

    public static final ToolMaterial FLINT = register(ToolMaterial.builder("flint", 0x8E8E98)
            .head(150, 5.0F, 1.25F, Tiers.STONE)
            .trait(PartRole.HEAD, Trait.JAGGED, 1)
            .build());

    public static final ToolMaterial BONE = register(ToolMaterial.builder("bone", 0xFFF1CD)
            .head(100, 4.5F, 1.25F, Tiers.STONE)
            .handle(1.1F, 1.0F, 1.05F)
            .trait(PartRole.HEAD, Trait.RESILIENT, 1).trait(PartRole.HANDLE, Trait.RESILIENT, 1)
            .build());

    /**
     * Handle-only: bamboo and blaze cannot serve as a head.
     */
    public static final ToolMaterial BAMBOO = register(ToolMaterial.builder("bamboo", 0xC4DD78)
            .handle(0.85F, 1.15F, 0.9F)
            .trait(PartRole.HANDLE, Trait.LIGHTWEIGHT, 1)
            .build());

    public static final ToolMaterial BLAZE = register(ToolMaterial.builder("blaze", 0xFFB43C)
            .handle(1.0F, 1.1F, 1.1F)
            .trait(PartRole.HANDLE, Trait.BLAZING, 1)
            .build());

    /**
     * In this catalog, copper, iron, gold, rose gold, amethyst bronze and netherite are the ones
     * marked castable.
     */
    public static final ToolMaterial COPPER = register(ToolMaterial.builder("copper", 0xFFAA78)
            .head(210, 5.0F, 1.0F, Tiers.STONE)
            .handle(1.05F, 1.0F, 1.0F)
            .castable()
            .trait(PartRole.HANDLE, Trait.TEMPERED, 1).trait(PartRole.HEAD, Trait.DWARVEN, 1)
            .build());

    public static final ToolMaterial IRON = register(ToolMaterial.builder("iron", 0xE7F0F8)
            .head(280, 6.0F, 2.0F, Tiers.IRON)
            .handle(1.35F, 0.95F, 1.05F)
            .castable()
            .trait(PartRole.HANDLE, Trait.BALANCED, 1).trait(PartRole.HEAD, Trait.MAGNETIC, 1)
            .build());

    public static final ToolMaterial GOLD = register(ToolMaterial.builder("gold", 0xFFD45C)
            .head(64, 12.0F, 0.0F, Tiers.GOLD)
            .handle(0.9F, 1.1F, 1.0F)
            .castable()
            .trait(PartRole.HEAD, Trait.LUSTROUS, 1).trait(PartRole.HANDLE, Trait.LUSTROUS, 1)
            .build());

    public static final ToolMaterial ROSE_GOLD = register(ToolMaterial.builder("rose_gold", 0xFFB9A8)
            .head(200, 9.0F, 1.0F, Tiers.IRON)
            .handle(1.0F, 1.05F, 1.0F)
            .castable()
            .trait(PartRole.HEAD, Trait.ENHANCED, 1)
            .build());

    public static final ToolMaterial AMETHYST_BRONZE = register(ToolMaterial.builder("amethyst_bronze", 0xD9A3F0)
            .head(300, 6.5F, 1.5F, Tiers.IRON)
            .handle(1.1F, 1.0F, 1.05F)
            .castable()
            .trait(PartRole.HEAD, Trait.CRUMBLING, 1)
            .build());

    /**
     * Diamond has head stats only and is not castable.
     */
    public static final ToolMaterial DIAMOND = register(ToolMaterial.builder("diamond", 0x55F4DE)
            .head(1561, 8.0F, 3.0F, Tiers.DIAMOND)
            .trait(PartRole.HEAD, Trait.STURDY, 1)
            .build());

    public static final ToolMaterial NETHERITE = register(ToolMaterial.builder("netherite", 0x857784)
            .head(2031, 9.0F, 4.0F, Tiers.NETHERITE)
            .handle(1.25F, 1.05F, 1.15F)
            .castable()
            .trait(PartRole.HEAD, Trait.FIREPROOF, 1).trait(PartRole.HANDLE, Trait.FIREPROOF, 1)
            .build());

    // -- bindings

    public static final ToolMaterial STRING = register(ToolMaterial.builder("string", 0xFFF5E3)
            .binding(0.0f, 0.0f)
            .trait(PartRole.BINDING, Trait.FLEXIBLE, 1)
            .build());

    /**
     * Binding materials carry only binding stats and a BINDING trait; string sets both binding
     * values to 0.
     */
    public static final ToolMaterial LEATHER = register(ToolMaterial.builder("leather", 0xCE9566)
            .binding(0.15f, 0.0f)
            .trait(PartRole.BINDING, Trait.TANNED, 1)
            .build());

    public static final ToolMaterial HONEYCOMB = register(ToolMaterial.builder("honeycomb", 0xFFC04B)
            .binding(0.0f, 0.05f)
            .trait(PartRole.BINDING, Trait.WAXED, 1)
            .build());

    public static final ToolMaterial CHAIN = register(ToolMaterial.builder("chain", 0x8A93A3)
            .binding(0.1f, 0.0f)
            .trait(PartRole.BINDING, Trait.REINFORCED, 1)
            .build());

    public static int headDurability(ToolMaterial m) {
        // Head durability is looked up through WorkshopConfig with the material rather than taken
        // from HeadStats here.
        return WorkshopConfig.headDurability(m);
    }

    public static float headSpeed(ToolMaterial m) {
        // Mining speed goes through WorkshopConfig the same way.
        return WorkshopConfig.headSpeed(m);
    }
}
