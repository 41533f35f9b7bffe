// Stand-in for Minecraft 1.21.1's vanilla iron tools (pickaxe, axe, shovel, hoe): mining and right-click actions.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.*;
import net.minecraft.sounds.*;
import net.minecraft.tags.TagKey;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.*;

public class DiggerItem extends Item {
    private final TagKey<Block> mineable;
    private final Set<ItemAbility> abilities;

    /** An iron tool: iron's speed, iron's tier, 250 uses. */
    public DiggerItem(TagKey<Block> mineable, Set<ItemAbility> abilities) {
        super(new Properties().durability(250));
        this.mineable = mineable;
        this.abilities = abilities;
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        return state.is(mineable) ? 6.0F : 1.0F;
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return state.is(mineable) && !state.is(Tiers.IRON.getIncorrectBlocksForDrops());
    }

    @Override
    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity entity) {
        // There is no client-side check here; in the game only the server side wears the tool when
        // mining.
        if (state.getDestroySpeed(level, pos) != 0.0F) stack.hurtAndBreak(1, entity, EquipmentSlot.MAINHAND);
        return true;
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility ability) {
        return abilities.contains(ability);
    }

    /** The axe strips a log, the shovel makes a path, the hoe tills; the stack in hand wears by one. */
    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        Block block = level.getBlockState(pos).getBlock();
        boolean open = ctx.getClickedFace() != Direction.DOWN && level.getBlockState(pos.above()).isAir();
        boolean soil = open && (block == Blocks.DIRT || block == Blocks.GRASS_BLOCK);
        Block to;
        // Only oak logs, dirt, grass and dirt paths are handled; the game's axe strips every log
        // and wood and also scrapes copper, and its shovel also flattens podzol, mycelium and
        // coarse dirt.
        if (abilities.contains(ItemAbilities.AXE_STRIP) && block == Blocks.OAK_LOG) to = Blocks.STRIPPED_OAK_LOG;
        else if (abilities.contains(ItemAbilities.SHOVEL_FLATTEN) && soil) to = Blocks.DIRT_PATH;
        else if (abilities.contains(ItemAbilities.HOE_TILL) && (soil || open && block == Blocks.DIRT_PATH)) to = Blocks.FARMLAND;
        else return InteractionResult.PASS;
        level.playSound(ctx.getPlayer(), pos, to == Blocks.FARMLAND ? SoundEvents.HOE_TILL
                : to == Blocks.DIRT_PATH ? SoundEvents.SHOVEL_FLATTEN : SoundEvents.AXE_STRIP, SoundSource.BLOCKS, 1.0F, 1.0F);
        level.setBlock(pos, to.defaultBlockState(), Block.UPDATE_ALL);
        ctx.getItemInHand().hurtAndBreak(1, ctx.getPlayer(),
                ctx.getHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
