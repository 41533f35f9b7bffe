/*
 * Describes one material: its id, display color, castable flag, optional stats for each part role
 * and trait levels per role. Instances come only from Builder, whose setters fill the fields and
 * whose build() hands them to the private constructor. A null stats record means the material
 * cannot fill that role, which supports() reports. translationKey() derives the language key from
 * the id.
 */
package net.calneno.material;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;

import org.jetbrains.annotations.Nullable;

/**
 * A material is declarative data: the stats it lends each part role, its
 * traits, and whether it can be cast.
 */
public final class ToolMaterial {
    private final String id;
    private final int color;
    private final boolean castable;
    private final @Nullable HeadStats head;
    private final @Nullable HandleStats handle;
    private final @Nullable BindingStats binding;
    /**
     * Shared with the builder that made this material rather than copied, so trait() calls on that
     * builder after build() change this map too.
     */
    private final Map<PartRole, Map<Trait, Integer>> traits;

    private ToolMaterial(Builder builder) {
        this.id = builder.id;
        this.color = builder.color;
        this.castable = builder.castable;
        this.head = builder.head;
        this.handle = builder.handle;
        this.binding = builder.binding;
        this.traits = builder.traits;
    }

    public String id() {
        return id;
    }

    public int color() {
        return color;
    }

    public boolean castable() {
        return castable;
    }

    public @Nullable HeadStats head() {
        return head;
    }

    public @Nullable HandleStats handle() {
        return handle;
    }

    public @Nullable BindingStats binding() {
        return binding;
    }

    /**
     * Exhaustive over PartRole; a stats record set on the builder makes its role supported.
     */
    public boolean supports(PartRole part) {
        return switch (part) {
            case HEAD -> head != null;
            case HANDLE -> handle != null;
            case BINDING -> binding != null;
        };
    }

    public Map<Trait, Integer> traits(PartRole part) {
        // Roles with no traits give an immutable empty map rather than null.
        return traits.getOrDefault(part, Map.of());
    }

    // -- lang --------------------------------------------------------------

    public String translationKey() {
        // Only the first colon splits: "iron" gives material.wt_workshop.iron, and
        // "othermod:steel" gives material.othermod.steel.
        int colon = id.indexOf(':');
        return colon < 0 ? "material.wt_workshop." + id
                : "material." + id.substring(0, colon) + "." + id.substring(colon + 1);
    }

    public Component displayName() {
        return Component.translatable(translationKey());
    }

    // -- construction -------------------------------------------------------

    public static Builder builder(String id, int rgb) {
        return new Builder(id, rgb);
    }

    public record HeadStats(int durability, float speed, float attack, Tier tier) {
    }

    public record HandleStats(float durability, float speed, float attack) {
    }

    public record BindingStats(float durability, float speed) {
    }

    public static final class Builder {
        private final String id;
        private final int color;
        private boolean castable;
        private HeadStats head;
        private HandleStats handle;
        private BindingStats binding;
        private final Map<PartRole, Map<Trait, Integer>> traits = new EnumMap<>(PartRole.class);

        private Builder(String id, int rgb) {
            this.id = id;
            // Forces full alpha: 0xB98553 becomes 0xFFB98553.
            this.color = 0xFF000000 | rgb;
        }

        public Builder castable() {
            this.castable = true;
            return this;
        }

        public Builder head(int durability, float miningSpeed, float attackDamage, Tiers harvestTier) {
            // Calling a stats setter again replaces the earlier record.
            this.head = new HeadStats(durability, miningSpeed, attackDamage, harvestTier);
            return this;
        }

        public Builder handle(float durability, float speed, float attack) {
            this.handle = new HandleStats(durability, speed, attack);
            return this;
        }

        public Builder binding(float durability, float speed) {
            this.binding = new BindingStats(durability, speed);
            return this;
        }

        public Builder trait(PartRole part, Trait trait, int level) {
            // Repeated traits for one role add their levels, so two calls with level 1 leave level
            // 2; inner maps keep insertion order.
            traits.computeIfAbsent(part, p -> new LinkedHashMap<>()).merge(trait, level, Integer::sum);
            return this;
        }

        public ToolMaterial build() {
            return new ToolMaterial(this);
        }
    }
}
