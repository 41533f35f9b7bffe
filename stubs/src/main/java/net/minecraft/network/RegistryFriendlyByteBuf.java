// Stand-in for Minecraft 1.21.1's RegistryFriendlyByteBuf: a FriendlyByteBuf that knows the registries.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final RegistryAccess registryAccess;

    public RegistryFriendlyByteBuf(ByteBuf source, RegistryAccess registryAccess) {
        super(source);
        this.registryAccess = registryAccess;
    }

    /** A buffer over this process's registries, starting with the source's readable bytes. */
    public RegistryFriendlyByteBuf(ByteBuf source) {
        this(source, RegistryAccess.INSTANCE);
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
