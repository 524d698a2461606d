// Stand-in for Minecraft's MinecraftServer: its levels by dimension and its online players.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    /**
     * Public maps here; Minecraft keeps levels private and tracks players in its PlayerList.
     */
    public final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    public final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }
}
