/*
 * Boots the mod. The constructor adds commonSetup as a listener on the mod event bus and registers
 * this instance, a new ServerEvents handler and a new ClientEvents handler on the Forge bus.
 * Common setup registers the network channel through NetworkHandler. The command-registration
 * event passes its dispatcher to EvacuationCommand.
 */
package com.example.examplemod;

import com.example.examplemod.command.EvacuationCommand;
import com.example.examplemod.events.ClientEvents;
import com.example.examplemod.events.ServerEvents;
import com.example.examplemod.network.NetworkHandler;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * 玩家撤离点模组主类
 */
@Mod(EvacuationMod.MOD_ID)
public class EvacuationMod {
    public static final String MOD_ID = "evacuation";
    public static final Logger LOGGER = LogUtils.getLogger();

    public EvacuationMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);
        // Registering this instance is what lets the SubscribeEvent method below receive the
        // command-registration event.
        MinecraftForge.EVENT_BUS.register(this);
        // 注册服务端事件处理器
        MinecraftForge.EVENT_BUS.register(new ServerEvents());
        // 注册客户端事件处理器
        MinecraftForge.EVENT_BUS.register(new ClientEvents());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        NetworkHandler.register();
        LOGGER.info("Evacuation Mod loaded");
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        EvacuationCommand.register(event.getDispatcher());
    }
}
