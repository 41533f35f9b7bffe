// Stand-in for FML's ModList: answers which mods are present (the loaded mod and the viewers its hosts load).
package net.neoforged.fml;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();

    public static ModList get() {
        return INSTANCE;
    }

    /** Marks a mod present or absent; the host marks the mod, the viewer hosts mark "jei"/"emi". */
    public static void setLoaded(String modId, boolean loaded) {
        if (loaded) LOADED.add(modId);
        else LOADED.remove(modId);
    }

    public boolean isLoaded(String modId) {
        return LOADED.contains(modId);
    }
}
