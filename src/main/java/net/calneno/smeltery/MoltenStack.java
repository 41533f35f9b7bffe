/*
 * Pairs a molten id with an amount in millibuckets, with one codec for JSON and one for the
 * network.
 */
package net.calneno.smeltery;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** A molten id plus an amount in millibuckets. */
public record MoltenStack(String molten, int amount) {

  /**
   * JSON amounts must be 1 to 1,000,000. The molten id is not checked against Molten's registry
   * here.
   */
  public static final Codec<MoltenStack> CODEC = RecordCodecBuilder.create(i -> i.group(
      Codec.STRING.fieldOf("molten").forGetter(MoltenStack::molten),
      Codec.intRange(1, 1_000_000).fieldOf("amount").forGetter(MoltenStack::amount)
  ).apply(i, MoltenStack::new));

  /**
   * Written as a UTF-8 id followed by a var-int amount. The JSON range is not checked on this
   * path.
   */
  public static final StreamCodec<ByteBuf, MoltenStack> STREAM_CODEC = StreamCodec.composite(
      ByteBufCodecs.STRING_UTF8, MoltenStack::molten,
      ByteBufCodecs.VAR_INT, MoltenStack::amount,
      MoltenStack::new
  );
}
