// Stand-in for Forge's PacketDistributor: which players a message goes to.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import java.util.function.Predicate;
import java.util.function.Supplier;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) {
        // The player is read once here; Forge calls the supplier only when sending.
        T player = input.get();
        return new PacketTarget(p -> p == player);
    }

    public PacketTarget noArg() {
        return new PacketTarget(p -> true);
    }

    public record PacketTarget(Predicate<Player> reaches) {
    }
}
