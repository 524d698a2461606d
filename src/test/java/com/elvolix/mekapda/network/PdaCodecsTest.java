/*
 * Encodes payload records into a fresh buffer with their stream codecs and decodes them back from
 * the same buffer. Decoded records must equal the originals, with an owner UUID and without one. A
 * name over 64 characters must fail to encode, and FrequencyEntry must clamp a security ordinal
 * outside the modes to the nearest end.
 */
package com.elvolix.mekapda.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import mekanism.api.security.SecurityMode;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class PdaCodecsTest {

    /**
     * The buffer is written then read in place, so decode starts where encode began; equality
     * relies on the records' equals.
     */
    private static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, value);
        return codec.decode(buf);
    }

    @Test
    void listsAndNetworksSurviveTheWireWithOrWithoutAnOwner() {
        // One entry has a null owner with an empty owner name, and one has Long.MAX_VALUE, so both
        // the absent-owner case and a full-width long are covered.
        FrequencyListPayload list = new FrequencyListPayload(List.of(
                new FrequencyEntry("QIO", 0, "Storage", null, "", 3, 14_900, 0, 0, 0),
                new FrequencyEntry("Inventory", 2, "Ores", UUID.randomUUID(), "Bob", 1, 7, Long.MAX_VALUE, 250, 40)));
        NetworkPayload network = new NetworkPayload(new NetworkSummary("QIO", 1, "Vault", null, "", 1, 2, 3, 4, 5),
                List.of(new DeviceEntry("Drive Array", ResourceLocation.parse("minecraft:the_nether"), new BlockPos(-3, -60, 7), 2, 12, 2, 0, 0, 0)));

        assertEquals(list, roundTrip(FrequencyListPayload.STREAM_CODEC, list));
        assertEquals(network, roundTrip(NetworkPayload.STREAM_CODEC, network));
        RequestNetworkPayload request = new RequestNetworkPayload("Teleporter", 0, "Hub", null);
        assertEquals(request, roundTrip(RequestNetworkPayload.STREAM_CODEC, request));
    }

    @Test
    void aNameOverSixtyFourCharactersFailsToEncode() {
        // Sixty-five characters is one past the limit, which both a request and a list entry must
        // reject.
        String name = "n".repeat(65);
        assertThrows(RuntimeException.class, () -> roundTrip(RequestNetworkPayload.STREAM_CODEC, new RequestNetworkPayload("QIO", 0, name, null)));
        assertThrows(RuntimeException.class, () -> roundTrip(FrequencyListPayload.STREAM_CODEC,
                new FrequencyListPayload(List.of(new FrequencyEntry("QIO", 0, name, null, "", 0, 0, 0, 0, 0)))));
    }

    @Test
    void anOutOfRangeSecurityOrdinalIsClampedToAMode() {
        // −3 clamps to the lowest mode, PUBLIC, and 99 to the highest, TRUSTED.
        assertEquals(SecurityMode.PUBLIC, new FrequencyEntry("QIO", -3, "A", null, "", 0, 0, 0, 0, 0).securityMode());
        assertEquals(SecurityMode.TRUSTED, new FrequencyEntry("QIO", 99, "A", null, "", 0, 0, 0, 0, 0).securityMode());
    }
}
