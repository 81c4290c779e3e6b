/*
 * Runs the server-side life of evacuation points once per server tick, level by level. Points
 * whose time is up are removed, and countdown-type points first teleport the players inside them.
 * Normal points keep each player's entry time in the point's own maps and teleport a player when
 * that player's own countdown reaches zero. Clients get the full point list when they log in and
 * whenever points expire. The handlers are instance methods, so an instance of the class has to be
 * registered on the event bus for them to run.
 */
package com.example.examplemod.events;

import com.example.examplemod.data.EvacuationPoint;
import com.example.examplemod.data.EvacuationWorldData;
import com.example.examplemod.data.PointType;
import com.example.examplemod.network.NetworkHandler;
import com.example.examplemod.network.SyncPointsPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 服务器事件处理器
 * 负责处理服务器端的核心逻辑, 包括撤离点的生命周期管理、玩家传送和状态同步
 */
public class ServerEvents {

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so expiry and teleports happen once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = event.getServer();
        for (ServerLevel level : server.m_129785_()) {
            EvacuationWorldData data = EvacuationWorldData.get(level);
            // Levels that have no EvacuationWorldData are skipped.
            if (data == null) continue;

            // 需要移除的点
            List<EvacuationPoint> toRemove = new ArrayList<>();
            // Expired points are gathered into toRemove and removed after this loop, so the
            // collection from getAllPoints is not changed while it is being iterated.
            for (EvacuationPoint point : data.getAllPoints()) {
                int remainingSeconds = point.getRemainingSeconds(level);
                // An expired NORMAL point is dropped without moving anyone. Only COUNTDOWN points
                // teleport the players inside them on expiry.
                if (remainingSeconds <= 0) {
                    // 时间到，触发倒计时结束逻辑
                    if (point.getType() == PointType.COUNTDOWN) {
                        triggerCountdownEvacuation(point, level);
                    }
                    toRemove.add(point);
                    continue;
                }

                // 处理普通点位的进入/离开/时间计算
                if (point.getType() == PointType.NORMAL) {
                    processNormalPoint(point, level);
                }
            }

            // 移除到期的点
            for (EvacuationPoint point : toRemove) {
                data.removePoint(point.getName());
            }
            // 同步到客户端
            if (!toRemove.isEmpty()) {
                // The packet goes out only when something expired and carries only this level's
                // points. Entry and evacuation changes inside normal points are not sent here.
                NetworkHandler.sendToAllClients(new SyncPointsPacket(data.getAllPoints()));
            }
        }
    }

    /**
     * 登录同步逻辑
     * 玩家登录时，立即将所有当前维度的撤离点数据发送给客户端
     */
    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The list sent at login is taken from the player's own level.
            ServerLevel level = player.m_284548_();
            EvacuationWorldData data = EvacuationWorldData.get(level);
            if (data != null) {
                NetworkHandler.sendToPlayer(player, new SyncPointsPacket(data.getAllPoints()));
            }
        }
    }

    /**
     * 处理普通撤离点的玩家进入/倒计时逻辑
     *
     * @param point 撤离点
     * @param level 服务器世界
     */
    private void processNormalPoint(EvacuationPoint point, ServerLevel level) {
        // 检查范围内的玩家
        AABB aabb = new AABB(point.getCenter()).m_82400_(point.getRadius());
        // Players already in getEvacuatedPlayers are filtered out, so an evacuated player who
        // walks back in starts no new countdown.
        List<Player> playersInRange = level.m_6443_(Player.class, aabb,
                player -> !point.getEvacuatedPlayers().contains(player.m_20148_()));

        for (Player player : playersInRange) {
            UUID uuid = player.m_20148_();
            // An entry time is stored only the first time a player is seen, so staying inside on
            // later ticks does not reset the countdown.
            if (!point.getPlayerEnterTime().containsKey(uuid)) {
                // 新进入
                point.getPlayerEnterTime().put(uuid, level.m_46467_());
                if (point.isBroadcast()) {
                    player.m_213846_(Component.m_237113_("§a你已进入撤离点 " + point.getName() + "，等待 " + point.getEvacuationDelay() + " 秒后撤离。"));
                }
            }
        }

        // 检查已离开范围的玩家
        Set<UUID> currentPlayersInRange = playersInRange.stream()
                .map(Entity::m_20148_)
                .collect(Collectors.toSet());
        // Anyone no longer in range loses their entry time, so leaving resets the countdown and
        // coming back starts it again from the full delay.
        point.getPlayerEnterTime().keySet().removeIf(uuid -> !currentPlayersInRange.contains(uuid));

        // 处理倒计时结束的玩家
        for (Player player : playersInRange) {
            UUID uuid = player.m_20148_();
            int remaining = point.getPlayerRemainingSeconds(uuid, level);
            if (remaining == 0) {
                // 倒计时结束，执行撤离
                if (point.getEvacuatedPlayers().size() < point.getMaxPlayers()) {
                    teleportPlayer(player, point);
                    // Recording the UUID is what keeps this player out of the search at the top of
                    // the method on later ticks.
                    point.getEvacuatedPlayers().add(uuid);
                    point.getPlayerEnterTime().remove(uuid);
                    if (point.isBroadcast()) {
                        level.m_6907_().forEach(p ->
                                p.m_213846_(Component.m_237113_("§a玩家 " + player.m_7755_().getString() + " 已从 " + point.getName() + " 撤离。"))
                        );
                    }
                } else {
                    player.m_213846_(Component.m_237113_("§c撤离点人数已满，无法撤离！"));
                    point.getPlayerEnterTime().remove(uuid);
                }
            } else if (remaining <= 10 && remaining > 0 && point.isBroadcast()) {
                // 每秒发送一次
                if (level.m_46467_() % 20 == 0) {
                    player.m_213846_(Component.m_237113_("§e撤离剩余 " + remaining + " 秒"));
                }
            }
        }
    }

    /**
     * 处理倒计时撤离点的自动触发逻辑
     *
     * @param point 撤离点
     * @param level 服务器世界
     */
    private void triggerCountdownEvacuation(EvacuationPoint point, ServerLevel level) {
        AABB aabb = new AABB(point.getCenter()).m_82400_(point.getRadius());
        // Unlike normal points, there is no evacuated-player filter here. The first maxPlayers
        // players in list order are teleported and the rest stay where they are.
        List<Player> players = level.m_45976_(Player.class, aabb);
        int count = 0;
        for (Player player : players) {
            // With maxPlayers at 0 nobody is moved, and the closing message reports 0.
            if (count >= point.getMaxPlayers()) break;
            teleportPlayer(player, point);
            count++;
            if (point.isBroadcast()) {
                player.m_213846_(Component.m_237113_("§a撤离点 " + point.getName() + " 倒计时结束，你已撤离！"));
            }
        }
        if (point.isBroadcast()) {
            int finalCount = count; // 使用final变量传递给lambda
            level.m_6907_().forEach(p ->
                    p.m_213846_(Component.m_237113_("§a撤离点 " + point.getName() + " 已关闭，共撤离 " + finalCount + " 人。"))
            );
        }
    }

    /**
     * 执行玩家传送
     *
     * @param player 玩家
     * @param point  撤离点
     */
    private void teleportPlayer(Player player, EvacuationPoint point) {
        // Entities that are not a ServerPlayer are not moved.
        if (player instanceof ServerPlayer serverPlayer) {
            ResourceKey<Level> targetKey = ResourceKey.m_135785_(Registries.f_256858_, point.getTargetDimension());
            ServerLevel targetLevel = serverPlayer.f_8924_.m_129880_(targetKey);
            if (targetLevel == null) {
                // 目标维度不存在时留在当前维度
                targetLevel = serverPlayer.m_284548_();
            }
            // x and z are shifted by 0.5 to land in the middle of the target block. The player's
            // own m_146908_() and m_146909_() values are passed through unchanged.
            serverPlayer.m_8999_(targetLevel,
                    point.getTargetPos().m_123341_() + 0.5,
                    point.getTargetPos().m_123342_(),
                    point.getTargetPos().m_123343_() + 0.5,
                    serverPlayer.m_146908_(),
                    serverPlayer.m_146909_());
        }
    }
}
