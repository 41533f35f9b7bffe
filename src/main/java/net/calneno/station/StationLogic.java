/*
 * Works out what the station would produce from its five slots. An empty tool slot means assembly
 * from three parts. A tool plus exactly one other item means a part swap or a material-slot
 * operation: slot expansion, sponge removal of a modifier, repair, or adding a built-in or addon
 * modifier. Every path returns an Outcome holding the result stack, the count to take from each
 * slot and a message. Checks run in a fixed order and the first one that matches decides, so
 * repair is tried before modifier lookup and built-in modifiers before addons.
 */
package net.calneno.station;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.calneno.WorkshopConfig;
import net.calneno.api.AddonModifier;
import net.calneno.api.AddonModifiers;
import net.calneno.material.MaterialRecipe;
import net.calneno.material.PartRole;
import net.calneno.material.ToolMaterial;
import net.calneno.part.PartItem;
import net.calneno.part.PartType;
import net.calneno.tool.Modifier;
import net.calneno.tool.SlotExpansion;
import net.calneno.tool.ToolData;
import net.calneno.tool.ToolStats;
import net.calneno.tool.ToolType;
import net.calneno.tool.WorkshopTool;

import org.jetbrains.annotations.Nullable;

/**
 * Pure recipe logic for the integrated assembly/modification station.
 */
public final class StationLogic {
	/**
	 * swapPart uses role.ordinal() as the consume index for the replaced part. For that reason
	 * HEAD, HANDLE and BINDING must keep the same order as the PartRole constants.
	 */
	public static final int HEAD = 0;
	public static final int HANDLE = 1;
	public static final int BINDING = 2;
	public static final int TOOL = 3;
	public static final int MATERIAL = 4;
	public static final int SIZE = 5;

	private StationLogic() {
	}

	/**
	 * Part slots take only a PartItem of the matching role. The tool slot takes any WorkshopTool,
	 * and the material slot takes anything that is neither. Any other slot index rejects
	 * everything.
	 */
	public static boolean accepts(final int slot, final ItemStack stack) {
		return switch (slot) {
			case HEAD -> stack.getItem() instanceof PartItem part && part.type.role == PartRole.HEAD;
			case HANDLE -> stack.getItem() instanceof PartItem part && part.type.role == PartRole.HANDLE;
			case BINDING -> stack.getItem() instanceof PartItem part && part.type.role == PartRole.BINDING;
			case TOOL -> stack.getItem() instanceof WorkshopTool;
			case MATERIAL -> !(stack.getItem() instanceof PartItem)
					&& !(stack.getItem() instanceof WorkshopTool);
			default -> false;
		};
	}

	public static Outcome compute(final List<ItemStack> in, final Level level) {
		final ItemStack tool = in.get(TOOL);
		// With no tool present, the part slots are read as an assembly request.
		if (tool.isEmpty()) {
			return assemble(in);
		}
		final ToolData data = WorkshopTool.data(tool);
		if (data == null) {
			return Outcome.fail("unassembled");
		}

		// Counts the non-empty slots other than the tool and remembers the index of the last one
		// found. That index is only used when the count is exactly one.
		int others = 0;
		int slot = -1;
		for (int i = 0; i < SIZE; i++) {
			if (i != TOOL && !in.get(i).isEmpty()) {
				others++;
				slot = i;
			}
		}
		if (others == 0) {
			return Outcome.none();
		}
		if (others > 1) {
			return Outcome.fail("one_at_a_time");
		}

		final WorkshopTool item = (WorkshopTool) tool.getItem();
		// swapPart casts the stack to PartItem. This relies on accepts having kept slots 0 to 2
		// limited to parts.
		return slot == MATERIAL
				? material(tool, item.type, data, in.get(MATERIAL), level)
				: swapPart(tool, item.type, data, in.get(slot));
	}

