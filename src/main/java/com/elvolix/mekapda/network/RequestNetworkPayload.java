/*
 * Client-to-server request naming one frequency by type name, security ordinal, name and owner.
 * The codec writes these four fields in a fixed order and reads them back in the same order. The
 * owner may be null and goes through the PdaCodecs nullable-UUID helpers.
 */
package com.elvolix.mekapda.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** C2S: drill into one network (frequency) for its device list. */
public record RequestNetworkPayload(
        String typeName,
        int security,
        String name,
        UUID owner
) implements CustomPacketPayload {

    public static final Type<RequestNetworkPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("mekapda", "request_network"));

    /**
     * Length cap for both encoded strings. Writer and reader must use the same value, and readUtf
     * rejects a longer string from the buffer instead of decoding it.
     */
    private static final int MAX = 64;

    public static final StreamCodec<RegistryFriendlyByteBuf, RequestNetworkPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeUtf(p.typeName, MAX);
                // Security goes out as a raw VarInt ordinal with no bounds check here. The server
                // clamps it when mapping it back to a SecurityMode.
                buf.writeVarInt(p.security);
                buf.writeUtf(p.name, MAX);
                PdaCodecs.writeNullableUuid(buf, p.owner);
            },
            buf -> new RequestNetworkPayload(
                    buf.readUtf(MAX),
                    buf.readVarInt(),
                    buf.readUtf(MAX),
                    PdaCodecs.readNullableUuid(buf)
            )
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
