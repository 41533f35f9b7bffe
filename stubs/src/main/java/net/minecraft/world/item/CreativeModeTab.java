// Stand-in for Minecraft 1.21.1's CreativeModeTab: a titled tab whose entries come from displayItems.
package net.minecraft.world.item;

import java.util.*;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    /** Title and icon are kept as the game does; nothing here draws the tab. */
    private Component title;
    private Supplier<ItemStack> icon;
    private DisplayItemsGenerator generator = (p, o) -> {
    };
    private final List<ItemStack> displayItems = new ArrayList<>();

    public static Builder builder() {
        return new Builder();
    }

    /** Runs displayItems afresh, as the game does when the tab opens. */
    public void buildContents() {
        displayItems.clear();
        generator.accept(new ItemDisplayParameters(), displayItems::add);
    }

    public List<ItemStack> getDisplayItems() {
        return displayItems;
    }

    /** Feature flags and registries in the game; nothing here. */
    public record ItemDisplayParameters() {
    }

    public interface Output {
        void accept(ItemStack stack);

        default void accept(ItemLike item) {
            accept(new ItemStack(item));
        }
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters params, Output output);
    }

    public static class Builder {
        private final CreativeModeTab tab = new CreativeModeTab();

        public Builder title(Component title) {
            tab.title = title;
            return this;
        }

        public Builder icon(Supplier<ItemStack> icon) {
            tab.icon = icon;
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator generator) {
            tab.generator = generator;
            return this;
        }

        public CreativeModeTab build() {
            return tab;
        }
    }
}
