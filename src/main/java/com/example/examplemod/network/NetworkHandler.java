/*
 * Opens the mod's single network channel and sends point-sync packets over it, either to every
 * client or to one player. register must run before either send method, because both use the
 * static channel that register sets.
 */
package com.example.examplemod.network;

import com.example.examplemod.EvacuationMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * 网络通道：把撤离点同步到客户端
 */
public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";
    private static SimpleChannel channel;

    public static void register() {
        // Client and server must both report protocol "1" on this channel, or Forge refuses the
        // connection.
        channel = NetworkRegistry.newSimpleChannel(new ResourceLocation(EvacuationMod.MOD_ID + ":main"),
                () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
        // Packet id 0: SyncPointsPacket is written by encode and read back through its buffer
        // constructor.
        channel.registerMessage(0, SyncPointsPacket.class, SyncPointsPacket::encode, SyncPointsPacket::new, SyncPointsPacket::handle);
    }

    public static void sendToAllClients(SyncPointsPacket packet) {
        channel.send(PacketDistributor.ALL.noArg(), packet);
    }

    public static void sendToPlayer(ServerPlayer player, SyncPointsPacket packet) {
        channel.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
