// Stand-in for NeoForge's PacketDistributor: sends a payload from the client to the integrated server
// through the channel. The payload is encoded with its registered codec into bytes, decoded on the
// other side and handed to its handler; a reply travels back to the client the same way.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft minecraft = Minecraft.getInstance();
        // Needs an integrated server, unlike NeoForge, which sends over the connection.
        ServerPlayer sender = minecraft.getSingleplayerServer().players.get(minecraft.player.getUUID());
        deliver(payload, true, sender);
        for (CustomPacketPayload other : payloads) {
            deliver(other, true, sender);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void deliver(CustomPacketPayload payload, boolean toServer, ServerPlayer serverPlayer) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.CHANNEL.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("No " + (toServer ? "server" : "client") + "bound payload registered as " + payload.type().id());
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, payload);
        // The handler runs at once on the calling thread.
        CustomPacketPayload received = (CustomPacketPayload) registration.codec().decode(buf);
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return toServer ? serverPlayer : Minecraft.getInstance().player;
            }

            @Override
            public void reply(CustomPacketPayload answer) {
                deliver(answer, !toServer, serverPlayer);
            }
        });
    }
}
