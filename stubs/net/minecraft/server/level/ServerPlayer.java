// Stand-in for Minecraft's ServerPlayer: a player on the server, which can be teleported to any of its levels.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, Vec3 position) {
        super(level, name, position);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) level;
    }

    /**
     * Just swaps level lists and sets position and facing, while Minecraft's teleport also informs
     * the client.
     */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        m_284548_().m_6907_().remove(this);
        target.m_6907_().add(this);
        level = target;
        position = new Vec3(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
        System.out.println("[teleport] " + m_7755_().getString() + " -> " + target.m_46472_().m_135782_() + " " + x + " " + y + " " + z);
    }
}
