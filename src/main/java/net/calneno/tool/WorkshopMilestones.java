/*
 * Grants this mod's workshop advancements by hand instead of through advancement triggers. award
 * looks up the advancement id under the workshop/ path and grants its done criterion. inspect
 * derives every milestone from one assembled tool stack. station runs inspect on a crafting result
 * and also detects a repair by comparing the stack before and after. tick feeds each inventory
 * slot of a server player to inspect, so a milestone is granted however the tool was obtained.
 */
package net.calneno.tool;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Tool advancement milestones, awarded manually: by polling the player's inventory every second
 * (20 ticks) and on station interactions, including repair. */
@EventBusSubscriber(modid = "wt_workshop")
public final class WorkshopMilestones {
    public static void award(ServerPlayer player, String name) {
        // A missing advancement gives null and is skipped. An already completed one is also
        // skipped, so the once-per-second polling re-grants nothing.
        AdvancementHolder adv = player.server.getAdvancements().get(
                ResourceLocation.fromNamespaceAndPath("wt_workshop", "workshop/" + name));
        if (adv != null && !player.getAdvancements().getOrStartProgress(adv).isDone())
            player.getAdvancements().award(adv, "done");
    }

    /** Checks a stack (assembled tools only) against every tool milestone. */
    public static void inspect(ServerPlayer player, ItemStack stack) {
        // Empty stacks and non-tool items stop here.
        if (!(stack.getItem() instanceof WorkshopTool tool)) return;
        ToolData d = WorkshopTool.data(stack);
        if (d == null || !d.valid()) return;
        ToolType type = tool.type;
        award(player, "assembled");
        if (type == ToolType.PICKAXE) award(player, "pickaxe");
        if (type.isHeavy()) award(player, "heavy_tool");
        // Level checks are cumulative: a level 7 tool reaches level_1 and level_5 in the same
        // call.
        if (d.level() >= 1) award(player, "level_1");
        if (d.level() >= 5) award(player, "level_5");
        if (d.level() >= 10) award(player, "level_10");
        if (d.modifierLevel(Modifier.HASTE) > 0) award(player, "haste");
        if (d.expansionTier() > 0) award(player, "expansion");
    }

    /** Station interactions: checks the result, and awards repair when the part combination is unchanged. */
    public static void station(ServerPlayer player, ItemStack before, ItemStack result) {
        inspect(player, result);
        // A repair means less damage, the same maximum and equal tool data. For example, damage
        // falling from 40 to 10 counts. A rebuild that changes parts or modifiers changes the data
        // and does not count.
        if (WorkshopTool.data(before) != null && before.getDamageValue() > result.getDamageValue()
                && before.getMaxDamage() == result.getMaxDamage()
                && WorkshopTool.data(before).equals(WorkshopTool.data(result)))
            award(player, "repair");
    }

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        // Client-side players are skipped, and so is any tick whose count is not a multiple of 20.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 20 != 0) return;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++)
            inspect(player, player.getInventory().getItem(i));
    }
}