	private static Outcome assemble(final List<ItemStack> in) {
		// A material with no tool is rejected before the parts are looked at.
		if (!in.get(MATERIAL).isEmpty()) {
			return Outcome.fail("material_needs_tool");
		}
		final ItemStack head = in.get(HEAD);
		final ItemStack handle = in.get(HANDLE);
		final ItemStack binding = in.get(BINDING);
		if (head.isEmpty() && handle.isEmpty() && binding.isEmpty()) {
			return Outcome.none();
		}
		// Some parts but not all three gives a specific error, while no parts at all gives none.
		if (head.isEmpty() || handle.isEmpty() || binding.isEmpty()) {
			return Outcome.fail("need_three_parts");
		}

		final PartItem h = (PartItem) head.getItem();
		final PartItem g = (PartItem) handle.getItem();
		final PartItem b = (PartItem) binding.getItem();
		// A null result means no tool type is built from this combination of part types.
		final ToolType type = ToolType.forParts(List.of(h.type, g.type, b.type));
		if (type == null) {
			return Outcome.fail("no_tool_for_parts");
		}
		final ToolMaterial hm = PartItem.material(head);
		final ToolMaterial gm = PartItem.material(handle);
		final ToolMaterial bm = PartItem.material(binding);
		if (hm == null || gm == null || bm == null) {
			return Outcome.fail("unknown_material");
		}
		final ItemStack out = WorkshopTool.create(type,
				ToolData.of(hm.id(), gm.id(), bm.id()));
		// Assembly takes one of each part and nothing from the tool or material slots.
		int[] consume = {1, 1, 1, 0, 0};
		return new Outcome(out, consume,
				Component.translatable("station.wt_workshop.assemble", out.getHoverName()));
	}

	private static Outcome swapPart(ItemStack tool, ToolType type,
			ToolData data, ItemStack part) {
		final PartItem p = (PartItem) part.getItem();
		final PartRole role = p.type.role;
		// The tool type's part list is indexed by role ordinal, which gives the part type this
		// tool needs in that role.
		final PartType expected = type.parts().get(role.ordinal());
		if (p.type != expected) {
			return Outcome.fail("wrong_part", expected.displayName());
		}
		final ToolMaterial m = PartItem.material(part);
		if (m == null || !m.supports(role)) {
			return Outcome.fail("unknown_material");
		}
		// Replacing a part with the same material it already has is refused.
		if (m.id().equals(data.materialId(role))) {
			return Outcome.fail("same_part");
		}
		final ItemStack out = tool.copyWithCount(1);
		WorkshopTool.setDataKeepWear(out, data.withMaterial(role, m.id()));
		return Outcome.of(out, role.ordinal(), 1,
				Component.translatable("station.wt_workshop.replace",
						expected.displayName(), m.displayName()));
	}

	private static Outcome material(ItemStack tool, ToolType type,
			ToolData data, ItemStack input, Level level) {
		// Slot expansion items are recognised before any other material use.
		final SlotExpansion expansion = SlotExpansion.of(input);
		if (expansion != null) {
			return expand(tool, data, expansion);
		}

		// A sponge (dry or wet) removes the most recent modifier.
		if (input.is(Items.SPONGE) || input.is(Items.WET_SPONGE)) {
			// A sponge fails only when there are neither modifiers nor pending progress to remove.
			if (data.modifiers().isEmpty() && data.progress().isEmpty()) {
				return Outcome.fail("nothing_to_remove");
			}
			final ItemStack out = tool.copyWithCount(1);
			WorkshopTool.setDataKeepWear(out, data.withLastModifierRemoved());
			return Outcome.of(out, MATERIAL, 1,
					Component.translatable("station.wt_workshop.remove_modifier"));
		}

		final Optional<MaterialRecipe> mat = MaterialRecipe.find(level, input);
		final String headId = data.materialId(PartRole.HEAD);
		// Repair needs an ingredient of the head's material and a damaged tool. Otherwise the
		// ingredient falls through to modifier lookup.
		if (mat.isPresent() && mat.get().material().equals(headId) && tool.isDamaged()) {
			final MaterialRecipe r = mat.get();
			// Each repair unit restores a quarter of max durability, at least 1. For example, max
			// 250 gives perUnit 62, and damage 100 needs ceil(100/62) = 2 units. Those are capped
			// by the units the stack provides, and the new damage is clamped at 0. The message
			// shows units times 25 percent.
			final int perUnit = Math.max(1, tool.getMaxDamage() / 4);
			final int unitsNeeded = (tool.getDamageValue() + perUnit - 1) / perUnit;
			final int units = Math.min(unitsNeeded, r.units(input.getCount()));
			// Too little input for even one unit fails, and the error reports the item count one
			// unit needs.
			if (units <= 0) {
				return Outcome.fail("not_enough_material", r.itemsFor(1));
			}
			final ItemStack out = tool.copyWithCount(1);
			out.setDamageValue(Math.max(0, out.getDamageValue() - units * perUnit));
			return Outcome.of(out, MATERIAL, r.itemsFor(units),
					Component.translatable("station.wt_workshop.repair", units * 25));
		}

		final Modifier modifier = Modifier.forIngredient(input);
		if (modifier != null) {
			return addModifier(tool, type, data, modifier, input);
		}

		// An ingredient that matches several addons is refused outright rather than choosing one
		// of them.
		if (AddonModifiers.matching(input).size() > 1) {
			return Outcome.fail("addon_ambiguous");
		}
		final AddonModifier addon = AddonModifiers.forIngredient(input);
		if (addon != null) {
			return addAddon(tool, type, data, addon, input);
		}

		// A head-material ingredient on an undamaged tool gets a more specific error than an
		// unknown ingredient.
		return mat.isPresent() && mat.get().material().equals(headId)
				? Outcome.fail("not_damaged")
				: Outcome.fail("unknown_ingredient");
	}

