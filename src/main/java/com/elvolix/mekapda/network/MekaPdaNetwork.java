/*
 * Sets up a request/reply protocol on the mod event bus: three client-to-server payloads and two
 * server-to-client payloads under one protocol version. Server handlers defer their work with
 * enqueueWork, act only when the sender is a ServerPlayer, and either reply with data built by
 * MekaPdaServer or open a machine's GUI. Client handlers act only in the client distribution and
 * pass the payload to a client class by name through reflection.
 */
package com.elvolix.mekapda.network;

import com.elvolix.mekapda.MekaPDA;
import com.elvolix.mekapda.server.MekaPdaServer;

import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers the PDA payloads and the handlers that serve them. Client-bound payloads are handed
 * to the client packet class reflectively.
 */
public final class MekaPdaNetwork {
    /**
     * Both sides register under this version string, so changing it makes this payload set
     * incompatible with peers that still use the old value.
     */
    private static final String VERSION = "1";
    /**
     * This class must declare public static onFrequencyList and onNetwork methods taking the
     * matching payload type. Otherwise callClient only logs an error.
     */
    private static final String CLIENT_PACKETS = "com.elvolix.mekapda.client.MekaPdaClientPackets";

    private MekaPdaNetwork() {
    }

    /**
     * Hooks payload registration onto the mod event bus.
     */
    public static void register(IEventBus modBus) {
        // registerPayloads runs when NeoForge fires RegisterPayloadHandlersEvent on this bus.
        modBus.addListener(MekaPdaNetwork::registerPayloads);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(VERSION);

        // The playToServer registrations only accept these payloads from clients, and the
        // playToClient ones below only from the server.
        registrar.playToServer(RequestFrequenciesPayload.TYPE, RequestFrequenciesPayload.STREAM_CODEC, MekaPdaNetwork::handleRequestFrequencies);
        registrar.playToServer(RequestNetworkPayload.TYPE, RequestNetworkPayload.STREAM_CODEC, MekaPdaNetwork::handleRequestNetwork);
        registrar.playToServer(OpenDevicePayload.TYPE, OpenDevicePayload.STREAM_CODEC, MekaPdaNetwork::handleOpenDevice);

        registrar.playToClient(FrequencyListPayload.TYPE, FrequencyListPayload.STREAM_CODEC, MekaPdaNetwork::handleFrequencyList);
        registrar.playToClient(NetworkPayload.TYPE, NetworkPayload.STREAM_CODEC, MekaPdaNetwork::handleNetwork);
    }

    private static void handleRequestFrequencies(RequestFrequenciesPayload payload, IPayloadContext context) {
        // enqueueWork moves the world and server access onto the main thread, and the reply is
        // sent from there.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // A sender that is not a ServerPlayer gets no reply at all.
                context.reply(MekaPdaServer.buildFrequencyList(player));
            }
        });
    }

    private static void handleRequestNetwork(RequestNetworkPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                context.reply(MekaPdaServer.buildNetwork(player, payload));
            }
        });
    }

    private static void handleOpenDevice(OpenDevicePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }
            // An unknown dimension id resolves to a null level, and the request is then dropped
            // without an answer.
            ServerLevel level = player.server.getLevel(ResourceKey.create(Registries.DIMENSION, payload.dimension()));
            if (level == null) {
                return;
            }
            BlockEntity blockEntity = level.getBlockEntity(payload.pos());
            // Only a machine on a network this player may open, as listed by buildNetwork.
            if (blockEntity instanceof TileEntityMekanism tile && !tile.isRemoved() && MekaPdaServer.canOpen(player, tile)) {
                tile.openGui(player);
            }
        });
    }

    private static void handleFrequencyList(FrequencyListPayload payload, IPayloadContext context) {
        // On a dedicated server this check skips the reflective call, so the client packet class
        // is never looked up there.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            context.enqueueWork(() -> callClient("onFrequencyList", FrequencyListPayload.class, payload));
        }
    }

    private static void handleNetwork(NetworkPayload payload, IPayloadContext context) {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            context.enqueueWork(() -> callClient("onNetwork", NetworkPayload.class, payload));
        }
    }

    /** Calls into the client packet class reflectively, so this class does not link against client-only code. */
    private static void callClient(String method, Class<?> payloadType, Object payload) {
        try {
            // The class and method are looked up on every call. A missing class or method is
            // caught and logged, and so is an exception thrown inside the client method, because
            // it arrives wrapped in InvocationTargetException.
            Class.forName(CLIENT_PACKETS).getMethod(method, payloadType).invoke(null, payload);
        } catch (ReflectiveOperationException e) {
            MekaPDA.LOGGER.error("Failed to hand a PDA payload to the client", e);
        }
    }
}
