// Stand-in for Minecraft's CommandSourceStack: the server console running a command in a level; feedback is printed.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final ServerLevel level;

    public CommandSourceStack(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public void m_81352_(Component message) {
        System.out.println("[failure] " + message.getString());
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        System.out.println(message.get().getString());
    }
}
