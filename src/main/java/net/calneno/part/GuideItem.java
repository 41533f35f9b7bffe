package net.calneno.part;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.calneno.client.ClientHooks;

/** The Workshop Guide: using it in the air opens the guide screen. */
public class GuideItem extends Item {

  public GuideItem() {
    super(new Properties().stacksTo(1));
  }

  @Override
  public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
    // Only the physical client opens screens, and only for its own player, so the integrated
    // server's call for the same use opens nothing.
    if (FMLEnvironment.dist == Dist.CLIENT && ClientHooks.isLocalPlayer(player)) {
      ClientHooks.openGuide(null);
    }
    return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
  }
}
