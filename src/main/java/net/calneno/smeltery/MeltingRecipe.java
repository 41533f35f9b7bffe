/*
 * Describes what one item melts into: an ingredient, a molten id, an amount in millibuckets, an
 * ore flag and a time. The Serializer reads these from JSON with range checks and defaults, and
 * syncs them over the network. find asks the recipe manager for a melting recipe whose ingredient
 * accepts a stack. outputAmount gives the yield after the configured ore multiplier.
 */
package net.calneno.smeltery;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.calneno.Registration;
import net.calneno.WorkshopConfig;

/** An ingredient melting into molten material in the smeltery. */
public record MeltingRecipe(Ingredient ingredient, String molten, int amount, boolean ore, int time)
    implements Recipe<SingleRecipeInput> {

  /** The {@code amount} actually produced, after the ore-yield multiplier is applied. */
  public int outputAmount() {
    // Ore recipes scale amount by the configured multiplier and round to the nearest millibucket:
    // 90 at 1.5 gives 135, and 90 at 1.33 gives 119.7, rounded to 120. Non-ore recipes return
    // amount unchanged.
    return this.ore ? (int) Math.round(this.amount * WorkshopConfig.oreMultiplier()) : this.amount;
  }

  /** Looks up the melting recipe for one item, if any. */
  public static Optional<MeltingRecipe> find(Level level, ItemStack stack) {
    // Empty stacks return early, without a recipe lookup.
    if (stack.isEmpty()) {
      return Optional.empty();
    }
    // getRecipeFor yields the first matching holder, which is then unwrapped to the recipe. If
    // several recipes accept one item, the recipe manager decides which one wins.
    return level.getRecipeManager()
        .getRecipeFor(Registration.MELTING_RECIPE.get(), new SingleRecipeInput(stack), level)
        .map(RecipeHolder::value);
  }

  @Override
  public boolean matches(SingleRecipeInput input, Level level) {
    // Matching looks only at the ingredient test, so the stack's count plays no part.
    return this.ingredient.test(input.item());
  }

  @Override
  public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) {
    // The output is molten material, not an item, so assemble and getResultItem both return EMPTY.
    return ItemStack.EMPTY;
  }

  @Override
  public boolean canCraftInDimensions(int width, int height) {
    return true;
  }

  @Override
  public ItemStack getResultItem(HolderLookup.Provider registries) {
    return ItemStack.EMPTY;
  }

  @Override
  public boolean isSpecial() {
    return true;
  }

  @Override
  public RecipeSerializer<?> getSerializer() {
    return Registration.MELTING_SERIALIZER.get();
  }

  @Override
  public RecipeType<?> getType() {
    return Registration.MELTING_RECIPE.get();
  }

  public static final class Serializer implements RecipeSerializer<MeltingRecipe> {

    /**
     * ore defaults to false and time to 100 when omitted. An amount outside 1 to 100000 or a time
     * outside 1 to 12000 fails to decode, and CODEC_NONEMPTY rejects an empty ingredient.
     */
    private static final MapCodec<MeltingRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(MeltingRecipe::ingredient),
        Codec.STRING.fieldOf("molten").forGetter(MeltingRecipe::molten),
        Codec.intRange(1, 100000).fieldOf("amount").forGetter(MeltingRecipe::amount),
        Codec.BOOL.optionalFieldOf("ore", false).forGetter(MeltingRecipe::ore),
        Codec.intRange(1, 12000).optionalFieldOf("time", 100).forGetter(MeltingRecipe::time)
    ).apply(i, MeltingRecipe::new));

    /**
     * composite passes decoded values to the constructor by position, so this order must match the
     * record's components. The network form applies no range checks.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, MeltingRecipe> STREAM = StreamCodec.composite(
        Ingredient.CONTENTS_STREAM_CODEC, MeltingRecipe::ingredient,
        ByteBufCodecs.STRING_UTF8, MeltingRecipe::molten,
        ByteBufCodecs.VAR_INT, MeltingRecipe::amount,
        ByteBufCodecs.BOOL, MeltingRecipe::ore,
        ByteBufCodecs.VAR_INT, MeltingRecipe::time,
        MeltingRecipe::new
    );

    @Override
    public MapCodec<MeltingRecipe> codec() {
      return CODEC;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, MeltingRecipe> streamCodec() {
      return STREAM;
    }
  }
}
