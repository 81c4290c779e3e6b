/*
 * Holds one evacuation point's settings together with per-player progress. The settings round-trip
 * through toNBT and fromNBT under matching keys. The player set and entry-time map are kept only
 * in memory and start empty for every loaded point. isPlayerInRange checks the dimension and then
 * a squared-distance radius. The two remaining-time methods turn stored game-time starts into
 * whole seconds at 20 ticks per second, rounding up.
 */
package com.example.examplemod.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * 撤离点数据类
 * 包含所有配置参数（写入NBT）和玩家进度记录（不写入NBT）
 * showHUD：是否在范围内显示HUD
 * alwaysShowHUD：true时，不进入范围也显示HUD
 */
public class EvacuationPoint {
    // 基础配置
    private String name;
    private PointType type;
    private ResourceLocation dimension;
    private BlockPos center;
    private double radius;
    private int evacuationDelay;        // 撤离耗时（秒）
    private int pointDuration;           // 撤离点持续时长（秒）
    private int maxPlayers;
    private BlockPos targetPos;
    private ResourceLocation targetDimension;
    private boolean broadcast;
    private boolean showHUD = true;       // 是否在范围内显示HUD（默认开启）
    private boolean alwaysShowHUD = false; // 是否不进入范围也显示HUD（默认不开启）
    /**
     * Game time at which the point was created; getRemainingSeconds measures elapsed ticks from
     * it.
     */
    private long createdTime;

    // 玩家进度（不会持久化，游戏运行时动态维护）
    private transient Set<UUID> evacuatedPlayers = new HashSet<>();
    /**
     * Maps a player id to the game time that player entered; getPlayerRemainingSeconds returns -1
     * for ids that are not present here.
     */
    private transient Map<UUID, Long> playerEnterTime = new HashMap<>();

    // Getters & Setters
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public PointType getType() { return type; }
    public void setType(PointType type) { this.type = type; }
    public ResourceLocation getDimension() { return dimension; }
    public void setDimension(ResourceLocation dimension) { this.dimension = dimension; }
    public BlockPos getCenter() { return center; }
    public void setCenter(BlockPos center) { this.center = center; }
    public double getRadius() { return radius; }
    public void setRadius(double radius) { this.radius = radius; }
    public int getEvacuationDelay() { return evacuationDelay; }
    public void setEvacuationDelay(int evacuationDelay) { this.evacuationDelay = evacuationDelay; }
    public int getPointDuration() { return pointDuration; }
    public void setPointDuration(int pointDuration) { this.pointDuration = pointDuration; }
    public int getMaxPlayers() { return maxPlayers; }
    public void setMaxPlayers(int maxPlayers) { this.maxPlayers = maxPlayers; }
    public BlockPos getTargetPos() { return targetPos; }
    public void setTargetPos(BlockPos targetPos) { this.targetPos = targetPos; }
    public ResourceLocation getTargetDimension() { return targetDimension; }
    public void setTargetDimension(ResourceLocation targetDimension) { this.targetDimension = targetDimension; }
    public boolean isBroadcast() { return broadcast; }
    public void setBroadcast(boolean broadcast) { this.broadcast = broadcast; }
    public boolean isShowHUD() { return showHUD; }
    public void setShowHUD(boolean showHUD) { this.showHUD = showHUD; }
    public boolean isAlwaysShowHUD() { return alwaysShowHUD; }
    public void setAlwaysShowHUD(boolean alwaysShowHUD) { this.alwaysShowHUD = alwaysShowHUD; }
    public long getCreatedTime() { return createdTime; }
    public void setCreatedTime(long createdTime) { this.createdTime = createdTime; }

    /**
     * Both accessors return the fields themselves, so callers change progress by mutating the
     * returned collections.
     */
    public Set<UUID> getEvacuatedPlayers() { return evacuatedPlayers; }
    public Map<UUID, Long> getPlayerEnterTime() { return playerEnterTime; }

