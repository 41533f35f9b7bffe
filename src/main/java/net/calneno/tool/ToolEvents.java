package net.calneno.tool;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.calneno.WorkshopConfig;

/**
 * Tools in the world: area breaking for heavy tools, and the effects of Autosmelt, Magnetic and
 * Mending.
 */
@EventBusSubscriber(modid = "wt_workshop")
public final class ToolEvents {
    /** Set while an area is broken, so those breaks start no area of their own. */
    private static boolean breakingArea;

    private ToolEvents() {}

    /** Called by WorkshopTool.mineBlock after a block the tool was correct for. */
    public static void afterBlockBreak(ServerPlayer player, BlockPos pos, BlockState state) {
        if (breakingArea) return;
        ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof WorkshopTool tool) || !tool.type.isHeavy() || !WorkshopTool.usable(stack)) return;
        Level level = player.level();
        // Each Expanded level reaches one block further.
        int r = 1 + WorkshopTool.data(stack).modifierLevel(Modifier.EXPANDED);
        List<BlockPos> targets = tool.type.area == ToolType.Area.PLANE ? plane(player, pos, r)
                : state.is(BlockTags.LOGS) ? tree(level, pos, r) : List.of();
        breakingArea = true;
        try {
            for (BlockPos at : targets) {
                if (player.getMainHandItem() != stack || !WorkshopTool.usable(stack)) break; // worn: stop
                // Through the game mode, so drops, wear and XP follow the normal path.
                if (tool.isCorrectToolForDrops(stack, level.getBlockState(at))) player.gameMode.destroyBlock(at);
            }
        } finally {
            breakingArea = false;
        }
    }

    /** The square of side 2r+1 around pos, across the player's nearest view direction, without pos. */
    private static List<BlockPos> plane(ServerPlayer player, BlockPos pos, int r) {
        Vec3 look = player.getLookAngle();
        Direction.Axis axis = Direction.getNearest(look.x, look.y, look.z).getAxis();
        List<BlockPos> out = new ArrayList<>();
        for (int a = -r; a <= r; a++)
            for (int b = -r; b <= r; b++)
                if (a != 0 || b != 0) out.add(switch (axis) {
                    case X -> pos.offset(0, a, b);
                    case Y -> pos.offset(a, 0, b);
                    case Z -> pos.offset(a, b, 0);
                });
        return out;
    }

    /** Logs connected to pos, each within r blocks of one already found (diagonals included), nearest first. */
    private static List<BlockPos> tree(Level level, BlockPos pos, int r) {
        int limit = WorkshopConfig.maxTreeLogs() - 1; // the broken log counts too
        List<BlockPos> out = new ArrayList<>();
        Set<BlockPos> seen = new HashSet<>(List.of(pos));
        Deque<BlockPos> queue = new ArrayDeque<>(List.of(pos));
        while (!queue.isEmpty() && out.size() < limit) {
            BlockPos at = queue.poll();
            for (int dx = -r; dx <= r; dx++)
                for (int dy = -r; dy <= r; dy++)
                    for (int dz = -r; dz <= r; dz++) {
                        BlockPos next = at.offset(dx, dy, dz);
                        if (out.size() < limit && seen.add(next) && level.getBlockState(next).is(BlockTags.LOGS)) {
                            out.add(next);
                            queue.add(next);
                        }
                    }
        }
        return out;
    }

    /** Autosmelt smelts each drop (count kept); Magnetic puts the drops into the breaker's inventory. */
    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getBreaker() instanceof ServerPlayer player)) return;
        ItemStack tool = event.getTool();
        ToolStats stats = WorkshopTool.stats(tool);
        if (stats == null || !WorkshopTool.usable(tool)) return;
        ToolData data = WorkshopTool.data(tool);
        Level level = event.getLevel();
        if (data.modifierLevel(Modifier.AUTOSMELT) > 0) {
            for (ItemEntity drop : event.getDrops()) {
                ItemStack item = drop.getItem();
                level.getRecipeManager().getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(item), level)
                        .map(holder -> holder.value().getResultItem(level.registryAccess()))
                        .filter(result -> !result.isEmpty())
                        .ifPresent(result -> drop.setItem(result.copyWithCount(item.getCount())));
            }
        }
        if (stats.magnetic(data)) {
            // Inventory.add takes what fits; the rest stays where it fell.
            event.getDrops().removeIf(drop -> {
                ItemStack item = drop.getItem();
                player.getInventory().add(item);
                return item.isEmpty();
            });
        }
    }

    /** Mending: an orb picked up while holding a damaged tool repairs two points per XP. */
    @SubscribeEvent
    public static void onPickupXp(PlayerXpEvent.PickupXp event) {
        Player player = event.getEntity();
        if (player.level().isClientSide) return;
        ItemStack stack = player.getMainHandItem();
        ToolData data = WorkshopTool.data(stack);
        if (data == null || data.modifierLevel(Modifier.MENDING) <= 0 || !stack.isDamaged()
                || !WorkshopTool.usable(stack)) return;
        ExperienceOrb orb = event.getOrb();
        // Rounded up, so a last odd point still costs one XP. The XP used leaves the orb.
        int used = Math.min(orb.value, (stack.getDamageValue() + 1) / 2);
        stack.setDamageValue(Math.max(0, stack.getDamageValue() - used * 2));
        orb.value -= used;
    }
}
