// Stand-in for Minecraft's MultiPlayerGameMode: the client's menu actions, run on the one shared (server) menu.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final Player player;

    public MultiPlayerGameMode(Player player) {
        this.player = player;
    }

    /** A menu button click, handled as the server handles the button packet. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = player.containerMenu;
        // Only the open menu (none when closed), and only while it is still valid.
        if (menu != null && menu.containerId == containerId && menu.stillValid(player)
                && menu.clickMenuButton(player, buttonId)) {
            menu.broadcastChanges();
        }
    }

    /** A slot click, handled as the server handles the click packet. */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null || menu.containerId != containerId) return;
        menu.clicked(slotId, button, type, player);
        menu.broadcastChanges();
    }
}
