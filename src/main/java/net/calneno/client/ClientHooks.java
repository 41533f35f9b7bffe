package net.calneno.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

/**
 * Calls into client-only classes stay behind these static methods; the JVM resolves them only when
 * a method runs.
 */
public final class ClientHooks {
    private ClientHooks() {}

    public static void openGuide(Screen parent) {
        Minecraft.getInstance().setScreen(new GuideScreen(parent));
    }

    /** Whether the player is this client's own player (not the integrated server's copy). */
    public static boolean isLocalPlayer(Player player) {
        return Minecraft.getInstance().player == player;
    }

    public static boolean shiftDown() {
        return Screen.hasShiftDown();
    }
}
