/*
 * Builds one NeoForge config spec for the workshop's tuning values in a static initializer and
 * exposes each value through a static getter. Values are grouped into sections opened and closed
 * on the builder: progression, expansions, siphoning, smeltery, tools, and a materials section
 * with durability and miningSpeed entries for each eligible material. Each getter first checks
 * whether the spec is loaded and returns the declared default until it is, so reads made before
 * the file loads still get a value. Material lookups fall back further, to the material's own head
 * stats, when no entry was defined for it.
 */
package net.calneno;

import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;
import net.calneno.material.Materials;
import net.calneno.material.ToolMaterial;

public final class WorkshopConfig {
    /**
     * Assigned once, at the end of the static block, after every value below has been defined on
     * the same builder; its loaded state decides whether getters return live or default values.
     */
    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.IntValue BASE_UPGRADES;
    private static final ModConfigSpec.IntValue BASE_ABILITIES;
    private static final ModConfigSpec.IntValue MAX_LEVEL;
    private static final ModConfigSpec.IntValue XP_BASE;
    private static final ModConfigSpec.IntValue XP_GROWTH;
    private static final ModConfigSpec.DoubleValue LEVEL_BONUS;
    private static final ModConfigSpec.DoubleValue ORE_MULTIPLIER;
    private static final ModConfigSpec.IntValue TANK_CAPACITY;
    private static final ModConfigSpec.IntValue MAX_TREE_LOGS;
    private static final ModConfigSpec.IntValue EXPANSION_TIERS;
    private static final ModConfigSpec.IntValue EXPANSION_UPGRADES;
    private static final ModConfigSpec.IntValue FINAL_EXPANSION_ABILITIES;
    private static final ModConfigSpec.IntValue SIPHONING_MAX_LEVEL;
    private static final ModConfigSpec.IntValue SIPHONING_COOLDOWN;
    private static final ModConfigSpec.DoubleValue SIPHONING_FRACTION;
    private static final ModConfigSpec.DoubleValue SIPHONING_CAP;
    private static final ModConfigSpec.BooleanValue SIPHONING_PVP;
    /**
     * Keyed by material id and filled in Materials.all() order; a material is present only if it
     * got a config section, and headDurability and headSpeed use that to choose between config and
     * head stats.
     */
    private static final Map<String, ModConfigSpec.IntValue> DURABILITY = new LinkedHashMap<>();
    private static final Map<String, ModConfigSpec.DoubleValue> SPEED = new LinkedHashMap<>();

    static {
        // Every push below is matched by a pop before build(), so each key lands in its own named
        // section; a missing pop would nest the following sections inside the previous one.
        var b = new ModConfigSpec.Builder();

        b.push("progression");
        BASE_UPGRADES = b.comment("Upgrade slots on a freshly assembled tool.")
                .defineInRange("baseUpgradeSlots", 3, 0, 32);
        BASE_ABILITIES = b.comment("Ability slots on a freshly assembled tool. Tools gain one more at level 5 and level 10.")
                .defineInRange("baseAbilitySlots", 1, 0, 8);
        MAX_LEVEL = b.comment("Highest tool level. Each level gives one upgrade slot.")
                .defineInRange("maximumLevel", 10, 0, 100);
        XP_BASE = b.comment("Tool XP needed for level 1.")
                .defineInRange("firstLevelXp", 128, 1, 1_000_000);
        XP_GROWTH = b.comment("Extra XP needed for each level after the first.")
                .defineInRange("additionalXpPerLevel", 64, 0, 1_000_000);
        LEVEL_BONUS = b.comment("Durability and mining speed bonus per tool level, as a fraction (0.02 = 2%).")
                .defineInRange("levelStatBonus", 0.02D, 0.0D, 1.0D);
        b.pop();

        b.push("expansions");
        // The default equals the upper bound, so out of the box every tier up to 3 may be applied.
        EXPANSION_TIERS = b.comment("Highest expansion tier that may be newly applied. 0 disables new expansions; paid tiers are retained.")
                .defineInRange("maximumTier", 3, 0, 3);
        EXPANSION_UPGRADES = b.comment("Upgrade slots granted per applied expansion tier.")
                .defineInRange("upgradeSlotsPerTier", 1, 0, 8);
        FINAL_EXPANSION_ABILITIES = b.comment("Extra ability slots granted by Astral expansion (tier 3).")
                .defineInRange("astralAbilitySlots", 1, 0, 8);
        b.pop();

        b.push("siphoning");
        SIPHONING_MAX_LEVEL = b.comment("Maximum Siphoning level. 0 disables applying and using it.")
                .defineInRange("maximumLevel", 3, 0, 5);
        SIPHONING_FRACTION = b.comment("Fraction of actual melee health damage restored per Siphoning level.")
                .defineInRange("healingFractionPerLevel", 0.05D, 0.0D, 1.0D);
        SIPHONING_CAP = b.comment("Maximum healing per successful proc, in health points (2 = one heart).")
                .defineInRange("healingCap", 2.0D, 0.0D, 20.0D);
        SIPHONING_COOLDOWN = b.comment("Ticks between healing procs, shared across held weapons.")
                .defineInRange("cooldownTicks", 10, 0, 200);
        SIPHONING_PVP = b.comment("Allow Siphoning to heal from damaging other players.")
                .define("affectsPlayers", false);
        b.pop();

        b.push("smeltery");
        // The lower bound of 1.0 means an ore never yields less than one ingot's worth.
        ORE_MULTIPLIER = b.comment("How much molten metal ores and raw ores give, relative to an ingot.")
                .defineInRange("oreMultiplier", 2.0D, 1.0D, 8.0D);
        // With 90 units per ingot, the minimum 810 holds 9 ingots and the default 2880 holds 32.
        TANK_CAPACITY = b.comment("Smeltery tank size in units (90 units = 1 ingot).")
                .defineInRange("tankCapacity", 2880, 810, 30_000);
        b.pop();

        b.push("tools");
        MAX_TREE_LOGS = b.comment("Most logs a Broad Axe fells at once.")
                .defineInRange("maxTreeLogs", 192, 1, 2048);
        b.pop();

        b.push("materials");
        // Only built-in materials with a head part get configurable stats
        for (var m : Materials.all()) {
            // Skips materials with no head, since they have no stats to seed defaults from, and
            // ids containing a colon; both then use the fallback in headDurability and headSpeed.
            if (m.head() == null || m.id().contains(":")) continue;
            b.push(m.id());
            // Defaults come from the material's head stats, so an untouched config reproduces
            // them; the range keeps durability at 1 or more.
            DURABILITY.put(m.id(), b.defineInRange("durability", m.head().durability(), 1, 1_000_000));
            // Also seeded from the head; the floor of 0.1 keeps mining speed above zero.
            SPEED.put(m.id(), b.defineInRange("miningSpeed", m.head().speed(), 0.1D, 100.0D));
            b.pop();
        }
        b.pop();

        SPEC = b.build();
    }

