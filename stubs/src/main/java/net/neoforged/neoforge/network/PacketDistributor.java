// Stand-in for NeoForge's PacketDistributor: a client-to-server payload is encoded with its registered codec,
// decoded again and handed to the server handler, with the host's player as the sender.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Host;

public final class PacketDistributor {
    private PacketDistributor() {}

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void sendToServer(T payload) {
        var entry = (PayloadRegistrar.Entry<T>) PayloadRegistrar.TO_SERVER.get(payload.type().id());
        if (entry == null) throw new IllegalStateException("No server handler for payload " + payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.INSTANCE);
        entry.codec().encode(buf, payload);
        T received = entry.codec().decode(buf);
        Player sender = Host.player();
        entry.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return sender;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run(); // one thread here; failures propagate to the caller
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
