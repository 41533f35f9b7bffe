/*
 * Registers client-side models, screens and item tints on the mod event bus. Before baking, it
 * registers one modifier layer model per tool type and appearance style, plus each add-on's
 * standalone overlay for that type. After baking, each tool type's inventory model is replaced by
 * a ModifierLayerModels that wraps the base model, those layers and the add-on overlays. Colour
 * handlers tint parts, legacy parts, two ingots and tools by material colour, returning -1 where
 * no tint applies.
 */
package net.calneno.client;

import java.util.TreeMap;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.calneno.Registration;
import net.calneno.api.AddonModifier;
import net.calneno.api.AddonModifiers;
import net.calneno.material.Materials;
import net.calneno.material.PartRole;
import net.calneno.material.ToolMaterial;
import net.calneno.part.PartItem;
import net.calneno.tool.ModifierAppearance;
import net.calneno.tool.ToolData;
import net.calneno.tool.ToolType;
import net.calneno.tool.WorkshopTool;

@EventBusSubscriber(modid = "wt_workshop", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class WorkshopClient {
    private WorkshopClient() {}

    @SubscribeEvent
    public static void extraModels(ModelEvent.RegisterAdditional event) {
        for (ToolType type : ToolType.values()) {
            for (int i = 0; i < ModifierAppearance.STYLES.size(); i++) {
                event.register(ModifierLayerModels.layer(type, i));
            }
        }
        // Add-on overlay models are standalone, so they must be registered before baking
        for (ToolType type : ToolType.values()) {
            for (AddonModifier m : AddonModifiers.values()) {
                // overlayModel maps a tool type to a model id, or to null when the add-on has no
                // overlay for that type. Null ids are skipped.
                ResourceLocation id = m.overlayModel().apply(type);
                if (id != null) event.register(ModelResourceLocation.standalone(id));
            }
        }
    }

    @SubscribeEvent
    public static void layerModels(ModelEvent.ModifyBakingResult event) {
        for (ToolType type : ToolType.values()) {
            ModelResourceLocation id = ModelResourceLocation.inventory(
                    ResourceLocation.fromNamespaceAndPath("wt_workshop", type.id()));
            BakedModel base = event.getModels().get(id);
            BakedModel[] layers = new BakedModel[ModifierAppearance.STYLES.size()];
            for (int i = 0; i < layers.length; i++) {
                layers[i] = event.getModels().get(ModifierLayerModels.layer(type, i));
                // Every style layer was registered in extraModels, so a missing one stops loading
                // here. Base and add-on models, by contrast, are optional.
                if (layers[i] == null) {
                    throw new IllegalStateException("Missing modifier layer for " + type + '/' + i);
                }
            }
            // Overlays are keyed by add-on id in sorted order, so their order does not depend on
            // the order of AddonModifiers.values().
            TreeMap<String, BakedModel> addons = new TreeMap<>();
            for (AddonModifier m : AddonModifiers.values()) {
                ResourceLocation model = m.overlayModel().apply(type);
                if (model == null) continue;
                BakedModel baked = event.getModels().get(ModelResourceLocation.standalone(model));
                // Add-on overlays with no baked model are left out without error.
                if (baked != null) addons.put(m.id(), baked);
            }
            // A tool type without a baked inventory model is left unwrapped.
            if (base != null) event.getModels().put(id, new ModifierLayerModels(base, layers, addons));
        }
    }

    @SubscribeEvent
    public static void screens(RegisterMenuScreensEvent event) {
        event.register(Registration.STATION_MENU.get(), (menu, inventory, title) -> new StationScreen(menu, inventory, title));
        event.register(Registration.PART_BUILDER_MENU.get(), (menu, inventory, title) -> new BuilderScreen(menu, inventory, title));
        event.register(Registration.SMELTERY_MENU.get(), (menu, inventory, title) -> new SmelteryScreen(menu, inventory, title));
    }

    @SubscribeEvent
    public static void colors(RegisterColorHandlersEvent.Item event) {
        Registration.PARTS.values().forEach(part ->
                event.register((stack, layer) -> {
                    ToolMaterial m = PartItem.material(stack);
                    // Only layer 0 of a part takes the material colour. -1 leaves other layers,
                    // and parts without a material, untinted.
                    return layer == 0 && m != null ? m.color() : -1;
                }, part.get()));
        Registration.LEGACY_PARTS.values().forEach(part ->
                event.register((stack, layer) -> {
                    // Here every layer gets the material colour.
                    ToolMaterial m = Materials.get(part.get().materialId());
                    // The material comes from the item's own materialId rather than the stack, so
                    // all stacks of one legacy part share a colour.
                    return m == null ? -1 : m.color();
                }, part.get()));
        // Each of these ingots always returns its alloy's colour, on every layer.
        event.register((stack, layer) -> Materials.ROSE_GOLD.color(), Registration.ROSE_GOLD_INGOT.get());
        event.register((stack, layer) -> Materials.AMETHYST_BRONZE.color(), Registration.AMETHYST_BRONZE_INGOT.get());
        Registration.TOOLS.values().forEach(tool -> event.register(WorkshopClient::toolColor, tool.get()));
    }

    /**
     * Layers 0, 1 and 2 map to the handle, head and binding materials, so layer 1 returns the head
     * material's colour. Layers above 2, stacks without tool data and roles with no material
     * return -1.
     */
    private static int toolColor(ItemStack stack, int layer) {
        ToolData data = WorkshopTool.data(stack);
        if (data == null || layer > 2) return -1;
        PartRole role = switch (layer) {
            case 0 -> PartRole.HANDLE;
            case 1 -> PartRole.HEAD;
            default -> PartRole.BINDING;
        };
        ToolMaterial m = data.material(role);
        return m == null ? -1 : m.color();
    }
}
