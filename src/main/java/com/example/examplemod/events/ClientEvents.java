/*
 * Client-only drawing of the evacuation points held in ClientPointsCache, which SyncPointsPacket
 * fills. Two static handlers run each frame or tick: one spawns a ring of particles around every
 * cached point in the player's current level, and one draws a centred list of countdown labels
 * after the player list overlay. The countdown is worked out on the client from m_46467_() of the
 * level and each point's created time and duration, so it keeps falling between syncs without new
 * packets.
 */
package com.example.examplemod.events;

import com.example.examplemod.client.ClientPointsCache;
import com.example.examplemod.data.EvacuationPoint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 客户端事件处理器
 * 仅在客户端侧生效, 负责渲染效果、HUD显示等客户端特有功能
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class ClientEvents {

    /**
     * 每2刻(10Hz)为圆形区域生成粒子效果
     */

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the START phase is handled, so the ring is spawned once per tick rather than once
        // per phase.
        if (event.phase != TickEvent.Phase.START) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        // 频率降至 10Hz
        if (mc.f_91073_.m_46467_() % 2 != 0) return;

        // 遍历客户端缓存的当前维度的所有撤离点
        for (EvacuationPoint point : ClientPointsCache.getPoints()) {
            // Points whose dimension differs from the one derived from the current level are
            // skipped, so only the player's own level shows rings.
            if (!point.getDimension().equals(mc.f_91073_.m_46472_().m_135782_())) continue;

            double radius = point.getRadius();
            BlockPos center = point.getCenter();

            // 粒子密度与半径成正比 (radius * 4.0)
            int particleCount = (int) (radius * 4.0);

            // 粒子类型
            SimpleParticleType particleType = ParticleTypes.f_123748_;

            // The count is truncated from radius * 4.0: a radius of 2.5 gives 10 particles spaced
            // 36 degrees apart, and any radius below 0.25 gives 0, so no ring is drawn.
            for (int i = 0; i < particleCount; i++) {
                // 使用参数方程计算圆周上的点坐标
                double angle = 2 * Math.PI * i / particleCount;
                // The +0.5 puts the ring's centre in the middle of the centre block rather than on
                // its corner.
                double x = center.m_123341_() + 0.5 + radius * Math.cos(angle);
                double z = center.m_123343_() + 0.5 + radius * Math.sin(angle);
                // sin(2·angle) makes the height rise and fall by 0.5 twice per lap of the circle.
                double y = center.m_123342_() + 0.5 + 0.5 * Math.sin(angle * 2); // 添加 Y 轴波动

                // 生成粒子
                mc.f_91073_.m_7106_(particleType, x, y, z, 0, 0.02, 0);
            }
        }
    }

    /**
     * Post fires once for each overlay, and this handler draws only in the player list pass, so
     * the labels appear once per frame.
     */
    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // 确保只在原版玩家列表显示时渲染自定义内容
        if (event.getOverlay() != VanillaGuiOverlay.PLAYER_LIST.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        ClientLevel level = mc.f_91073_;
        if (player == null || level == null) return;

        List<EvacuationPoint> hudPoints = new ArrayList<>();

        // 避免同一个点被多次显示
        Set<String> uniquePoints = new HashSet<>();

        for (EvacuationPoint point : ClientPointsCache.getPoints()) {
            boolean playerInRange = point.isPlayerInRange(player);
            // alwaysShowHUD shows a point wherever the player is, while showHUD alone needs the
            // player to be in range.
            boolean shouldShow = (playerInRange && point.isShowHUD()) || point.isAlwaysShowHUD();

            // Points are deduplicated by name, so when two cached points share a name only the
            // first in cache order is listed.
            if (shouldShow && !uniquePoints.contains(point.getName())) {
                hudPoints.add(point);
                uniquePoints.add(point.getName());
            }
        }

        if (hudPoints.isEmpty()) return;

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int y = 10;
        for (EvacuationPoint point : hudPoints) {
            // 使用客户端逻辑时间计算剩余时间
            long elapsedTicks = level.m_46467_() - point.getCreatedTime();
            // Duration is taken in seconds and scaled to ticks. With a duration of 120 and 450
            // elapsed ticks, 2400 - 450 = 1950 ticks, which is 97 seconds and shows as "1分37秒". An
            // overdue point gives a negative quotient that max clamps to 0.
            long remainingTicks = point.getPointDuration() * 20L - elapsedTicks;
            int remainingSeconds = (int) Math.max(0, remainingTicks / 20);

            // 格式化时间
            String timeStr = formatTime(remainingSeconds);
            String text = "§a【" + point.getName() + "】剩余时间: " + timeStr;

            int width = mc.f_91062_.m_92895_(text);
            // The line is centred against m_280182_(), so each label sits in the middle no matter
            // how long the point name is.
            int x = (guiGraphics.m_280182_() - width) / 2;

            // 绘制背景
            guiGraphics.m_280509_(x - 2, y - 2, x + width + 2, y + mc.f_91062_.f_92710_ + 2, 0x80000000);
            // 绘制文字
            guiGraphics.m_280488_(mc.f_91062_, text, x, y, 0xFFFFFF);
            // Each background spans y-2 to y+f_92710_+2, and the next row's box starts at
            // y+f_92710_+4-2, so the boxes touch without overlapping.
            y += mc.f_91062_.f_92710_ + 4;
        }
    }

    /**
     * 格式化剩余时间
     */
    private static String formatTime(int seconds) {
        // Only times of a minute or more get a minute part. Seconds are not zero-padded and
        // minutes have no cap: 75 gives "1分15秒" and 3600 gives "60分0秒".
        if (seconds < 60) {
            return seconds + "秒";
        }
        int minutes = seconds / 60;
        int secs = seconds % 60;
        return minutes + "分" + secs + "秒";
    }
}