	private static Outcome expand(final ItemStack tool, final ToolData data,
			final SlotExpansion expansion) {
		// Tiers above the configured limit cannot be applied at all.
		if (expansion.tier() > WorkshopConfig.expansionTierLimit()) {
			return Outcome.fail("expansion_disabled");
		}
		// Each expansion item can only be applied once per tool.
		if (data.expansions().contains(expansion.id())) {
			return Outcome.fail("expansion_used");
		}
		// Expansions must be applied in ascending tier order.
		if (expansion.tier() != data.expansionTier() + 1) {
			return Outcome.fail("expansion_order", data.expansionTier() + 1);
		}
		final ItemStack out = tool.copyWithCount(1);
		WorkshopTool.setDataKeepWear(out,
				data.withExpansion(expansion.id()));
		return Outcome.of(out, MATERIAL, 1,
				Component.translatable("station.wt_workshop.expanded",
						expansion.displayName()));
	}

	private static Outcome addModifier(ItemStack tool, ToolType type,
			ToolData data, Modifier m, ItemStack input) {
		// A maximum level of 0 marks the modifier as disabled.
		if (m.maximumLevel() == 0) {
			return Outcome.fail("modifier_disabled");
		}
		if (!m.allowedOn(type)) {
			return Outcome.fail("modifier_not_allowed", m.displayName(1));
		}
		final int current = data.modifierLevel(m);
		if (current >= m.maximumLevel()) {
			return Outcome.fail("modifier_maxed", m.displayName(current));
		}
		final Modifier required = m.requires();
		if (required != null && data.modifierLevel(required) == 0) {
			return Outcome.fail("modifier_requires", required.displayName(1));
		}
		// Conflicts declared by addons already on the tool are checked first, then conflicts among
		// the built-in modifiers.
		for (final AddonModifier other : AddonModifiers.values()) {
			if (data.modifierLevel(other.id()) > 0
					&& other.conflicts().contains(m.id())) {
				return Outcome.fail("modifier_conflict",
						other.displayName(data.modifierLevel(other.id())));
			}
		}
		for (final Modifier other : Modifier.values()) {
			if (other != m && m.conflictsWith(other)
					&& data.modifierLevel(other) > 0) {
				return Outcome.fail("modifier_conflict", other.displayName(1));
			}
		}
		// Free slots are counted from stats rebuilt from the current data, in the pool this
		// modifier's slot kind uses.
		final ToolStats stats = ToolStats.of(type, data);
		final int free = m.slot == Modifier.Slot.UPGRADE
				? stats.freeUpgrades()
				: stats.freeAbilities();
		if (free <= 0) {
			return Outcome.fail(m.slot == Modifier.Slot.UPGRADE
					? "no_upgrade_slots" : "no_ability_slots");
		}
		// Each item is worth value points, and only as many items are taken as are needed to
		// finish the level. Example: perLevel 10, have 3, value 4 gives missing 7 and ceil(7/4) =
		// 2. With 5 items, take is 2 and points is 11, which completes the level. With 1 item,
		// take is 1 and 7 points are stored as progress.
		final int value = m.valueOf(input);
		final int have = data.progressOf(m);
		final int missing = m.perLevel - have;
		final int take = Math.min(input.getCount(), (missing + value - 1) / value);
		final int points = have + take * value;
		final ItemStack out = tool.copyWithCount(1);
		if (points >= m.perLevel) {
			WorkshopTool.setDataKeepWear(out, data.withModifierAdded(m));
			return Outcome.of(out, MATERIAL, take,
					Component.translatable("station.wt_workshop.add_modifier",
							m.displayName(current + 1)));
		}
		WorkshopTool.setDataKeepWear(out, data.withProgress(m.id(), points));
		return Outcome.of(out, MATERIAL, take,
				Component.translatable("station.wt_workshop.progress_modifier",
						m.displayName(current + 1), points, m.perLevel));
	}

