// Stand-in for Minecraft 1.21.1's DamageSources: the level's factory of common damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Each call builds a new source here, while vanilla returns one cached instance.
     */
    public DamageSource inFire() {
        return new DamageSource(DamageTypes.IN_FIRE, null, null);
    }

    public DamageSource onFire() {
        return new DamageSource(DamageTypes.ON_FIRE, null, null);
    }

    public DamageSource lava() {
        return new DamageSource(DamageTypes.LAVA, null, null);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player, player);
    }
}
