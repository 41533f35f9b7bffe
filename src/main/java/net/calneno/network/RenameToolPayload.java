/*
 * Sends a rename request from client to server. The record holds the target menu's container id
 * and the new name, and CODEC writes them as a var-int and a UTF-8 string of at most 128
 * characters. register binds type, codec and handler as a server-bound play payload. On receipt,
 * handle hands the work to the server thread and renames only if the player's open menu still
 * matches the request.
 */
package net.calneno.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.calneno.station.StationMenu;

/** Asks the server to rename the tool in the player's open station menu. */
public record RenameToolPayload(int containerId, String name) implements CustomPacketPayload {

  public static final Type<RenameToolPayload> TYPE = new Type<>(
      ResourceLocation.fromNamespaceAndPath("wt_workshop", "rename_tool"));

  public static final StreamCodec<RegistryFriendlyByteBuf, RenameToolPayload> CODEC = StreamCodec.composite(
      ByteBufCodecs.VAR_INT, RenameToolPayload::containerId,
      ByteBufCodecs.stringUtf8(128), RenameToolPayload::name,
      RenameToolPayload::new);

  @Override
  public Type<RenameToolPayload> type() {
    return TYPE;
  }

  public static void register(RegisterPayloadHandlersEvent event) {
    event.registrar("1").playToServer(TYPE, CODEC, RenameToolPayload::handle);
  }

  private static void handle(RenameToolPayload payload, IPayloadContext context) {
    // enqueueWork runs the lambda on the main server thread, so the menu is read and changed there
    // rather than on the network thread.
    context.enqueueWork(() -> {
      var player = context.player();
      // The id check drops requests aimed at a menu the player has since closed or replaced, and
      // stillValid rejects a menu the player may no longer use.
      if (player.containerMenu instanceof StationMenu menu
          && menu.containerId == payload.containerId()
          && menu.stillValid(player)) {
        menu.renameTool(payload.name());
      }
    });
  }
}
