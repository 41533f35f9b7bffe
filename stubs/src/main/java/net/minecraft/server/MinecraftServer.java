// Stand-in for Minecraft 1.21.1's MinecraftServer: the integrated server's recipes, advancements and level.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    private final RecipeManager recipes = new RecipeManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private ServerLevel overworld;

    public RecipeManager getRecipeManager() {
        return recipes;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    /** The one level (made on first use). */
    public ServerLevel overworld() {
        if (overworld == null) overworld = new ServerLevel(this);
        return overworld;
    }
}
