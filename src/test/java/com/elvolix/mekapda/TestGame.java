package com.elvolix.mekapda;

import java.util.UUID;

import com.elvolix.mekapda.client.MekaPdaClientState;
import com.elvolix.mekapda.client.PdaClient;

import mekanism.common.lib.frequency.Frequency;
import mekanism.common.lib.frequency.FrequencyType;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;

/**
 * Boots the mod once per test run through the loader stand-in, as a client with an integrated
 * server, and gives each test a fresh world with one player.
 */
public final class TestGame {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", "the_nether"));
    private static ModContainer container;

    public MinecraftServer server;
    public ServerLevel overworld;
    public ServerLevel nether;
    public ServerPlayer serverPlayer;
    public LocalPlayer player;

    /**
     * Loads the mod at most once per run and hands every later caller the same container.
     */
    public static synchronized ModContainer boot() throws Exception {
        if (container == null) {
            container = ModLoader.load(MekaPDA.class, Dist.CLIENT);
        }
        return container;
    }

    /** A new world: two levels, one player joined on both sides, no frequencies, no screen. */
    public static TestGame start() throws Exception {
        boot();
        TestGame game = new TestGame();
        game.server = new MinecraftServer();
        game.overworld = new ServerLevel(game.server, OVERWORLD);
        game.nether = new ServerLevel(game.server, NETHER);
        // Both players share one UUID so server-side lookups and client-side ownership checks
        // refer to the same player.
        UUID uuid = UUID.randomUUID();
        game.serverPlayer = new ServerPlayer(game.server, uuid);
        game.player = new LocalPlayer(uuid, new PlayerSkin(ResourceLocation.fromNamespaceAndPath("minecraft", "skins/steve"), PlayerSkin.Model.WIDE));
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setSingleplayerServer(game.server);
        minecraft.player = game.player;
        // The client starts in the overworld. Tests that swap the level must set it back
        // themselves.
        minecraft.level = new ClientLevel(OVERWORLD);
        // No screen and an empty chat, so tests that read messages.getFirst() see only their own
        // message.
        minecraft.screen = null;
        minecraft.gui.getChat().messages.clear();
        // Binds the game's own PDA view again, in case a test attached another surface.
        MekaPdaClientState.attach(PdaClient.surface().view());
        // Drops any focus or raise left over from an earlier test.
        PdaClient.lower();
        // Only the public managers of these three types are emptied. Every test in a run shares
        // them.
        for (FrequencyType<?> type : new FrequencyType<?>[]{FrequencyType.QIO, FrequencyType.INVENTORY, FrequencyType.TELEPORTER}) {
            type.getManagerWrapper().getPublicManager().getFrequencies().clear();
        }
        return game;
    }

    public static <E extends net.neoforged.bus.api.Event> E post(E event) {
        return net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(event);
    }

    /** One client tick. */
    public static void tick() {
        post(new net.neoforged.neoforge.client.event.ClientTickEvent.Post());
    }

    /** Puts the PDA in the player's main hand and lets a tick see it. */
    public void holdPda() {
        player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, new net.minecraft.world.item.ItemStack(MekaPDA.MEKA_PDA.get()));
        // The tick lets the client notice the held item; before it, held() is still false.
        tick();
    }

    /** A Mekanism machine placed in the level with the frequency selected. */
    public static <F extends Frequency> TileEntityMekanism place(ServerLevel level, BlockPos pos, String name, FrequencyType<F> type, F frequency) {
        // The frequency is set before the tile joins the level.
        TileEntityMekanism tile = new TileEntityMekanism(pos, Component.literal(name));
        tile.getFrequencyComponent().setFrequency(type, frequency);
        level.setBlockEntity(tile);
        return tile;
    }
}
