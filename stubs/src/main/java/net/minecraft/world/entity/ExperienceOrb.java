// Stand-in for Minecraft 1.21.1's ExperienceOrb: XP lying in the level, picked up by a player.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

public class ExperienceOrb extends Entity {
    /** XP left in the orb (public as NeoForge makes it, so pickup listeners may take some). */
    public int value;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(level);
        setPos(x, y, z);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Pickup: PlayerXpEvent.PickupXp first (cancelling leaves the orb), then the XP left goes to the player. */
    public void playerTouch(Player player) {
        if (isRemoved() || NeoForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(player, this)).isCanceled()) return;
        if (value > 0) player.giveExperiencePoints(value);
        discard();
    }
}
