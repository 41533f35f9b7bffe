/*
 * A data-driven alloy recipe: two to eight molten inputs blend into one molten result. The
 * Serializer's map codec loads it from JSON and its stream codec syncs it to clients. It
 * implements the vanilla Recipe interface so it can be stored and looked up by type in the recipe
 * manager. The item-based methods match nothing and produce no item, so its real content is in
 * inputs and result.
 */
package net.calneno.smeltery;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.calneno.Registration;

/** Several molten inputs blended into one molten result. */
public record AlloyRecipe(List<MoltenStack> inputs, MoltenStack result) implements Recipe<SingleRecipeInput> {

  @Override
  public boolean matches(SingleRecipeInput input, Level level) {
    // Always false, so the recipe manager's item-based lookup never selects an alloy; molten
    // contents have to be compared against inputs.
    return false;
  }

  @Override
  public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) {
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

  /**
   * Special recipes are kept out of the recipe book.
   */
  @Override
  public boolean isSpecial() {
    return true;
  }

  @Override
  public RecipeSerializer<?> getSerializer() {
    return Registration.ALLOY_SERIALIZER.get();
  }

  @Override
  public RecipeType<?> getType() {
    return Registration.ALLOY_RECIPE.get();
  }

  public static final class Serializer implements RecipeSerializer<AlloyRecipe> {

    /**
     * JSON input lists must hold 2 to 8 entries, so a list of 1 or 9 fails to decode. Field order
     * follows the record's component order.
     */
    private static final MapCodec<AlloyRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        MoltenStack.CODEC.listOf(2, 8).fieldOf("inputs").forGetter(AlloyRecipe::inputs),
        MoltenStack.CODEC.fieldOf("result").forGetter(AlloyRecipe::result)
    ).apply(i, AlloyRecipe::new));

    /**
     * The network list codec has no count limit of its own; it carries whatever list the server
     * decoded.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, AlloyRecipe> STREAM = StreamCodec.composite(
        MoltenStack.STREAM_CODEC.apply(ByteBufCodecs.list()), AlloyRecipe::inputs,
        MoltenStack.STREAM_CODEC, AlloyRecipe::result,
        AlloyRecipe::new
    );

    @Override
    public MapCodec<AlloyRecipe> codec() {
      return CODEC;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, AlloyRecipe> streamCodec() {
      return STREAM;
    }
  }
}
