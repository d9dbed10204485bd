// Stand-in for Minecraft's Entity: a named thing with a UUID and a position in the world.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public class Entity {
    private final String name;
    private final UUID uuid;
    private final double x, y, z;
    private boolean removed;

    public Entity(String name, UUID uuid, double x, double y, double z) {
        this.name = name;
        this.uuid = uuid;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public float distanceTo(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved() {
        removed = true;
    }

    /**
     * Only the removed flag counts here; Minecraft's living entities, players included, also need
     * health above zero.
     */
    public boolean isAlive() {
        return !removed;
    }
}