	private static Outcome addAddon(ItemStack tool, ToolType type,
			ToolData data, AddonModifier modifier, ItemStack input) {
		if (modifier.maxLevel() == 0) {
			return Outcome.fail("modifier_disabled");
		}
		if (!modifier.allowed().test(type)) {
			return Outcome.fail("modifier_not_allowed",
					modifier.displayName(1));
		}
		final int current = data.modifierLevel(modifier.id());
		if (current >= modifier.maxLevel()) {
			return Outcome.fail("modifier_maxed",
					modifier.displayName(current));
		}
		// Checks conflicts in both directions against every modifier id on the tool. The error
		// names the other modifier through the addon, then the built-in modifier, then the raw id.
		for (String id : data.modifiers()) {
			AddonModifier other = AddonModifiers.get(id);
			if (modifier.conflicts().contains(id)
					|| (other != null
							&& other.conflicts().contains(modifier.id()))) {
				Modifier builtIn = Modifier.byId(id);
				int level = data.modifierLevel(id);
				return Outcome.fail("modifier_conflict", other != null ? other.displayName(level)
						: builtIn != null ? builtIn.displayName(level) : id);
			}
		}

		ToolStats stats = ToolStats.of(type, data);
		boolean upgrade = modifier.slot() == Modifier.Slot.UPGRADE;
		if ((upgrade ? stats.freeUpgrades() : stats.freeAbilities()) <= 0) {
			return Outcome.fail(upgrade
					? "no_upgrade_slots" : "no_ability_slots");
		}

		// Each addon item is worth one point, capped at the points still missing for the level.
		int have = data.progressOf(modifier.id());
		int take = Math.min(input.getCount(),
				Math.max(0, modifier.pointsPerLevel() - have));
		// Take is 0 when progress already meets the per-level cost, and this is reported as maxed.
		if (take == 0) {
			return Outcome.fail("modifier_maxed",
					modifier.displayName(current));
		}
		int points = have + take;
		// The addon's slot kind is recorded before either the level or the progress is written.
		ToolData updated = data.withAddonSlot(modifier.id(), modifier.slot());
		updated = points >= modifier.pointsPerLevel()
				? updated.withModifierAdded(modifier.id())
				: updated.withProgress(modifier.id(), points);

		ItemStack out = tool.copyWithCount(1);
		WorkshopTool.setDataKeepWear(out, updated);
		// The message uses the same threshold as the data update, so it reports either a new level
		// or the stored progress.
		Component message = points >= modifier.pointsPerLevel()
				? Component.translatable("station.wt_workshop.add_modifier",
						modifier.displayName(current + 1))
				: Component.translatable("station.wt_workshop.progress_modifier",
						modifier.displayName(current + 1), points,
						modifier.pointsPerLevel());
		return Outcome.of(out, MATERIAL, take, message);
	}

	/**
	 * Result plus the number of items consumed from each station slot.
	 */
	public record Outcome(ItemStack result, int[] consume, @Nullable Component message) {
		/**
		 * A failure has an empty result, takes nothing from any slot, and prefixes the key with
		 * the station error namespace.
		 */
		static Outcome fail(String key, Object... args) {
			return new Outcome(ItemStack.EMPTY, new int[SIZE],
					Component.translatable("station.wt_workshop.error." + key, args));
		}

		/**
		 * Nothing to do: empty result, no consumption and no message.
		 */
		static Outcome none() {
			return new Outcome(ItemStack.EMPTY, new int[SIZE], null);
		}

		/**
		 * Every successful modification takes the tool itself plus count items from the given
		 * slot.
		 */
		static Outcome of(ItemStack result, int slot, int count, Component message) {
			final int[] consume = new int[SIZE];
			consume[TOOL] = 1;
			consume[slot] = count;
			return new Outcome(result, consume, message);
		}

		/**
		 * Success is judged only by whether a result stack exists.
		 */
		public boolean success() {
			return !result.isEmpty();
		}

		@Nullable
		public Component message() {
			return message;
		}
	}
}
