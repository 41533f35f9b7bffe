// Stand-in for Minecraft 1.21.1's Player: inventory, experience, menus, attacks and messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    /** The open menu; null while only the inventory is shown. */
    @Nullable
    public AbstractContainerMenu containerMenu;
    private int containerCounter;
    public int experienceLevel, totalExperience;
    public float experienceProgress;
    /** Ticks since the last swing; a fresh player is fully charged. */
    private int attackStrengthTicker = 100;
    /** Every message shown to the player (chat and action bar), for tests and the host to read. */
    public final List<Component> messages = new ArrayList<>();

    protected Player(Level level) {
        super(level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    /** One tick: the inventory's stacks tick, then PlayerTickEvent.Post. */
    @Override
    public void tick() {
        super.tick();
        attackStrengthTicker++;
        inventory.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }

    /* experience */

    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9
                : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    public void giveExperiencePoints(int amount) {
        if (amount <= 0) return;
        experienceProgress += (float) amount / getXpNeededForNextLevel();
        totalExperience += amount;
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            experienceLevel++;
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    /* combat */

    /** Ticks a full swing takes with the held item: 20 / attack speed. */
    public float getCurrentItemAttackStrengthDelay() {
        return (float) (20.0 / getAttributeValue(Attributes.ATTACK_SPEED));
    }

    public float getAttackStrengthScale(float partialTick) {
        return Math.clamp((attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay(), 0.0F, 1.0F);
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }

    /**
     * A melee hit: damage from the held item's attributes, scaled by the swing's charge; Knockback
     * and Fire Aspect levels read from the item; then the item's hurtEnemy and postHurtEnemy.
     */
    public void attack(Entity target) {
        if (!(target instanceof LivingEntity living) || !target.isAlive()) return;
        ItemStack weapon = getMainHandItem();
        float scale = getAttackStrengthScale(0.5F);
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * (0.2F + scale * scale * 0.8F);
        resetAttackStrengthTicker();
        int knockback = weapon.isEmpty() ? 0 : Enchantments.level(weapon, Enchantments.KNOCKBACK);
        int fire = weapon.isEmpty() ? 0 : Enchantments.level(weapon, Enchantments.FIRE_ASPECT);
        DamageSource source = level().damageSources().playerAttack(this);
        if (!living.hurt(source, damage)) return;
        double yaw = Math.toRadians(getYRot());
        if (knockback > 0) living.knockback(knockback * 0.5F, Math.sin(yaw), -Math.cos(yaw));
        if (fire > 0) living.igniteForSeconds(fire * 4);
        if (!weapon.isEmpty() && weapon.hurtEnemy(living, this)) weapon.postHurtEnemy(living, this);
    }

    /* menus */

    /** Opens the provider's menu (and, as the open-screen packet would, its screen on the client). */
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        MenuScreens.open(menu, provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    /** Closes the open menu, which returns what it holds to the player. */
    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }

    /** Throws a stack out as an item entity at the player's feet. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) return null;
        ItemEntity entity = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }
}
