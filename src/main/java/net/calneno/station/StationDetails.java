package net.calneno.station;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.calneno.api.AddonModifier;
import net.calneno.api.AddonModifiers;
import net.calneno.tool.Modifier;
import net.calneno.tool.ToolData;
import net.calneno.tool.ToolStats;
import net.calneno.tool.WorkshopTool;

/**
 * Builds the user-facing details shown before an upgrade is applied.
 */
public final class StationDetails {
	/**
	 * Order is outcome message, item costs, slot use, slot gains, then modifier descriptions. A
	 * failed or empty outcome yields only its message, or nothing at all.
	 */
	public static List<Component> lines(List<ItemStack> inputs, StationLogic.Outcome outcome) {
		final ArrayList<Component> lines = new ArrayList<>();
		if (outcome.message() != null) {
			lines.add(outcome.message());
		}
		if (!outcome.success()) {
			return List.copyOf(lines);
		}

		for (int i = 0; i < inputs.size(); i++) {
			// The tool slot is skipped because every applied outcome consumes the tool being
			// replaced.
			if (i != StationLogic.TOOL && outcome.consume()[i] > 0) {
				lines.add(Component.translatable(
						"screen.wt_workshop.preview.cost",
						outcome.consume()[i],
						inputs.get(i).getHoverName()));
			}
		}

		final ItemStack before = inputs.get(StationLogic.TOOL);
		final ItemStack after = outcome.result();
		final ToolData beforeData = WorkshopTool.data(before);
		final ToolData afterData = WorkshopTool.data(after);
		// Assembly and any result without tool data stop after the costs.
		if (beforeData == null || afterData == null) {
			return List.copyOf(lines);
		}

		final ToolStats beforeStats = WorkshopTool.stats(before);
		final ToolStats afterStats = WorkshopTool.stats(after);
		final int spentUpgrades = afterStats.usedUpgrades() - beforeStats.usedUpgrades();
		final int spentAbilities = afterStats.usedAbilities() - beforeStats.usedAbilities();
		// Each count, here and in the gains below, is clamped at zero, so a decrease in one kind
		// does not print a negative while the other grew.
		if (spentUpgrades > 0 || spentAbilities > 0) {
			lines.add(Component.translatable("screen.wt_workshop.preview.uses",
					Math.max(0, spentUpgrades), Math.max(0, spentAbilities)));
		}
		if (afterStats.upgradeSlots() > beforeStats.upgradeSlots()
				|| afterStats.abilitySlots() > beforeStats.abilitySlots()) {
			lines.add(Component.translatable("screen.wt_workshop.preview.adds",
					Math.max(0, afterStats.upgradeSlots() - beforeStats.upgradeSlots()),
					Math.max(0, afterStats.abilitySlots() - beforeStats.abilitySlots())));
		}

		// Built-in modifiers are listed when their level rose, or their progress changed without
		// the level dropping. Removing one with a sponge therefore lists nothing.
		for (final Modifier modifier : Modifier.values()) {
			if (advanced(beforeData, afterData, modifier.id())) {
				lines.add(modifier.description());
			}
		}
		// Addon modifiers follow the same rule.
		for (final AddonModifier modifier : AddonModifiers.values()) {
			if (advanced(beforeData, afterData, modifier.id())) {
				lines.add(modifier.description().get());
			}
		}

		return List.copyOf(lines);
	}

	/** Whether the modifier's level rose, or its progress changed while its level did not drop. */
	private static boolean advanced(ToolData before, ToolData after, String id) {
		return (after.modifierLevel(id) > before.modifierLevel(id) || after.progressOf(id) != before.progressOf(id))
				&& after.modifierLevel(id) >= before.modifierLevel(id);
	}
}
