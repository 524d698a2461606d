/*
 * Carries the server's frequency entries to the client. On the wire it is a varint count followed
 * by each entry in PdaCodecs field order. The reader rebuilds the list through
 * PdaCodecs.readFrequencies, which reads that same count first.
 */
package com.elvolix.mekapda.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * The server's frequency list, sent in answer to a request.
 */
public record FrequencyListPayload(List<FrequencyEntry> entries) implements CustomPacketPayload {

    /**
     * This id names the payload on both sides, so client and server must register the same value.
     */
    public static final Type<FrequencyListPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("mekapda", "frequency_list"));

    public static final StreamCodec<RegistryFriendlyByteBuf, FrequencyListPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                // The count is written here rather than in PdaCodecs, and readFrequencies expects
                // it as the first value.
                buf.writeVarInt(payload.entries.size());
                for (FrequencyEntry entry : payload.entries) {
                    PdaCodecs.writeFrequency(buf, entry);
                }
            },
            buf -> new FrequencyListPayload(PdaCodecs.readFrequencies(buf))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
