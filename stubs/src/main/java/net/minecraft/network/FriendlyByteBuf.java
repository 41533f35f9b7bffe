// Stand-in for Minecraft 1.21.1's FriendlyByteBuf: a heap ByteBuf (a subclass here, not a wrapper).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

/**
 * This buffer holds its own bytes: constructing it from a source copies the source's readable bytes in,
 * and what is written here stays here (read it back from this same buffer).
 */
public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(UnpooledByteBufAllocator.DEFAULT, Math.max(256, source.readableBytes()), Integer.MAX_VALUE);
        writeBytes(source, source.readerIndex(), source.readableBytes());
    }
}
