package net.calneno.tool;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;
import net.calneno.part.PartType;

import org.jetbrains.annotations.Nullable;

/**
 * Def of a tool type: its parts, mining blocks, characteristics,
 * area of effect and natural tool operations (right-click).
 * <p>
 * Each type has 3 compatible {@link PartType part types} for the head, handle and binding.
 */
public enum ToolType {

    /** Pickaxe. */
    PICKAXE(PartType.PICKAXE_HEAD, PartType.HANDLE, PartType.BINDING,
            BlockTags.MINEABLE_WITH_PICKAXE, 1f, 1f, 1f, 1f, -2.8f, Area.NONE,
            ItemAbilities.DEFAULT_PICKAXE_ACTIONS),

    /** Axe. */
    AXE(PartType.AXE_HEAD, PartType.HANDLE, PartType.BINDING,
            BlockTags.MINEABLE_WITH_AXE, 1f, 1f, 5.5f, 1f, -3.0f, Area.NONE,
            ItemAbilities.DEFAULT_AXE_ACTIONS),

    /** Shovel. */
    SHOVEL(PartType.SHOVEL_HEAD, PartType.HANDLE, PartType.BINDING,
            BlockTags.MINEABLE_WITH_SHOVEL, 1f, 1f, 1.5f, 1f, -3.0f, Area.NONE,
            ItemAbilities.DEFAULT_SHOVEL_ACTIONS),

    /** Hoe. */
    HOE(PartType.HOE_HEAD, PartType.HANDLE, PartType.BINDING,
            BlockTags.MINEABLE_WITH_HOE, 1f, 1f, 0f, 0.5f, -1.0f, Area.NONE,
            ItemAbilities.DEFAULT_HOE_ACTIONS),

    /** Sword, with a blade and guard. */
    SWORD(PartType.SWORD_BLADE, PartType.HANDLE, PartType.GUARD,
            BlockTags.SWORD_EFFICIENT, 1.1f, 1f, 3f, 1f, -2.4f, Area.NONE,
            ItemAbilities.DEFAULT_SWORD_ACTIONS),

    /** Hammer that breaks a plane; requires a tough handle and binding. */
    HAMMER(PartType.HAMMER_HEAD, PartType.TOUGH_HANDLE, PartType.TOUGH_BINDING,
            BlockTags.MINEABLE_WITH_PICKAXE, 4f, 0.5f, 5f, 1.25f, -3.4f, Area.PLANE,
            ItemAbilities.DEFAULT_PICKAXE_ACTIONS),

    /** Heavy shovel that breaks a plane; requires a tough handle and binding. */
    EXCAVATOR(PartType.EXCAVATOR_HEAD, PartType.TOUGH_HANDLE, PartType.TOUGH_BINDING,
            BlockTags.MINEABLE_WITH_SHOVEL, 3.75f, 0.55f, 3f, 1f, -3.2f, Area.PLANE,
            ItemAbilities.DEFAULT_SHOVEL_ACTIONS),

    /** Broad axe that fells trees; requires a tough handle and binding. */
    BROAD_AXE(PartType.BROAD_AXE_HEAD, PartType.TOUGH_HANDLE, PartType.TOUGH_BINDING,
            BlockTags.MINEABLE_WITH_AXE, 4.25f, 0.5f, 7f, 1.25f, -3.4f, Area.TREE,
            ItemAbilities.DEFAULT_AXE_ACTIONS);

    /** Def of the area of effect of heavy tools. */
    public enum Area {
        /** Breaks only the target block. */
        NONE,
        /** Breaks a plane around the target block. */
        PLANE,
        /** Fells a whole tree. */
        TREE
    }

    /**
     * Head, handle and binding part types. The sword uses a guard in the binding position.
     */
    public final PartType head;
    public final PartType handle;
    public final PartType binding;
    /** Block tag indicating which blocks are mined with the tool. */
    public final TagKey<Block> mineable;
    /** Durability multiplier of the type. */
    public final float durabilityScale;
    /** Mining speed multiplier of the type. */
    public final float speedScale;
    /** The basic attack of the tool before adding the scaled head attack. */
    public final float baseAttack;
    /** Attack damage multiplier for the head attack. */
    public final float attackScale;
    /** Base attack speed of the type. */
    public final float attackSpeed;
    /**
     * Any area other than NONE makes the type heavy.
     */
    public final Area area;
    /** Item abilities for right-click actions. */
    public final Set<ItemAbility> abilities;

    /**
     * Scale arguments, in order, are durability, speed, base attack, attack scale and attack
     * speed. For example, HAMMER has 4x durability and half mining speed.
     */
    ToolType(PartType head, PartType handle, PartType binding, TagKey<Block> mineable, float durabilityScale,
             float speedScale, float baseAttack, float attackScale, float attackSpeed, Area area, Set<ItemAbility> abilities) {
        this.head = head;
        this.handle = handle;
        this.binding = binding;
        this.mineable = mineable;
        this.durabilityScale = durabilityScale;
        this.speedScale = speedScale;
        this.baseAttack = baseAttack;
        this.attackScale = attackScale;
        this.attackSpeed = attackSpeed;
        this.area = area;
        this.abilities = abilities;
    }

    /** String identifier of a tool type. */
    public String id() {
        // Lowercase constant name, for example BROAD_AXE becomes "broad_axe". Locale.ROOT keeps
        // the result independent of the system locale.
        return name().toLowerCase(Locale.ROOT);
    }

    /** List of three compatible part types. */
    public List<PartType> parts() {
        // Always head, handle, binding.
        return List.of(head, handle, binding);
    }

    /** Is the tool a melee weapon? */
    public boolean isMelee() {
        // Only SWORD counts as melee.
        return this == SWORD;
    }

    /** Does the tool break an area? */
    public boolean isHeavy() {
        return area != Area.NONE;
    }

    /** Finds the tool type by a collection of three compatible parts. */
    @Nullable
    public static ToolType forParts(List<PartType> parts) {
        // Any list without exactly three entries matches no type.
        if (parts.size() != 3) {
            return null;
        }
        // Part order in the list does not matter. The first type in declaration order whose three
        // parts are all contained is returned.
        for (ToolType type : values()) {
            if (parts.contains(type.head) && parts.contains(type.handle) && parts.contains(type.binding)) {
                return type;
            }
        }
        return null;
    }
}
