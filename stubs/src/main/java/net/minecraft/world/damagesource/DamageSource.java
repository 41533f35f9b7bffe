// Stand-in for Minecraft 1.21.1's DamageSource: the type of a hit and who dealt it.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    @Nullable
    private final Entity directEntity, causingEntity;

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public boolean is(ResourceKey<DamageType> key) {
        return type == key;
    }

    /** Tag membership from data/&lt;ns&gt;/tags/damage_type (e.g. minecraft:is_fire). */
    public boolean is(TagKey<DamageType> tag) {
        return TagLoader.contains(tag, type.location());
    }

    /** The entity that caused the damage (the attacker). */
    @Nullable
    public Entity getEntity() {
        return causingEntity;
    }

    /** The entity that touched the target (the attacker itself, or its projectile). */
    @Nullable
    public Entity getDirectEntity() {
        return directEntity;
    }

    @Override
    public String toString() {
        return "DamageSource(" + type.location() + ")";
    }
}
