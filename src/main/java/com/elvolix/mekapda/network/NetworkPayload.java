/*
 * Carries one frequency's summary and every device on it from server to client. The wire form is
 * the summary, then a varint device count, then each device, all encoded through PdaCodecs.
 */
package com.elvolix.mekapda.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * A frequency's summary plus every device on it, sent in answer to a network request.
 */
public record NetworkPayload(NetworkSummary summary, List<DeviceEntry> devices) implements CustomPacketPayload {

    public static final Type<NetworkPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("mekapda", "network"));

    /**
     * Java evaluates constructor arguments left to right, so readSummary runs before readDevices.
     * That matches the write order: summary first, then count and devices.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, NetworkPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                PdaCodecs.writeSummary(buf, payload.summary);
                buf.writeVarInt(payload.devices.size());
                for (DeviceEntry device : payload.devices) {
                    PdaCodecs.writeDevice(buf, device);
                }
            },
            buf -> new NetworkPayload(PdaCodecs.readSummary(buf), PdaCodecs.readDevices(buf))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
