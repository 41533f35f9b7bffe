// Stand-in for Minecraft 1.21.1's ServerPlayerGameMode: what the player does to blocks (break, use).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Breaks the block as the player: whether the held tool may harvest it is read first, the
     * block is removed, the held item's mineBlock runs, then (if harvestable) the drops of the
     * tool as it was before wear go through BlockDropsEvent into the level.
     */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || state.getDestroySpeed(level, pos) < 0) return false;
        BlockEntity be = level.getBlockEntity(pos);
        ItemStack held = player.getMainHandItem();
        ItemStack tool = held.copy();
        boolean canHarvest = player.hasCorrectToolForDrops(state);
        boolean removed = level.removeBlock(pos, false);
        if (!held.isEmpty()) held.mineBlock(level, state, pos, player);
        if (removed && canHarvest) Block.dropResources(state, level, pos, be, player, tool);
        return removed;
    }

    /** Right-click on a block: the block's own use (main hand, not sneaking), else the item's useOn. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (hand == InteractionHand.MAIN_HAND && !(player.isSecondaryUseActive() && !stack.isEmpty())) {
            InteractionResult r = level.getBlockState(hit.getBlockPos()).useWithoutItem(level, player, hit);
            if (r.consumesAction()) return r;
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, hand, hit));
    }

    /** Right-click in the air: the item's use; its result stack goes back into the hand. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (stack.isEmpty()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> r = stack.use(level, player, hand);
        player.setItemInHand(hand, r.getObject());
        return r.getResult();
    }
}
