/*
 * Carries the full list of evacuation points to clients. On the wire it is an int count followed
 * by one NBT compound per point, and the buffer constructor reads them back in the same order that
 * encode writes them.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.ClientPointsCache;
import com.example.examplemod.data.EvacuationPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncPointsPacket {
    // 传输所有撤离点
    private final List<EvacuationPoint> points;

    public SyncPointsPacket(Collection<EvacuationPoint> points) {
        // The list is copied, so changes made to the source collection after the packet is built
        // do not change what is sent.
        this.points = new ArrayList<>(points);
    }

    public SyncPointsPacket(FriendlyByteBuf buf) {
        int size = buf.readInt();
        this.points = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            CompoundTag tag = buf.m_130260_();
            // Null tags are skipped, so the decoded list can be shorter than the count that was
            // read.
            if (tag != null) {
                this.points.add(EvacuationPoint.fromNBT(tag));
            }
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(points.size());
        for (EvacuationPoint point : points) {
            buf.m_130079_(point.toNBT());
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork defers the cache update to the main thread instead of running it on the
        // network thread.
        ctx.get().enqueueWork(() -> {
            // 在客户端更新缓存
            ClientPointsCache.update(points);
        });
        ctx.get().setPacketHandled(true);
    }
}
