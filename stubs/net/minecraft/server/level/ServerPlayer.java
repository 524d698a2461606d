// Stand-in for Minecraft's ServerPlayer: a player on the server, joined to it on creation.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, UUID uuid) {
        super(uuid);
        this.server = server;
        server.players.put(uuid, this);
    }
}
