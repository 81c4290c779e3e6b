// Stand-in for Minecraft's ServerLevel: a dimension on the server with its players and its saved data.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage;

    public ServerLevel(ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension);
        this.dataStorage = dataStorage;
    }

    public List<ServerPlayer> m_6907_() {
        return players;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** The players of that class standing in the box that the predicate accepts. */
    public <T> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return players.stream().filter(p -> box.contains(p.position())).filter(type::isInstance).map(type::cast)
                .filter(predicate).toList();
    }

    public <T> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, p -> true);
    }
}
