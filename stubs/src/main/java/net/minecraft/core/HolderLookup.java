// Stand-in for Minecraft 1.21.1's HolderLookup: finds registered holders by key.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    /** The holders of one registry. */
    interface RegistryLookup<T> {
        Optional<Holder.Reference<T>> get(ResourceKey<T> key);
    }

    /** Every registry; here they all live in BuiltInRegistries, so a provider is a thin view of it. */
    interface Provider {
        @SuppressWarnings("unchecked")
        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            return ((Registry<T>) BuiltInRegistries.registry((ResourceKey) key)).asLookup();
        }
    }
}
