// Stand-in for Minecraft's LocalPlayer: the client's own player.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.resources.PlayerSkin;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(UUID uuid, PlayerSkin skin) {
        super(uuid, skin);
    }
}
