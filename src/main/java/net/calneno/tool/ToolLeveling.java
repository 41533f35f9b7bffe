/*
 * Turns experience gained by a workshop tool stack into tool levels, on the server side only.
 * addXp reads the stack's ToolData, scales the amount by the Lustrous trait from ToolStats, and
 * spends xpNeeded per level until the configured cap. It then stores the new level and xp on the
 * stack. On a level-up it also runs milestone checks, reports the slot and stat changes worked out
 * by gains, and plays a sound.
 */
package net.calneno.tool;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.calneno.Registration;
import net.calneno.WorkshopConfig;
import net.calneno.material.Trait;
import net.calneno.util.Text;

/** Utilities for tool leveling. */
public final class ToolLeveling {

    private ToolLeveling() {}

    /** What a level-up changed for the tool. */
    public record Gains(int upgrades, int abilities, double statPercent) {}

    /** The delta between the tool's characteristics before and after the level-up. */
    public static Gains gains(ToolType type, ToolData before, ToolData after) {
        // Both ToolStats lookups go through the per-type cache, so comparing the before and after
        // data costs little once those stats exist.
        ToolStats a = ToolStats.of(type, before);
        ToolStats b = ToolStats.of(type, after);
        // statPercent counts only the level difference, so two levels with a level bonus of 0.05
        // report 10.
        return new Gains(b.upgradeSlots() - a.upgradeSlots(), b.abilitySlots() - a.abilitySlots(),
                (after.level() - before.level()) * WorkshopConfig.levelBonus() * 100);
    }

    /** XP needed for the level-up from {@code level} to {@code level + 1}. */
    public static long xpNeeded(int level) {
        // The cost grows linearly with level, and the long cast keeps growth times level from
        // overflowing int; with base 100 and growth 50, level 3 costs 250.
        return WorkshopConfig.xpBase() + (long) WorkshopConfig.xpGrowth() * level;
    }

    /** Adds experience to the tool in the stack. */
    public static void addXp(ItemStack stack, Player player, int amount) {
        ToolData data = WorkshopTool.data(stack);
        // Returning on the client leaves the server as the only writer of tool data.
        if (player.level().isClientSide || data == null || amount <= 0) {
            return;
        }
        int cap = WorkshopConfig.maxLevel();
        if (data.level() >= cap) {
            return;
        }
        // Each Lustrous level doubles the gained xp, up to 8x.
        int lustrous = ToolStats.of(((WorkshopTool) stack.getItem()).type, data).trait(Trait.LUSTROUS);
        // The shift caps the multiplier at 8 (1, 2, 4, 8 for Lustrous 0 to 3+), and 1L widens
        // before multiplying; with stored xp 5, amount 10 and Lustrous 2, remaining is 45.
        long remaining = data.xp() + amount * (1L << Math.min(lustrous, 3));
        int level = data.level();
        boolean leveledUp = false;
        // One large gain can cross several levels in this loop.
        while (level < cap && remaining >= xpNeeded(level)) {
            remaining -= xpNeeded(level);
            level++;
            leveledUp = true;
        }
        // Leftover xp is dropped at the cap, so a max-level tool stores 0 xp.
        if (level >= cap) {
            remaining = 0;
        }
        ToolData updated = data.withXp(level, remaining);
        if (leveledUp) {
            WorkshopTool.setDataKeepWear(stack, updated);
        } else {
            stack.set(Registration.TOOL_DATA.get(), updated);
        }
        // Level-ups may unlock milestones.
        if (leveledUp && player instanceof ServerPlayer serverPlayer) {
            WorkshopMilestones.inspect(serverPlayer, stack);
        }
        if (leveledUp) {
            // The original data is compared with the updated data, so the message reports the
            // change across all levels gained at once.
            Gains gains = ToolLeveling.gains(((WorkshopTool) stack.getItem()).type, data, updated);
            player.displayClientMessage(Component.translatable("message.wt_workshop.level_up",
                    stack.getHoverName(), level).withStyle(ChatFormatting.GOLD), true);
            player.displayClientMessage(Component.translatable("message.wt_workshop.level_rewards",
                    stack.getHoverName(), level, gains.upgrades(), gains.abilities(),
                    Text.number(gains.statPercent())).withStyle(ChatFormatting.GOLD), false);
            player.level().playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.6F, 1.4F);
        }
    }
}
