// Stand-in for Minecraft 1.21.1's LivingEntity: health, equipment, shields, knockback and held-item attributes.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean blocking;
    /** Ticks left before a disabled shield blocks again. */
    public int shieldCooldown;

    protected LivingEntity(Level level) {
        super(level);
        health = getMaxHealth();
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float value) {
        health = Math.max(0.0F, Math.min(getMaxHealth(), value));
    }

    public void heal(float amount) {
        if (health > 0.0F) setHealth(health + amount);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    @Override
    public void tick() {
        super.tick();
        if (shieldCooldown > 0) shieldCooldown--;
    }

    /**
     * Takes a hit: a raised shield stops anything with a direct attacker (whose weapon may disable
     * it); otherwise LivingDamageEvent.Pre may change the amount, health drops, then Post.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isDeadOrDying()) return false;
        if (isBlocking() && source.getDirectEntity() != null) {
            if (source.getEntity() instanceof LivingEntity attacker) {
                ItemStack weapon = attacker.getMainHandItem();
                if (!weapon.isEmpty() && weapon.getItem().canDisableShield(weapon, getOffhandItem(), this, attacker))
                    disableShield();
            }
            return false;
        }
        float dealt = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount)).getNewDamage();
        if (dealt <= 0.0F) return false;
        setHealth(health - dealt);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, dealt));
        // Dead mobs leave the level; players stay (there is no respawn here).
        if (isDeadOrDying() && !(this instanceof Player)) discard();
        return true;
    }

    public boolean isBlocking() {
        return blocking && shieldCooldown == 0;
    }

    /** Raises or lowers the shield held in the off hand. */
    public void setBlocking(boolean raised) {
        blocking = raised;
    }

    /** An axe-like hit: the shield drops and is unusable for 5 seconds. */
    public void disableShield() {
        blocking = false;
        shieldCooldown = 100;
    }

    /** Pushes away from direction (x, z) with the given strength, as a hit does. */
    public void knockback(double strength, double x, double z) {
        double len = Math.sqrt(x * x + z * z);
        if (strength <= 0 || len < 1.0E-5) return;
        Vec3 d = getDeltaMovement();
        setDeltaMovement(new Vec3(d.x / 2 - x / len * strength, Math.min(0.4, d.y / 2 + strength), d.z / 2 - z / len * strength));
    }

    /** The attribute's base value changed by the main-hand item's modifiers for the main hand. */
    public double getAttributeValue(Holder<Attribute> attribute) {
        double base = attribute.value().getDefaultValue(), add = 0, multBase = 0, multTotal = 1;
        ItemStack main = getMainHandItem();
        ItemAttributeModifiers mods = main.isEmpty() ? ItemAttributeModifiers.EMPTY : main.getAttributeModifiers();
        for (ItemAttributeModifiers.Entry e : mods.modifiers()) {
            if (e.attribute().value() != attribute.value() || !e.slot().test(EquipmentSlot.MAINHAND)) continue;
            AttributeModifier m = e.modifier();
            switch (m.operation()) {
                case ADD_VALUE -> add += m.amount();
                case ADD_MULTIPLIED_BASE -> multBase += m.amount();
                case ADD_MULTIPLIED_TOTAL -> multTotal *= 1 + m.amount();
            }
        }
        double v = base + add;
        return (v + v * multBase) * multTotal;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
}
