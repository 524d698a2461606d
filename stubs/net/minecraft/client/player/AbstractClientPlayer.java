// Stand-in for Minecraft's AbstractClientPlayer: a player as the client draws it, with its skin and skin options.
package net.minecraft.client.player;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelPart;

public abstract class AbstractClientPlayer extends Player {
    public PlayerSkin skin;
    public final Set<PlayerModelPart> shownParts = EnumSet.allOf(PlayerModelPart.class);

    protected AbstractClientPlayer(UUID uuid, PlayerSkin skin) {
        super(uuid);
        this.skin = skin;
    }

    public PlayerSkin getSkin() {
        return skin;
    }

    public boolean isModelPartShown(PlayerModelPart part) {
        return shownParts.contains(part);
    }
}
