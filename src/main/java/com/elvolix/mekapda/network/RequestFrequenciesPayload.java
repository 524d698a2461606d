/*
 * A request with no fields, so its only content on the wire is the payload type id.
 */
package com.elvolix.mekapda.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Sent by the client to ask for the frequency list.
 */
public record RequestFrequenciesPayload() implements CustomPacketPayload {

    public static final Type<RequestFrequenciesPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("mekapda", "request_frequencies"));

    /**
     * The unit codec writes no bytes and decodes every message to this one instance, and a record
     * with no components has nothing to lose that way.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestFrequenciesPayload> STREAM_CODEC = StreamCodec.unit(new RequestFrequenciesPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
