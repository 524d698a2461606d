/*
 * Names one block by dimension id and position so the server can find it. Nothing else travels
 * with it, so any check on the target belongs where the payload is handled.
 */
package com.elvolix.mekapda.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Sent by the client to open a device's GUI, identified by its dimension and world position.
 */
public record OpenDevicePayload(ResourceLocation dimension, BlockPos pos) implements CustomPacketPayload {

    public static final Type<OpenDevicePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("mekapda", "open_device"));

    /**
     * Writes the dimension before the position, and the reader takes them back in that same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenDevicePayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeResourceLocation(payload.dimension);
                buf.writeBlockPos(payload.pos);
            },
            buf -> new OpenDevicePayload(buf.readResourceLocation(), buf.readBlockPos())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
