// Stand-in for Minecraft's BakedModel with NeoForge's extension methods: a model an item renders through.
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public interface BakedModel {
    default ItemOverrides getOverrides() {
        return ItemOverrides.EMPTY;
    }

    /** Applies the model's transform for the context (none in this stand-in) and returns the model to draw. */
    default BakedModel applyTransform(ItemDisplayContext context, PoseStack pose, boolean leftHand) {
        return this;
    }

    /** The models drawn, in order, for a stack. */
    default List<BakedModel> getRenderPasses(ItemStack stack, boolean fabulous) {
        return List.of(this);
    }
}
