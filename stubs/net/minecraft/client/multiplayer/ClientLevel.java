// Stand-in for Minecraft's ClientLevel: the level the client shows; it counts the particles spawned in it.
package net.minecraft.client.multiplayer;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public int particles;

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    public void m_7106_(SimpleParticleType type, double x, double y, double z, double dx, double dy, double dz) {
        particles++;
    }
}
