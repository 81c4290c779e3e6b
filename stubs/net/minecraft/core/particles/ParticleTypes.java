// Stand-in for Minecraft's ParticleTypes: the particle kind that the rings use.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123748_ = new SimpleParticleType();
}
