// Stand-in for Minecraft 1.21.1's RecipeSerializer: the codecs a recipe type is read with.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<SmeltingRecipe> SMELTING_RECIPE = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
            "minecraft:smelting", new RecipeSerializer<SmeltingRecipe>() {
                @Override
                public MapCodec<SmeltingRecipe> codec() {
                    return SmeltingRecipe.CODEC;
                }

                /** Vanilla recipes never cross a network in this one-process host. */
                @Override
                public StreamCodec<RegistryFriendlyByteBuf, SmeltingRecipe> streamCodec() {
                    throw new UnsupportedOperationException();
                }
            });

    MapCodec<T> codec();

    StreamCodec<RegistryFriendlyByteBuf, T> streamCodec();
}
