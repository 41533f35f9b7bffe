package net.calneno.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Calls into client-only classes stay behind these static methods; the JVM resolves them only when
 * a method runs.
 */
public final class ClientHooks {
    private ClientHooks() {}

    public static void openGuide(Screen parent) {
        Minecraft.getInstance().setScreen(new GuideScreen(parent));
    }

    public static boolean shiftDown() {
        return Screen.hasShiftDown();
    }
}
