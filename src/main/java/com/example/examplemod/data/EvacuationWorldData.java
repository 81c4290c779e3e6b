/*
 * Stores all evacuation points for a server level as saved data, keyed by point name so that each
 * name maps to at most one point. get fetches or creates the instance under the evacuation_points
 * key, using load for existing data and the no-argument constructor otherwise. load and m_7176_
 * mirror each other through a points list of per-point tags.
 */
package com.example.examplemod.data;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

/**
 * 世界级数据存储，继承 SavedData
 */
public class EvacuationWorldData extends SavedData {
    private final Map<String, EvacuationPoint> points = new HashMap<>();

    /**
     * A point whose name already exists replaces the old one; createPoint checks getPoint first to
     * avoid this.
     */
    public void addPoint(EvacuationPoint point) {
        points.put(point.getName(), point);
        m_77762_();
    }

    public void removePoint(String name) {
        points.remove(name);
        m_77762_();
    }

    public EvacuationPoint getPoint(String name) {
        return points.get(name);
    }

    /**
     * Returns the map's live values view, so it reflects later adds and removes.
     */
    public Collection<EvacuationPoint> getAllPoints() {
        return points.values();
    }

    // 从世界获取实例
    public static EvacuationWorldData get(Level level) {
        if (level instanceof ServerLevel serverLevel) {
            return serverLevel.m_8895_().m_164861_(
                    EvacuationWorldData::load,
                    EvacuationWorldData::new,
                    "evacuation_points"
            );
        }
        // Non-server levels get null, and the command handlers check for that.
        return null;
    }

    public static EvacuationWorldData load(CompoundTag tag) {
        EvacuationWorldData data = new EvacuationWorldData();
        ListTag list = tag.m_128437_("points", 10);
        for (Tag t : list) {
            CompoundTag pointTag = (CompoundTag) t;
            EvacuationPoint point = EvacuationPoint.fromNBT(pointTag);
            data.points.put(point.getName(), point);
        }
        return data;
    }

    @NotNull
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (EvacuationPoint point : points.values()) {
            list.add(point.toNBT());
        }
        tag.m_128365_("points", list);
        return tag;
    }
}
