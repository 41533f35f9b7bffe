// Stand-in for FML's ModConfig: a spec registered by a mod under a type, read from its file by the host.
package net.neoforged.fml.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP
    }

    private final Type type;
    private final ModConfigSpec spec;
    private final ModContainer container;

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container) {
        this.type = type;
        this.spec = spec;
        this.container = container;
    }

    public Type getType() {
        return type;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return container.getModId();
    }

    /** e.g. "wt_workshop-server.toml"; server configs live in the run folder's serverconfig/. */
    public String getFileName() {
        return getModId() + "-" + type.name().toLowerCase(java.util.Locale.ROOT) + ".toml";
    }
}
