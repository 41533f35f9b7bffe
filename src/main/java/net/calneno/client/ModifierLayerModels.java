package net.calneno.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.calneno.tool.ModifierAppearance;
import net.calneno.tool.ToolData;
import net.calneno.tool.ToolType;
import net.calneno.tool.WorkshopTool;

/**
 * Draws a tool as its base model plus one extra render pass per active modifier layer,
 * chosen from {@link ModifierAppearance#flags}, and one per addon modifier the tool has.
 */
public final class ModifierLayerModels extends BakedModelWrapper<BakedModel> {

    /** One baked model per style, index = {@link ModifierAppearance#STYLES} index. */
    private final BakedModel[] layers;

    /** Addon modifier layers (keyed by id) - drawn once the tool has any level in them. */
    private final Map<String, BakedModel> addons;

    /** Cached pass lists, keyed by layer flags. */
    private final Map<Integer, List<BakedModel>> combinations = new HashMap<>();

    public ModifierLayerModels(BakedModel base, BakedModel[] layers, Map<String, BakedModel> addons) {
        super(base);
        // Copies the inputs, so later changes to the caller's array or map do not alter the
        // passes.
        this.layers = layers.clone();
        this.addons = new TreeMap<>(addons);
    }

    /** The layer model for one tool shape and style. */
    public static ModelResourceLocation layer(ToolType type, int index) {
        // Resolves to item/modifier_layers/<tool id>_<style id> in the wt_workshop namespace.
        return ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("wt_workshop",
                "item/modifier_layers/" + type.id() + "_" + ModifierAppearance.STYLES.get(index).id()));
    }

    @Override
    public ItemOverrides getOverrides() {
        // No overrides; the passes come from getRenderPasses.
        return ItemOverrides.EMPTY;
    }

    @Override
    public BakedModel applyTransform(ItemDisplayContext context, PoseStack pose, boolean left) {
        // Apply the original model's transform but keep this wrapper as the model.
        originalModel.applyTransform(context, pose, left);
        // Returning the wrapper rather than the original model keeps getRenderPasses in use after
        // the transform.
        return this;
    }

    @Override
    public List<BakedModel> getRenderPasses(ItemStack stack, boolean fabulous) {
        // Bit i of the flags selects layers[i]. For example, flags 0b101 give base, layers[0],
        // layers[2]. Bits at or above layers.length select nothing.
        List<BakedModel> base = combinations.computeIfAbsent(ModifierAppearance.flags(stack), flags -> {
            ArrayList<BakedModel> out = new ArrayList<>();
            // The base pass comes first so the layers draw over it.
            out.add(originalModel);
            for (int i = 0; i < layers.length; i++) {
                if ((flags & (1 << i)) != 0) out.add(layers[i]);
            }
            return List.copyOf(out);
        });
        ToolData d = WorkshopTool.data(stack);
        // Without tool data or addon models, the cached list is returned as is.
        if (d == null || addons.isEmpty()) return base;
        ArrayList<BakedModel> passes = new ArrayList<>(base);
        // Addon passes follow every style layer, in the addon map's iteration order.
        addons.forEach((id, model) -> {
            if (d.modifierLevel(id) > 0) passes.add(model);
        });
        return List.copyOf(passes);
    }
}
