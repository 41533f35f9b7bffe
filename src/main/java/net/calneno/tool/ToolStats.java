package net.calneno.tool;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.calneno.WorkshopConfig;
import net.calneno.api.AddonModifiers;
import net.calneno.material.Materials;
import net.calneno.material.PartRole;
import net.calneno.material.ToolMaterial;
import net.calneno.material.Trait;

/**
 * Effective tool characteristics, computed from data and material/modifier modules.
 * Cached per tool type and data.
 *
 * @param durability maximum durability
 * @param speed mining speed base
 * @param attack attack damage
 * @param attackSpeed attack speed
 * @param tier breaking tier
 * @param traits the summed traits of all materials
 * @param upgradeSlots total number of upgrade slots
 * @param abilitySlots total number of ability slots
 * @param usedUpgrades occupied upgrade slots
 * @param usedAbilities occupied ability slots
 */
public record ToolStats(
        int durability,
        float speed,
        float attack,
        float attackSpeed,
        Tier tier,
        Map<Trait, Integer> traits,
        int upgradeSlots,
        int abilitySlots,
        int usedUpgrades,
        int usedAbilities) {

    /**
     * The list index is the tier rank used by rank() and compute. Gold is not in the list and is
     * handled separately as rank 0.
     */
    private static final List<Tiers> TIER_ORDER = List.of(Tiers.WOOD, Tiers.STONE, Tiers.IRON, Tiers.DIAMOND, Tiers.NETHERITE);

    // Per-type caches keyed weakly by the tool data, so unused data does not leak.
    private static final Map<ToolType, Map<ToolData, ToolStats>> CACHE = new EnumMap<>(ToolType.class);

    /** Stats of a tool with invalid assignments (placeholder, the tool cannot be used). */
    public static final ToolStats BROKEN_DATA = new ToolStats(1, 1f, 0f, 0f, Tiers.WOOD, Map.of(), 0, 0, 0, 0);

    /** Stats of the tool with the given data. */
    public static synchronized ToolStats of(ToolType type, ToolData data) {
        // Keys compare by record equality, so equal data on different stacks shares one entry. The
        // outer map is guarded by this method's lock, and the inner maps are synchronized.
        return CACHE.computeIfAbsent(type, t -> Collections.synchronizedMap(new WeakHashMap<>()))
                .computeIfAbsent(data, d -> compute(type, d));
    }

    /** Clears the cache. */
    public static synchronized void clearCache() {
        // Cached stats keep the config and material values read when they were computed. They only
        // pick up new values after this is called.
        CACHE.clear();
    }

    /** Level of the given trait. */
    public int trait(Trait trait) {
        return traits.getOrDefault(trait, 0);
    }

    /** Free upgrade slots. */
    public int freeUpgrades() {
        return upgradeSlots - usedUpgrades;
    }

    /** Free ability slots. */
    public int freeAbilities() {
        return abilitySlots - usedAbilities;
    }

    private static ToolStats compute(ToolType type, ToolData data) {
        // Invalid data returns the placeholder stats. From here on, all three materials are
        // non-null.
        if (!data.valid()) {
            return BROKEN_DATA;
        }
        ToolMaterial head = data.material(PartRole.HEAD);
        ToolMaterial handle = data.material(PartRole.HANDLE);
        ToolMaterial binding = data.material(PartRole.BINDING);
        ToolMaterial.HeadStats headStats = head.head();
        ToolMaterial.HandleStats handleStats = handle.handle();
        ToolMaterial.BindingStats bindingStats = binding.binding();

        // Traits: the sum of the levels of the materials.
        Map<Trait, Integer> traits = new EnumMap<>(Trait.class);
        head.traits(PartRole.HEAD).forEach((t, l) -> traits.merge(t, l, Integer::sum));
        handle.traits(PartRole.HANDLE).forEach((t, l) -> traits.merge(t, l, Integer::sum));
        binding.traits(PartRole.BINDING).forEach((t, l) -> traits.merge(t, l, Integer::sum));

        // Modifiers consumed by stats.
        int diamond = data.modifierLevel(Modifier.DIAMOND);
        int emerald = data.modifierLevel(Modifier.EMERALD);
        int netherite = data.modifierLevel(Modifier.NETHERITE);
        // Level 4 with a bonus of 0.05 gives a factor of 1.2.
        double levelBonus = 1.0 + data.level() * WorkshopConfig.levelBonus();

        // Durability: head * emerald * handle * binding * type, plus diamond, then netherite and level bonus
        double durability = Materials.headDurability(head) * (emerald > 0 ? 1.5 : 1);
        durability *= handleStats.durability() * (1.0 + bindingStats.durability()) * type.durabilityScale;
        durability += diamond * 500;
        durability *= (netherite > 0 ? 1.2 : 1) * levelBonus;

        // Mining speed: head*handle*binding*type*(1+haste)+diamond, then netherite and level bonus
        double speed = Materials.headSpeed(head) * handleStats.speed() * (1.0 + bindingStats.speed()) * type.speedScale;
        // Each Haste level adds 20% to mining speed, applied before the flat diamond bonus.
        speed *= 1 + 0.2 * data.modifierLevel(Modifier.HASTE);
        speed += diamond * 0.5;
        speed *= (netherite > 0 ? 1.1 : 1) * levelBonus;

        // Attack: (base + head * scale) * handle, plus sharpness, diamond and netherite
        double attack = (type.baseAttack + headStats.attack() * type.attackScale) * handleStats.attack();
        attack += 0.75 * data.modifierLevel(Modifier.SHARPNESS) + 0.5 * diamond + 0.5 * netherite;

        // Traits: Tempered is more durable but weaker, Flexible faster but less durable, Balanced attacks faster but mines slower.
        durability *= Math.max(0.1, 1 + 0.10 * traits.getOrDefault(Trait.TEMPERED, 0) - 0.05 * traits.getOrDefault(Trait.FLEXIBLE, 0));
        speed *= Math.max(0.1, 1 + 0.05 * traits.getOrDefault(Trait.FLEXIBLE, 0) - 0.05 * traits.getOrDefault(Trait.BALANCED, 0));
        attack *= Math.max(0.1, 1 - 0.05 * traits.getOrDefault(Trait.TEMPERED, 0));
        float attackSpeed = type.attackSpeed + 0.15f * traits.getOrDefault(Trait.BALANCED, 0);

        // Tier: the head's tier, raised to at least iron by emerald, diamond by diamond, and netherite by netherite.
        int tierRank = rank(headStats.tier());
        // Ranks 2, 3 and 4 are iron, diamond and netherite in TIER_ORDER. An upgrade only raises
        // the rank, never lowers it.
        if (emerald > 0) tierRank = Math.max(tierRank, 2);
        if (diamond > 0) tierRank = Math.max(tierRank, 3);
        if (netherite > 0) tierRank = 4;
        // A gold head stays gold only if no modifier raised it. Gold with emerald becomes iron.
        Tier tier = headStats.tier() == Tiers.GOLD && tierRank == 0 ? Tiers.GOLD : TIER_ORDER.get(tierRank);

        // Number of slots: base + capped level + enhanced + expansions
        int level = Math.min(data.level(), WorkshopConfig.maxLevel());
        int upgrades = WorkshopConfig.baseUpgradeSlots() + level + traits.getOrDefault(Trait.ENHANCED, 0)
                + data.expansionTier() * WorkshopConfig.expansionUpgradeSlots();
        // One extra ability slot each at level 5 and level 10. The final-expansion bonus applies
        // only when the expansion tier is exactly 3.
        int abilities = WorkshopConfig.baseAbilitySlots() + (level >= 5 ? 1 : 0) + (level >= 10 ? 1 : 0)
                + (data.expansionTier() == 3 ? WorkshopConfig.finalExpansionAbilitySlots() : 0);

        // Modifier slots; ids without a known modifier are external addon modifiers whose
        // slot kind is recorded in the addonSlots map.
        int usedUpgrades = 0;
        int usedAbilities = 0;
        for (String modifierId : data.modifiers()) {
            Modifier modifier = Modifier.byId(modifierId);
            if (modifier == null) {
                // Ids that are not known modifiers count as abilities only when recorded as
                // "ABILITY". Anything else, including no entry, uses an upgrade slot.
                if ("ABILITY".equals(data.addonSlots().get(modifierId))) usedAbilities++;
                else usedUpgrades++;
            } else if (modifier.slot == Modifier.Slot.UPGRADE) {
                usedUpgrades++;
            } else {
                usedAbilities++;
            }
        }

        // Durability is rounded and is always at least 1.
        return new ToolStats(Math.max(1, (int) Math.round(durability)), (float) speed, (float) attack, attackSpeed,
                tier, Collections.unmodifiableMap(traits), upgrades, abilities, usedUpgrades, usedAbilities);
    }

    private static int rank(Tier tier) {
        if (tier == Tiers.GOLD) {
            return 0;
        }
        int i = TIER_ORDER.indexOf(tier);
        // Tiers other than gold and the listed ones rank as iron (2).
        return i < 0 ? 2 : i;
    }

    /**
     * Chance that a use spares durability: from Resilient, Sturdy and Reinforced (trait and
     * modifier), combined with the addon wear factor and capped at 90%.
     */
    public float spareChance(ToolData data) {
        int reinforced = data.modifierLevel(Modifier.REINFORCED) + trait(Trait.REINFORCED);
        // Base is capped at 0.9 and then combined with the addon factor as 1 - (1 - base) *
        // factor. Base 0.3 with factor 0.5 gives 0.65, and the result is capped at 0.9 again.
        float base = Math.min(0.9f, 0.1f * trait(Trait.RESILIENT) + 0.1f * trait(Trait.STURDY)
                + 0.15f * reinforced);
        return Math.min(0.9f, 1f - (1f - base) * AddonModifiers.remainingWearFactor(data));
    }

    /** Whether it is fire/lava-proof (Fireproof trait or Netherite modifier). */
    public boolean fireproof(ToolData data) {
        return trait(Trait.FIREPROOF) > 0 || data.modifierLevel(Modifier.NETHERITE) > 0;
    }

    /** Whether it automatically attracts item entities (Magnetic trait or modifier). */
    public boolean magnetic(ToolData data) {
        return trait(Trait.MAGNETIC) > 0 || data.modifierLevel(Modifier.MAGNETIC) > 0;
    }
}
