// Stand-in for NeoForge's ItemAbilities: the vanilla tools' abilities and their default sets.
package net.neoforged.neoforge.common;

import java.util.Set;

public final class ItemAbilities {
    public static final ItemAbility AXE_STRIP = ItemAbility.get("axe_strip");
    public static final ItemAbility SHOVEL_FLATTEN = ItemAbility.get("shovel_flatten");
    public static final ItemAbility HOE_TILL = ItemAbility.get("till");

    /**
     * NeoForge's axe set also holds axe_scrape and axe_wax_off; here only dig and strip.
     */
    public static final Set<ItemAbility> DEFAULT_AXE_ACTIONS = Set.of(ItemAbility.get("axe_dig"), AXE_STRIP);
    public static final Set<ItemAbility> DEFAULT_PICKAXE_ACTIONS = Set.of(ItemAbility.get("pickaxe_dig"));
    public static final Set<ItemAbility> DEFAULT_SHOVEL_ACTIONS = Set.of(ItemAbility.get("shovel_dig"), SHOVEL_FLATTEN);
    public static final Set<ItemAbility> DEFAULT_HOE_ACTIONS = Set.of(ItemAbility.get("hoe_dig"), HOE_TILL);
    public static final Set<ItemAbility> DEFAULT_SWORD_ACTIONS = Set.of(ItemAbility.get("sword_dig"), ItemAbility.get("sword_sweep"));

    private ItemAbilities() {}
}
