// Stand-in for Minecraft 1.21.1's Language: the loaded key -> text map (the host fills it from lang files).
package net.minecraft.locale;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> texts = new ConcurrentHashMap<>();

    public static Language getInstance() { return INSTANCE; }

    /** The text for a key; an unknown key reads as itself. */
    public String getOrDefault(String key) { return texts.getOrDefault(key, key); }

    public boolean has(String key) { return texts.containsKey(key); }

    /** Adds entries (the host passes each lang file's map, read as UTF-8; later files win). */
    public void putAll(Map<String, String> entries) { texts.putAll(entries); }
}