    private WorkshopConfig() {
    }

    /**
     * Value reads are only made after this returns true; until then each getter returns the
     * default from the static block.
     */
    private static boolean loaded() {
        return SPEC.isLoaded();
    }

    public static int baseUpgradeSlots() {
        // Same pattern in every getter below: before loading this returns 3, the declared default,
        // and afterwards the value from the file, already held within 0..32 by the spec.
        return loaded() ? BASE_UPGRADES.get() : BASE_UPGRADES.getDefault();
    }

    public static int baseAbilitySlots() {
        return loaded() ? BASE_ABILITIES.get() : BASE_ABILITIES.getDefault();
    }

    public static int maxLevel() {
        return loaded() ? MAX_LEVEL.get() : MAX_LEVEL.getDefault();
    }

    public static int xpBase() {
        return loaded() ? XP_BASE.get() : XP_BASE.getDefault();
    }

    public static int xpGrowth() {
        return loaded() ? XP_GROWTH.get() : XP_GROWTH.getDefault();
    }

    public static double levelBonus() {
        return loaded() ? LEVEL_BONUS.get() : LEVEL_BONUS.getDefault();
    }

    public static double oreMultiplier() {
        return loaded() ? ORE_MULTIPLIER.get() : ORE_MULTIPLIER.getDefault();
    }

    public static int tankCapacity() {
        return loaded() ? TANK_CAPACITY.get() : TANK_CAPACITY.getDefault();
    }

    public static int maxTreeLogs() {
        return loaded() ? MAX_TREE_LOGS.get() : MAX_TREE_LOGS.getDefault();
    }

    public static int expansionTierLimit() {
        return loaded() ? EXPANSION_TIERS.get() : EXPANSION_TIERS.getDefault();
    }

    public static int expansionUpgradeSlots() {
        return loaded() ? EXPANSION_UPGRADES.get() : EXPANSION_UPGRADES.getDefault();
    }

    public static int finalExpansionAbilitySlots() {
        return loaded() ? FINAL_EXPANSION_ABILITIES.get() : FINAL_EXPANSION_ABILITIES.getDefault();
    }

    public static int siphoningMaxLevel() {
        return loaded() ? SIPHONING_MAX_LEVEL.get() : SIPHONING_MAX_LEVEL.getDefault();
    }

    public static int siphoningCooldown() {
        return loaded() ? SIPHONING_COOLDOWN.get() : SIPHONING_COOLDOWN.getDefault();
    }

    public static float siphoningFraction() {
        // The boxed Double is unwrapped before narrowing, so 0.05 is returned as the nearest
        // float.
        return (float) (loaded() ? SIPHONING_FRACTION.get() : SIPHONING_FRACTION.getDefault()).doubleValue();
    }

    public static float siphoningCap() {
        return (float) (loaded() ? SIPHONING_CAP.get() : SIPHONING_CAP.getDefault()).doubleValue();
    }

    public static boolean siphoningPvp() {
        return loaded() ? SIPHONING_PVP.get() : SIPHONING_PVP.getDefault();
    }

    /**
     * A material without a config entry uses its head durability, or 1 when it has no head at all.
     */
    public static int headDurability(ToolMaterial m) {
        var v = DURABILITY.get(m.id());
        if (v == null) return m.head() == null ? 1 : m.head().durability();
        return loaded() ? v.get() : v.getDefault();
    }

    /**
     * Same fallback as headDurability, with 1F for a material without a head; configured values
     * are narrowed from double to float.
     */
    public static float headSpeed(ToolMaterial m) {
        var v = SPEED.get(m.id());
        if (v == null) return m.head() == null ? 1F : m.head().speed();
        return (float) (loaded() ? v.get() : v.getDefault()).doubleValue();
    }
}