    // NBT序列化
    public CompoundTag toNBT() {
        // The type, dimension, center, target position and target dimension must all be set before
        // saving, because each is dereferenced here. createPoint in EvacuationCommand sets every
        // one of them.
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("name", name);
        tag.m_128359_("type", type.name());
        tag.m_128359_("dimension", dimension.toString());
        tag.m_128356_("center", center.m_121878_());
        tag.m_128347_("radius", radius);
        tag.m_128405_("evacuationDelay", evacuationDelay);
        tag.m_128405_("pointDuration", pointDuration);
        tag.m_128405_("maxPlayers", maxPlayers);
        tag.m_128356_("targetPos", targetPos.m_121878_());
        tag.m_128359_("targetDimension", targetDimension.toString());
        tag.m_128379_("broadcast", broadcast);
        tag.m_128379_("showHUD", showHUD);
        tag.m_128379_("alwaysShowHUD", alwaysShowHUD);
        tag.m_128356_("createdTime", createdTime);
        return tag;
    }

    public static EvacuationPoint fromNBT(CompoundTag tag) {
        EvacuationPoint point = new EvacuationPoint();
        point.name = tag.m_128461_("name");
        // valueOf throws for a stored type name that matches no constant, unlike
        // PointType.fromString, which falls back to NORMAL.
        point.type = PointType.valueOf(tag.m_128461_("type"));
        point.dimension = new ResourceLocation(tag.m_128461_("dimension"));
        point.center = BlockPos.m_122022_(tag.m_128454_("center"));
        point.radius = tag.m_128459_("radius");
        point.evacuationDelay = tag.m_128451_("evacuationDelay");
        point.pointDuration = tag.m_128451_("pointDuration");
        point.maxPlayers = tag.m_128451_("maxPlayers");
        point.targetPos = BlockPos.m_122022_(tag.m_128454_("targetPos"));
        point.targetDimension = new ResourceLocation(tag.m_128461_("targetDimension"));
        point.broadcast = tag.m_128471_("broadcast");
        point.showHUD = tag.m_128471_("showHUD");
        point.alwaysShowHUD = tag.m_128471_("alwaysShowHUD");
        point.createdTime = tag.m_128454_("createdTime");
        return point;
    }

    // 辅助方法
    public boolean isPlayerInRange(Player player) {
        // A player in another dimension is rejected first. The squared distance is then compared
        // with the squared radius, which avoids a square root. The boundary counts as inside:
        // radius 5 accepts a squared distance of exactly 25.
        if (!player.m_9236_().m_46472_().m_135782_().equals(dimension)) return false;
        double distSq = player.m_20238_(Vec3.m_82512_(center));
        return distSq <= radius * radius;
    }

    public int getRemainingSeconds(ServerLevel level) {
        // Converts the duration to ticks, subtracts elapsed ticks and rounds up to whole seconds.
        // For example, pointDuration 60 gives 1200 ticks; 1190 ticks after creation leaves 10, and
        // (10 + 19) / 20 = 1 second. From 1200 elapsed ticks onward the result is 0.
        long elapsed = level.m_46467_() - createdTime;
        // The 20L literal makes the multiplication use long arithmetic, so a large int duration
        // cannot overflow before the subtraction.
        long remainingTicks = pointDuration * 20L - elapsed;
        if (remainingTicks <= 0) return 0;
        return (int)((remainingTicks + 19) / 20);
    }

    /**
     * 获取玩家在此撤离点的剩余进度时间（秒），若未进入则返回 -1
     */
    public int getPlayerRemainingSeconds(UUID playerId, ServerLevel level) {
        if (!playerEnterTime.containsKey(playerId)) return -1;
        // Uses the same round-up as getRemainingSeconds, but counts from this player's entry time
        // against evacuationDelay. A delay of 10 gives 200 ticks, so 150 ticks after entry leaves
        // 50 ticks, reported as 3 seconds.
        long elapsed = level.m_46467_() - playerEnterTime.get(playerId);
        long remainingTicks = evacuationDelay * 20L - elapsed;
        if (remainingTicks <= 0) return 0;
        return (int)((remainingTicks + 19) / 20);
    }
}
