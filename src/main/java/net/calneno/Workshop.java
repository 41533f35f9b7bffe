/*
 * Mod entry point: the constructor hooks all deferred registers and the rename payload listener
 * onto the mod bus, freezes addon modifiers at common setup, and registers the server config. It
 * clears the tool stat cache on both config load and reload, so cached stats cannot outlive a
 * config change.
 */
package net.calneno;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.calneno.api.AddonModifiers;
import net.calneno.network.RenameToolPayload;
import net.calneno.smeltery.SmelteryBlockEntity;
import net.calneno.tool.ToolStats;

@Mod(Registration.ID)
public final class Workshop {
  public static final String ID = Registration.ID;

  public Workshop(IEventBus bus, ModContainer container) {
    Registration.register(bus);
    bus.addListener(RenameToolPayload::register);
    // Addon modifiers are frozen during common setup.
    bus.addListener((FMLCommonSetupEvent e) -> AddonModifiers.freeze());
    container.registerConfig(ModConfig.Type.SERVER, WorkshopConfig.SPEC);
    // Load and reload both clear it, covering the first load and later edits alike.
    bus.addListener((ModConfigEvent.Loading e) -> ToolStats.clearCache());
    bus.addListener((ModConfigEvent.Reloading e) -> ToolStats.clearCache());
    bus.addListener(RegisterCapabilitiesEvent.class, Workshop::capabilities);
  }

  /**
   * Exposes the smeltery's item handler as a block capability, leaving the per-side choice to
   * SmelteryBlockEntity.itemHandler.
   */
  private static void capabilities(RegisterCapabilitiesEvent event) {
    event.registerBlockEntity(
        Capabilities.ItemHandler.BLOCK,
        Registration.SMELTERY_BE.get(),
        (be, side) -> SmelteryBlockEntity.itemHandler(be, side));
  }
}
