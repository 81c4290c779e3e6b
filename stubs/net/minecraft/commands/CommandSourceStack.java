// Stand-in for Minecraft's CommandSourceStack: who runs a command in a level, and its permission
// level (console 4, player 0); feedback is printed.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final ServerLevel level;
    private final int permission;

    public CommandSourceStack(ServerLevel level, int permission) {
        this.level = level;
        this.permission = permission;
    }

    public boolean m_6761_(int level) {
        return permission >= level;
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
