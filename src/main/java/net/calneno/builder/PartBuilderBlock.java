/*
 * Opens the part builder menu when a player uses this block with an empty hand. The server builds
 * a PartBuilderMenu for the clicked position and sends it to the player, and both sides return the
 * same success result.
 */
package net.calneno.builder;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The Part Builder block: right-click opens {@link PartBuilderMenu}. */
public class PartBuilderBlock extends Block {
    /**
     * A translated title for the opened screen; this one Component serves every opening.
     */
    private static final Component TITLE = Component.translatable("block.wt_workshop.part_builder");

    public PartBuilderBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu lives on the server; the client only swings.
        if (!level.isClientSide) {
            // ContainerLevelAccess passes this level and this position into the menu, so each menu
            // opened here is tied to the block that was clicked.
            player.openMenu(new SimpleMenuProvider(
                    (id, inventory, user) -> new PartBuilderMenu(id, inventory, ContainerLevelAccess.create(level, pos)), TITLE));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
