// Stand-in for Minecraft 1.21.1's ByteBufCodecs: stream codecs for plain values over a netty ByteBuf.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

public final class ByteBufCodecs {
    private ByteBufCodecs() {
    }

    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(ByteBufCodecs::writeVarLong, ByteBufCodecs::readVarLong);
    /**
     * Reads up to ten bytes through the long reader in this stub; Minecraft's VarInt refuses more
     * than five bytes.
     */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT =
            StreamCodec.of((b, v) -> writeVarLong(b, v & 0xFFFFFFFFL), b -> (int) readVarLong(b));
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);

    // Variable length: 7 bits a byte, high bit set while more bytes follow.
    private static void writeVarLong(ByteBuf buf, long value) {
        for (; (value & ~0x7FL) != 0; value >>>= 7) buf.writeByte((int) (value & 0x7F) | 0x80);
        buf.writeByte((int) value);
    }

    private static long readVarLong(ByteBuf buf) {
        long value = 0;
        for (int shift = 0; shift < 70; shift += 7) {
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarLong too big");
    }

    /** A UTF-8 string, length-prefixed, refused beyond {@code maxLength} characters. */
    public static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((b, s) -> {
            // Minecraft throws netty's EncoderException on write and DecoderException on read for
            // these limits, not IllegalArgumentException and IllegalStateException.
            if (s.length() > maxLength) throw new IllegalArgumentException("String too long: " + s.length() + " > " + maxLength);
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(b, bytes.length);
            b.writeBytes(bytes);
        }, b -> {
            int n = VAR_INT.decode(b);
            if (n < 0 || n > maxLength * 3) throw new IllegalStateException("String too long: " + n + " bytes");
            String s = b.readCharSequence(n, StandardCharsets.UTF_8).toString();
            if (s.length() > maxLength) throw new IllegalStateException("String too long: " + s.length() + " > " + maxLength);
            return s;
        });
    }

    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((b, list) -> {
            VAR_INT.encode(b, list.size());
            for (V v : list) codec.encode(b, v);
        }, b -> {
            int n = VAR_INT.decode(b);
            List<V> out = new ArrayList<>();
            for (int i = 0; i < n; i++) out.add(codec.decode(b));
            return out;
        });
    }

    public static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(
            IntFunction<? extends M> factory, StreamCodec<? super B, K> keys, StreamCodec<? super B, V> values) {
        return StreamCodec.of((b, m) -> {
            VAR_INT.encode(b, m.size());
            m.forEach((k, v) -> {
                keys.encode(b, k);
                values.encode(b, v);
            });
        }, b -> {
            int n = VAR_INT.decode(b);
            M m = factory.apply(n);
            for (int i = 0; i < n; i++) m.put(keys.decode(b), values.decode(b));
            return m;
        });
    }
}
