// Stand-in for Minecraft's Entity: something with a name, a level, a position and a facing.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public abstract class Entity {
    private final String name;
    protected Level level;
    protected Vec3 position;
    protected float yRot;
    protected float xRot;

    protected Entity(Level level, String name, Vec3 position) {
        this.level = level;
        this.name = name;
        this.position = position;
    }

    /** Derived from the name, as an offline server does. */
    public UUID m_20148_() {
        // Applies to every entity here, while Minecraft gives non-player entities a random UUID
        // and players that of their profile.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public Level m_9236_() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    public double m_20238_(Vec3 v) {
        double dx = position.x() - v.x(), dy = position.y() - v.y(), dz = position.z() - v.z();
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }

    public void m_213846_(Component message) {
        System.out.println("[to " + name + "] " + message.getString());
    }
}
