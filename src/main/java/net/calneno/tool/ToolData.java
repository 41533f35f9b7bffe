package net.calneno.tool;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.calneno.material.Materials;
import net.calneno.material.PartRole;
import net.calneno.material.ToolMaterial;

import org.jetbrains.annotations.Nullable;

/**
 * Persistent data of a tool, stored on the item stack.
 * Materials are ordered according to {@link PartRole} ordinals.
 *
 * @param materials where each part comes from
 * @param modifiers applied modifiers
 * @param progress progress points towards the next level of each modifier
 * @param level tool level (permanent stat bonus)
 * @param xp experience accumulated towards the next level
 * @param expansions slot expansions that have been applied
 * @param addonSlots slot kind of modifiers from external tool addons, keyed
 *                   by the addon modifier id
 */
public record ToolData(
        List<String> materials,
        List<String> modifiers,
        Map<String, Integer> progress,
        int level,
        long xp,
        List<String> expansions,
        Map<String, String> addonSlots) {

    /**
     * Only "materials" is required. Every other field falls back to an empty or zero default when
     * absent, so saved data that lacks a field still decodes.
     */
    public static final Codec<ToolData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.listOf().fieldOf("materials").forGetter(ToolData::materials),
            Codec.STRING.listOf().optionalFieldOf("modifiers", List.of()).forGetter(ToolData::modifiers),
            Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("progress", Map.of()).forGetter(ToolData::progress),
            Codec.INT.optionalFieldOf("level", 0).forGetter(ToolData::level),
            Codec.LONG.optionalFieldOf("xp", 0L).forGetter(ToolData::xp),
            Codec.STRING.listOf().optionalFieldOf("expansions", List.of()).forGetter(ToolData::expansions),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("addon_slots", Map.of()).forGetter(ToolData::addonSlots)
    ).apply(i, ToolData::new));

    /**
     * Carries six of the seven fields. Decoding builds the record through the six-argument
     * constructor, so the result always has empty addon slots until STREAM_CODEC fills them in.
     */
    private static final StreamCodec<ByteBuf, ToolData> BASE_STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), ToolData::materials,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), ToolData::modifiers,
            ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.VAR_INT), ToolData::progress,
            ByteBufCodecs.VAR_INT, ToolData::level,
            ByteBufCodecs.VAR_LONG, ToolData::xp,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), ToolData::expansions,
            (materials, modifiers, progress, level, xp, expansions) ->
                    new ToolData(materials, modifiers, progress, level, xp, expansions)
    );

    // Addon slots appended as a trailing map so the base field order/format stays unchanged.
    private static final StreamCodec<ByteBuf, Map<String, String>> SLOT_CODEC =
            ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.STRING_UTF8);

    /**
     * Encode and decode must use the same order: base fields first, then the slot map. Reading
     * them in a different order than they were written misreads the buffer.
     */
    public static final StreamCodec<ByteBuf, ToolData> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public void encode(ByteBuf b, ToolData d) {
            BASE_STREAM_CODEC.encode(b, d);
            SLOT_CODEC.encode(b, d.addonSlots());
        }

        @Override
        public ToolData decode(ByteBuf b) {
            ToolData d = BASE_STREAM_CODEC.decode(b);
            // The base decode left addonSlots empty. The record is rebuilt with the trailing map
            // read from the buffer.
            return new ToolData(d.materials(), d.modifiers(), d.progress(), d.level(), d.xp(), d.expansions(),
                    SLOT_CODEC.decode(b));
        }
    };

    /** Compatibility constructor that defaults new fields. */
    public ToolData(List<String> materials, List<String> modifiers, Map<String, Integer> progress, int level, long xp) {
        this(materials, modifiers, progress, level, xp, List.of());
    }

    /** Compatibility constructor that defaults addon slots. */
    public ToolData(List<String> materials, List<String> modifiers, Map<String, Integer> progress, int level, long xp, List<String> expansions) {
        this(materials, modifiers, progress, level, xp, expansions, Map.of());
    }

    /**
     * Every collection is copied into an unmodifiable one, so the record stays immutable even when
     * the with-methods pass in mutable working copies. A null collection, element, key or value
     * throws NullPointerException here.
     */
    public ToolData {
        materials = List.copyOf(materials);
        modifiers = List.copyOf(modifiers);
        progress = Map.copyOf(progress);
        expansions = List.copyOf(expansions);
        addonSlots = Map.copyOf(addonSlots);
    }

    /** Returns data with one more expansion applied. */
    public ToolData withExpansion(String id) {
        // Duplicates are kept. Adding an id twice stores it twice, but expansionTier only checks
        // presence, so a duplicate never raises the tier.
        List<String> list = new ArrayList<>(expansions);
        list.add(id);
        return new ToolData(materials, modifiers, progress, level, xp, list, addonSlots);
    }

    /** Number of expansions applied in order, stopping at the first missing one. */
    public int expansionTier() {
        // Walks SlotExpansion in declaration order. With the first and third expansions applied
        // but not the second, the tier is 1.
        int tier = 0;
        for (SlotExpansion expansion : SlotExpansion.values()) {
            if (expansions.contains(expansion.id())) {
                tier++;
            } else {
                break;
            }
        }
        return tier;
    }

    /** Creates data for a fresh tool with three material ids. */
    public static ToolData of(String head, String handle, String binding) {
        // Order must be head, handle, binding, matching the PartRole ordinal indexing used by
        // material and materialId.
        return new ToolData(List.of(head, handle, binding), List.of(), Map.of(), 0, 0L);
    }

    /** The material of the given role. */
    @Nullable
    public ToolMaterial material(PartRole role) {
        // Null when the list has no entry at this role's ordinal.
        return role.ordinal() < materials.size() ? Materials.get(materials.get(role.ordinal())) : null;
    }

    /** The material id of the given role. */
    public String materialId(PartRole role) {
        // Empty string when the list has no entry at this role's ordinal.
        return role.ordinal() < materials.size() ? materials.get(role.ordinal()) : "";
    }

    /** Whether every role has a material that supports that role. */
    public boolean valid() {
        // ToolStats.compute relies on this check before it dereferences the three materials.
        for (PartRole role : PartRole.values()) {
            ToolMaterial material = material(role);
            if (material == null || !material.supports(role)) {
                return false;
            }
        }
        return true;
    }

    /** Amount of installed modifiers with the given id. */
    public int modifierLevel(String id) {
        // A modifier's level is the number of times its id is repeated in the list.
        return (int) modifiers.stream().filter(id::equals).count();
    }

    /** Amount of installed modifiers of the given type. */
    public int modifierLevel(Modifier modifier) {
        int count = 0;
        for (String id : this.modifiers) {
            if (id.equals(modifier.id())) {
                count++;
            }
        }
        return count;
    }

    /** Points towards the next level of the given modifier. */
    public int progressOf(Modifier modifier) {
        return progress.getOrDefault(modifier.id(), 0);
    }

    /** Returns data with a material replaced for a role. */
    public ToolData withMaterial(PartRole role, String materialId) {
        List<String> list = new ArrayList<>(materials);
        // The list must already have an entry for the role. List.set does not grow the list and
        // throws on an index past the end.
        list.set(role.ordinal(), materialId);
        return new ToolData(list, modifiers, progress, level, xp, expansions, addonSlots);
    }

    /** Returns data with one more modifier, resetting its progress. */
    public ToolData withModifierAdded(Modifier modifier) {
        List<String> list = new ArrayList<>(modifiers);
        list.add(modifier.id());
        Map<String, Integer> prog = new HashMap<>(progress);
        // Drops the stored points, so progress toward the next level restarts at the default of 0.
        prog.remove(modifier.id());
        return new ToolData(materials, list, prog, level, xp, expansions, addonSlots);
    }

    /** Points towards the next level of the modifier with the given id. */
    public int progressOf(String id) {
        return progress.getOrDefault(id, 0);
    }

    /** Returns data with one more installed modifier id, resetting its progress. */
    public ToolData withModifierAdded(String id) {
        List<String> list = new ArrayList<>(modifiers);
        list.add(id);
        Map<String, Integer> prog = new HashMap<>(progress);
        prog.remove(id);
        return new ToolData(materials, list, prog, level, xp, expansions, addonSlots);
    }

    /** Returns data with the slot kind recorded for an external addon modifier. */
    public ToolData withAddonSlot(String id, Modifier.Slot slot) {
        Map<String, String> slots = new HashMap<>(addonSlots);
        // Stored as the enum constant name. ToolStats compares against "ABILITY", and any other
        // value or a missing entry counts as an upgrade slot.
        slots.put(id, slot.name());
        return new ToolData(materials, modifiers, progress, level, xp, expansions, slots);
    }

    /** Returns data with new progress points for a modifier. */
    public ToolData withProgress(String id, int points) {
        Map<String, Integer> prog = new HashMap<>(progress);
        // Zero or negative points delete the entry, so the map only ever holds positive values.
        // progressOf returns 0 either way.
        if (points <= 0) {
            prog.remove(id);
        } else {
            prog.put(id, points);
        }
        return new ToolData(materials, modifiers, prog, level, xp, expansions, addonSlots);
    }

    /**
     * Returns data with the last installed modifier removed. If no modifier is installed,
     * all progress is cleared instead.
     */
    public ToolData withLastModifierRemoved() {
        // With no modifiers, all progress is cleared. Otherwise progress and addon slots are kept,
        // including those of the removed modifier.
        if (modifiers.isEmpty()) return new ToolData(materials, modifiers, Map.of(), level, xp, expansions, addonSlots);
        List<String> list = new ArrayList<>(modifiers);
        list.remove(list.size() - 1);
        return new ToolData(materials, list, progress, level, xp, expansions, addonSlots);
    }

    /** Returns data with a new level/XP state. */
    public ToolData withXp(int newLevel, long newXp) {
        // Takes the values as given without clamping. ToolLeveling.addXp enforces the level cap.
        return new ToolData(materials, modifiers, progress, newLevel, newXp, expansions, addonSlots);
    }
}
