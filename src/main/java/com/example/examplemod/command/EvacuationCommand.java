/*
 * Defines the evac command tree: create (normal or countdown) and remove, each gated by a requires
 * check with level 2, plus a list subcommand with no such check. Create and remove load the
 * level's EvacuationWorldData, reject unusable names and change the stored points. They announce
 * the change to players when the broadcast flag is set, then send the full point collection to all
 * clients in a SyncPointsPacket. List only reads the stored data and replies to the caller.
 */
package com.example.examplemod.command;

import com.example.examplemod.data.EvacuationPoint;
import com.example.examplemod.data.EvacuationWorldData;
import com.example.examplemod.data.PointType;
import com.example.examplemod.network.NetworkHandler;
import com.example.examplemod.network.SyncPointsPacket;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class EvacuationCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("evac")
                        .then(Commands.m_82127_("create")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82127_("normal")
                                        .then(createPointArgs(PointType.NORMAL)))
                                .then(Commands.m_82127_("countdown")
                                        .then(createPointArgs(PointType.COUNTDOWN))))
                        .then(Commands.m_82127_("remove")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("name", StringArgumentType.string())
                                        .executes(EvacuationCommand::removePoint)))
                        .then(Commands.m_82127_("list")
                                .executes(EvacuationCommand::listPoints))
        );
    }

    /**
     * Builds the ten required arguments as one nested chain in a fixed order. Only the innermost
     * node executes, so a command that stops early has no handler. The argument types enforce
     * these ranges: radius 1–100, evacuationDelay 0–3600, pointDuration 1–86400, maxPlayers 1–100.
     * The point type is captured from the caller, so normal and countdown share this chain.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> createPointArgs(PointType type) {
        return Commands.m_82129_("name", StringArgumentType.string())
                .then(Commands.m_82129_("center", BlockPosArgument.m_118239_())
                        .then(Commands.m_82129_("radius", DoubleArgumentType.doubleArg(1, 100))
                                .then(Commands.m_82129_("evacuationDelay", IntegerArgumentType.integer(0, 3600))
                                        .then(Commands.m_82129_("pointDuration", IntegerArgumentType.integer(1, 86400))
                                                .then(Commands.m_82129_("maxPlayers", IntegerArgumentType.integer(1, 100))
                                                        .then(Commands.m_82129_("target", BlockPosArgument.m_118239_())
                                                                .then(Commands.m_82129_("broadcast", BoolArgumentType.bool())
                                                                        .then(Commands.m_82129_("showHUD", BoolArgumentType.bool())
                                                                                .then(Commands.m_82129_("alwaysShowHUD", BoolArgumentType.bool())
                                                                                        .executes(ctx -> createPoint(ctx, type)))))))))));
    }

    /**
     * Reads every argument, then builds and stores a new point and returns 1. It returns 0 without
     * storing anything when world data is unavailable or the name is already taken.
     */
    private static int createPoint(CommandContext<CommandSourceStack> ctx, PointType type) {
        CommandSourceStack source = ctx.getSource();
        ServerLevel level = source.m_81372_();

        String name = StringArgumentType.getString(ctx, "name");
        BlockPos center = BlockPosArgument.m_264582_(ctx, "center");
        double radius = DoubleArgumentType.getDouble(ctx, "radius");
        int evacuationDelay = IntegerArgumentType.getInteger(ctx, "evacuationDelay");
        int pointDuration = IntegerArgumentType.getInteger(ctx, "pointDuration");
        int maxPlayers = IntegerArgumentType.getInteger(ctx, "maxPlayers");
        BlockPos target = BlockPosArgument.m_264582_(ctx, "target");
        boolean broadcast = BoolArgumentType.getBool(ctx, "broadcast");
        boolean showHUD = BoolArgumentType.getBool(ctx, "showHUD");
        boolean alwaysShowHUD = BoolArgumentType.getBool(ctx, "alwaysShowHUD");

        EvacuationWorldData data = EvacuationWorldData.get(level);
        if (data == null) {
            source.m_81352_(Component.m_237113_("无法获取世界数据"));
            return 0;
        }
        // Names are the map key in EvacuationWorldData, so without this check addPoint would
        // silently replace the existing point.
        if (data.getPoint(name) != null) {
            source.m_81352_(Component.m_237113_("撤离点名称已存在！"));
            return 0;
        }

        EvacuationPoint point = new EvacuationPoint();
        point.setName(name);
        point.setType(type);
        // Both the point's own dimension and its target dimension come from the level the command
        // runs in, so the target is always in the same dimension as the point.
        point.setDimension(level.m_46472_().m_135782_());
        point.setCenter(center);
        point.setRadius(radius);
        point.setEvacuationDelay(evacuationDelay);
        point.setPointDuration(pointDuration);
        point.setMaxPlayers(maxPlayers);
        point.setTargetPos(target);
        point.setTargetDimension(level.m_46472_().m_135782_());
        point.setBroadcast(broadcast);
        point.setShowHUD(showHUD);
        point.setAlwaysShowHUD(alwaysShowHUD);
        // The current game time is stored as the start, and getRemainingSeconds counts
        // pointDuration down from it.
        point.setCreatedTime(level.m_46467_());

        data.addPoint(point);

        source.m_288197_(() -> Component.m_237113_("撤离点 " + name + " 创建成功！"), true);
        if (broadcast) {
            level.m_6907_().forEach(p ->
                    p.m_213846_(Component.m_237113_("§a[撤离点] " + name + " 已开启！"))
            );
        }

        // 广播到所有客户端
        NetworkHandler.sendToAllClients(new SyncPointsPacket(data.getAllPoints()));

        return 1;
    }

    /**
     * Looks the point up before removing it so that its broadcast flag can still be read
     * afterwards. A missing name or missing world data returns 0 and changes nothing.
     */
    private static int removePoint(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        String name = StringArgumentType.getString(ctx, "name");
        ServerLevel level = source.m_81372_();

        EvacuationWorldData data = EvacuationWorldData.get(level);
        if (data == null) {
            source.m_81352_(Component.m_237113_("无法获取世界数据"));
            return 0;
        }
        EvacuationPoint point = data.getPoint(name);
        if (point == null) {
            source.m_81352_(Component.m_237113_("撤离点不存在"));
            return 0;
        }

        data.removePoint(name);
        source.m_288197_(() -> Component.m_237113_("撤离点 " + name + " 已移除"), true);

        if (point.isBroadcast()) {
            level.m_6907_().forEach(p ->
                    p.m_213846_(Component.m_237113_("§c[撤离点] " + name + " 已关闭。"))
            );
        }

        // 广播到所有客户端
        NetworkHandler.sendToAllClients(new SyncPointsPacket(data.getAllPoints()));

        return 1;
    }

    /**
     * Replies only to the caller. An empty or unavailable store returns 0. Otherwise one line per
     * point follows the header, in HashMap iteration order, which is unspecified.
     */
    private static int listPoints(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        ServerLevel level = source.m_81372_();
        EvacuationWorldData data = EvacuationWorldData.get(level);
        if (data == null || data.getAllPoints().isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("当前没有撤离点"), false);
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("=== 撤离点列表 ==="), false);
        for (EvacuationPoint p : data.getAllPoints()) {
            // Remaining time is computed from the level's current game time, so listing the same
            // point twice gives decreasing values, and it shows 0 once the duration has passed.
            source.m_288197_(() -> Component.m_237113_(" - " + p.getName() + " [" + p.getType() + "] 半径:" + p.getRadius() +
                    " 剩余:" + p.getRemainingSeconds(level) + "秒 HUD(范围):" + p.isShowHUD() + " 始终:" + p.isAlwaysShowHUD()), false);
        }
        return 1;
    }
}
