// Stand-in for Minecraft 1.21.1's vanilla tools (PickaxeItem, AxeItem, ShovelItem, HoeItem): mining by tier and right-click actions.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class DiggerItem extends Item {
    private final Tier tier;
    private final TagKey<Block> mineable;
    private final Set<ItemAbility> abilities;

    public DiggerItem(Tier tier, TagKey<Block> mineable, Set<ItemAbility> abilities, int durability) {
        super(new Properties().durability(durability));
        this.tier = tier;
        this.mineable = mineable;
        this.abilities = abilities;
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        return state.is(mineable) ? tier.getSpeed() : 1.0F;
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return state.is(mineable) && !state.is(tier.getIncorrectBlocksForDrops());
    }

    @Override
    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity entity) {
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
