// Stand-in for Minecraft 1.21.1's ServerLevel: the one level, belonging to the server.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(server.getRecipeManager());
        this.server = server;
    }
}
