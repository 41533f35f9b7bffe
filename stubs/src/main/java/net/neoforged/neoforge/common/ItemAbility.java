// Stand-in for NeoForge's ItemAbility: a named action a tool may perform (strip, till, dig...), interned by name.
package net.neoforged.neoforge.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ItemAbility {
    private static final Map<String, ItemAbility> ALL = new ConcurrentHashMap<>();
    private ItemAbility(String name) {}

    public static ItemAbility get(String name) {
        return ALL.computeIfAbsent(name, ItemAbility::new);
    }
}
