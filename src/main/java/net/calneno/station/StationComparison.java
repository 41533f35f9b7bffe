/*
 * Builds the before/after comparison lines shown in the station. Each part role gets a line
 * pairing its old and new material names, followed by durability, mining speed, attack rate,
 * attack damage and tier, then one line for each trait whose level changed. When the after stack
 * has no tool data, the before stack fills the new column as well, so the current tool is still
 * described when there is no result. Every line is a translatable component that the client
 * renders.
 */
package net.calneno.station;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tiers;
import net.calneno.material.PartRole;
import net.calneno.material.Trait;
import net.calneno.tool.ToolData;
import net.calneno.tool.ToolStats;
import net.calneno.tool.WorkshopTool;
import net.calneno.util.Text;

/**
 * Computes before/after differences for repair, modifier and material operations.
 */
public final class StationComparison {
	private StationComparison() {
	}

	public static Component tier(ToolStats stats) {
		// Only a vanilla Tiers constant maps to its own key, for example Tiers.IRON to
		// "tier.wt_workshop.iron". Any other tier implementation falls back to "custom".
		final String key = stats.tier() instanceof Tiers tier
				? tier.name().toLowerCase(Locale.ROOT)
				: "custom";
		return Component.translatable("tier.wt_workshop." + key);
	}

	public static List<Component> lines(ItemStack before, ItemStack after) {
		final ToolData oldData = WorkshopTool.data(before);
		final ToolData newData = WorkshopTool.data(after);
		// The new column uses the after stack only when it carries tool data, and otherwise
		// repeats the before stack. The shown stack is chosen the same way, so the data and the
		// stats always come from the same item.
		final ToolData shown = newData == null ? oldData : newData;
		final ItemStack shownStack = newData == null ? before : after;
		// Neither stack holds tool data, so there is nothing to compare and only the hint line is
		// returned.
		if (shown == null) {
			return List.of(Component.translatable("screen.wt_workshop.compare.hint"));
		}

		final ArrayList<Component> lines = new ArrayList<>();
		for (final PartRole role : PartRole.values()) {
			final Component oldName = oldData == null
					? Component.literal("--")
					: oldData.material(role).displayName();
			lines.add(Component.translatable(
					"screen.wt_workshop.compare.part",
					Component.translatable(
							"role.wt_workshop." + role.name().toLowerCase(Locale.ROOT)),
					oldName,
					shown.material(role).displayName()));
		}

		final ToolStats oldStats = WorkshopTool.stats(before);
		final ToolStats newStats = WorkshopTool.stats(shownStack);
		lines.add(Component.translatable(
				"screen.wt_workshop.compare.durability",
				oldStats == null ? "--" : remaining(before),
				remaining(shownStack)));
		// The rate column adds 4 to the stored attack speed, so a stored value of -2.8 prints as
		// 1.2.
		lines.add(Component.translatable(
				"screen.wt_workshop.compare.speed",
				oldStats == null ? "--" : Text.number(oldStats.speed()),
				Text.number(newStats.speed())));
		lines.add(Component.translatable(
				"screen.wt_workshop.compare.rate",
				oldStats == null ? "--" : Text.number(4.0F + oldStats.attackSpeed()),
				Text.number(4.0F + newStats.attackSpeed())));
		// The attack column prints the stored attack plus 1, so a stored 5.0 shows as 6.
		lines.add(Component.translatable(
				"screen.wt_workshop.compare.attack",
				oldStats == null ? "--" : Text.number(oldStats.attack() + 1.0F),
				Text.number(newStats.attack() + 1.0F)));
		lines.add(Component.translatable(
				"screen.wt_workshop.compare.tier",
				oldStats == null ? Component.literal("--") : tier(oldStats),
				tier(newStats)));

		// A missing old side counts as level 0 for every trait. Only traits whose level differs
		// get a line, named at the higher of the two levels so that a removed trait still shows
		// its name. The line is green for a rise and red for a drop.
		for (final Trait trait : Trait.values()) {
			final int oldLevel = oldStats == null ? 0 : oldStats.trait(trait);
			final int newLevel = newStats.trait(trait);
			if (oldLevel != newLevel) {
				lines.add(Component.translatable(
						"screen.wt_workshop.compare.trait",
						Component.literal(trait.displayName(Math.max(oldLevel, newLevel)).getString()),
						oldLevel, newLevel)
						.withStyle(newLevel > oldLevel ? ChatFormatting.DARK_GREEN : ChatFormatting.DARK_RED));
			}
		}

		// The retained line is added only when the before stack already had tool data.
		if (oldData != null) {
			lines.add(Component.translatable("screen.wt_workshop.compare.retained"));
		}
		return List.copyOf(lines);
	}

	/**
	 * Remaining durability is shown as "left/max", so a tool with max 250 and damage 40 shows
	 * "210/250".
	 */
	private static String remaining(ItemStack stack) {
		return stack.getMaxDamage() - stack.getDamageValue()
				+ "/" + stack.getMaxDamage();
	}
}
