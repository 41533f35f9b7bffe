// Stand-in for Minecraft 1.21.1's ItemEntity: a dropped stack lying in the level; fire and lava may burn it.
package net.minecraft.world.entity.item;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ItemEntity extends Entity {
    private ItemStack item;
    private float health = 5.0F;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level);
        setPos(x, y, z);
        item = stack;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        item = stack;
    }

    /** Burns while lying in fire or lava (the item decides with canBeHurtBy). */
    @Override
    public void tick() {
        super.tick();
        BlockState in = level().getBlockState(blockPosition());
        if (in.is(Blocks.FIRE)) hurt(level().damageSources().inFire(), 1.0F);
        else if (in.is(Blocks.LAVA)) hurt(level().damageSources().lava(), 4.0F);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (item.isEmpty() || !item.canBeHurtBy(source)) return false;
        health -= amount;
        if (health <= 0) discard();
        return true;
    }
}
