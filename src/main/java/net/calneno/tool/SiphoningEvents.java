package net.calneno.tool;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.calneno.WorkshopConfig;

/**
 * On-hit lifesteal for Siphoning. Only direct player melee attacks count, and the heal is based on the
 * health actually removed from the target, subject to a cap and a cooldown.
 */
@EventBusSubscriber(modid = "wt_workshop")
public final class SiphoningEvents {
    /** A hit captured before damage is applied, resolved after. */
    private record Pending(DamageSource source, ServerPlayer player, int level, float healthBefore) {
    }

    // Weak keys so targets are not retained after they are gone.
    private static final Map<LivingEntity, Pending> PENDING = new WeakHashMap<>();

    /**
     * Stores the game time of the player's last Siphoning heal.
     */
    private static final String LAST_HEAL = "wt_workshop_siphoning_tick";

    @SubscribeEvent(priority = EventPriority.LOWEST) // runs after the other pre-damage listeners
    public static void beforeDamage(LivingDamageEvent.Pre event) {
        LivingEntity target = event.getEntity();
        if (target.level().isClientSide) return;
        // Clears any entry left by an earlier hit that was cancelled.
        PENDING.remove(target); // a cancelled earlier hit never reaches POST
        DamageSource source = event.getSource();
        // Only player attacks with the player as the direct entity count, so projectiles and
        // thorns-like sources are excluded.
        if (!(source.getEntity() instanceof ServerPlayer player)
                || source.getDirectEntity() != player
                || !source.is(DamageTypes.PLAYER_ATTACK)
                || target == player) return; // no lifesteal off yourself
        if (target instanceof Player && !WorkshopConfig.siphoningPvp()) return;
        ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof WorkshopTool tool) || !WorkshopTool.usable(stack)
                || !Modifier.SIPHONING.allowedOn(tool.type)) return;
        // The stored level is clamped to the configured cap.
        int level = Math.min(WorkshopTool.data(stack).modifierLevel(Modifier.SIPHONING),
                WorkshopConfig.siphoningMaxLevel());
        // The target's health is recorded before damage so the heal is based on what was actually
        // removed.
        if (level > 0) PENDING.put(target, new Pending(source, player, level, target.getHealth()));
    }

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void afterDamage(LivingDamageEvent.Post event) {
        LivingEntity target = event.getEntity();
        if (target.level().isClientSide) return;
        Pending pending = PENDING.remove(target);
        // The identity check ties this result to the hit captured in Pre.
        if (pending == null || pending.source() != event.getSource()) return; // the event this captured
        // Health actually removed, capped by the damage reported for this hit.
        float dealt = Math.min(Math.max(0.0F, pending.healthBefore() - target.getHealth()),
                Math.max(0.0F, event.getNewDamage()));
        ServerPlayer player = pending.player();
        // No heal, and no cooldown stamp, when the player is already at full health.
        if (dealt <= 0.0F || !player.isAlive() || player.getHealth() >= player.getMaxHealth()) return;
        long now = player.level().getGameTime();
        CompoundTag tag = player.getPersistentData();
        // A stored time later than now is treated as no cooldown.
        if (tag.contains(LAST_HEAL) && now >= tag.getLong(LAST_HEAL)
                && now - tag.getLong(LAST_HEAL) < WorkshopConfig.siphoningCooldown()) return;
        // Example: 6 dealt × level 2 × fraction 0.1 = 1.2, limited by the cap.
        float heal = Math.min(WorkshopConfig.siphoningCap(),
                dealt * pending.level() * WorkshopConfig.siphoningFraction());
        if (heal > 0.0F) {
            player.heal(heal);
            // The cooldown starts only when a heal actually happens.
            tag.putLong(LAST_HEAL, now);
        }
    }
}
