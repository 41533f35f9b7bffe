// Stand-in for NeoForge's IPayloadContext: who sent a payload, and a way to run work on the receiving side's thread.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    /** The host has one thread, so the task runs at once. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
