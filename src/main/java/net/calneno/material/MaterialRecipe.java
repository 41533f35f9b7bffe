/*
 * Data-driven recipe type that maps an item to a named tool material and an exchange rate, with no
 * crafted output. find() runs the level's recipe manager over one stack and unwraps the matching
 * recipe. toolMaterial() then resolves the material name through the Materials registry. units()
 * and itemsFor() convert between item counts and material units in both directions. Serializer
 * reads recipes from data-pack JSON via CODEC and syncs them to clients via STREAM.
 */
package net.calneno.material;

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

import org.jetbrains.annotations.Nullable;

/**
 * Maps an input ingredient to a tool material: {@code needed} inputs yield
 * {@code value} material units.
 */
public record MaterialRecipe(Ingredient ingredient, String material, int value, int needed)
        implements Recipe<SingleRecipeInput> {

    /**
     * Returns null when no material with this name has been registered, so callers must check
     * before using stats.
     */
    public @Nullable ToolMaterial toolMaterial() {
        return Materials.get(material);
    }

    /** material units for {@code count} inputs */
    public int units(int count) {
        // Integer division truncates: with value 1 and needed 4, 9 items give 9*1/4 = 2 units, and
        // the leftover item counts for nothing.
        return count * value / needed;
    }

    /** inputs needed for {@code units} */
    public int itemsFor(int units) {
        // Ceiling division, the inverse of units(): with value 2 and needed 3, 5 units need
        // (15+2-1)/2 = 8 items, and units(8) gives 5. CODEC bounds value and needed to 1..1024, so
        // recipes loaded from JSON never divide by zero here or in units().
        return (units * needed + value - 1) / value;
    }

    /**
     * An empty stack short-circuits to empty without querying the recipe manager.
     */
    public static Optional<MaterialRecipe> find(Level level, ItemStack stack) {
        return stack.isEmpty() ? Optional.empty()
                : level.getRecipeManager().getRecipeFor(Registration.MATERIAL_RECIPE.get(),
                                new SingleRecipeInput(stack), level).map(RecipeHolder::value);
    }

    @Override
    public boolean matches(SingleRecipeInput container, Level level) {
        // Only the item is tested; the stack count plays no part in matching.
        return ingredient.test(container.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) {
        // Yields no item, as getResultItem does.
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
        // The game keeps special recipes out of the recipe book, which suits a recipe with no
        // result.
        return true;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return Registration.MATERIAL_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return Registration.MATERIAL_RECIPE.get();
    }

    public static final class Serializer implements RecipeSerializer<MaterialRecipe> {
        /**
         * A missing value or needed defaults to 1, so one item gives one unit; CODEC_NONEMPTY
         * rejects an empty ingredient.
         */
        private static final MapCodec<MaterialRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(MaterialRecipe::ingredient),
                Codec.STRING.fieldOf("material").forGetter(MaterialRecipe::material),
                Codec.intRange(1, 1024).optionalFieldOf("value", 1).forGetter(MaterialRecipe::value),
                Codec.intRange(1, 1024).optionalFieldOf("needed", 1).forGetter(MaterialRecipe::needed)
        ).apply(i, MaterialRecipe::new));

        /**
         * Fields are written in this order and read back in the same order.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, MaterialRecipe> STREAM = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, MaterialRecipe::ingredient,
                ByteBufCodecs.STRING_UTF8, MaterialRecipe::material,
                ByteBufCodecs.VAR_INT, MaterialRecipe::value,
                ByteBufCodecs.VAR_INT, MaterialRecipe::needed,
                MaterialRecipe::new
        );

        @Override
        public MapCodec<MaterialRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, MaterialRecipe> streamCodec() {
            return STREAM;
        }
    }

}
