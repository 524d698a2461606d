/*
 * Serialises the three PDA record types field by field into a RegistryFriendlyByteBuf and back,
 * with list readers that expect a varint count ahead of the elements. Strings use writeUtf/readUtf
 * with a length cap, ints are varints, longs are varlongs, and a nullable UUID is a presence flag
 * followed by the UUID. The payload codecs write list counts themselves but read lists through
 * readFrequencies and readDevices.
 */
package com.elvolix.mekapda.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * Wire helpers for the PDA's payloads. Writers and readers mirror each other field for field, so the
 * read order must match the write order.
 */
public final class PdaCodecs {
    private PdaCodecs() {
    }

    /**
     * A null UUID costs only the false flag. The reader checks the flag before reading the sixteen
     * UUID bytes.
     */
    public static void writeNullableUuid(RegistryFriendlyByteBuf buf, UUID uuid) {
        buf.writeBoolean(uuid != null);
        if (uuid != null) {
            buf.writeUUID(uuid);
        }
    }

    public static UUID readNullableUuid(RegistryFriendlyByteBuf buf) {
        return buf.readBoolean() ? buf.readUUID() : null;
    }

    public static void writeFrequency(RegistryFriendlyByteBuf buf, FrequencyEntry entry) {
        // Strings longer than 64 make the write fail rather than being cut short. Each reader uses
        // the same cap, so any string accepted here is also accepted there.
        buf.writeUtf(entry.typeName(), 64);
        // A varint keeps small ordinals to one byte, while a negative value takes five.
        buf.writeVarInt(entry.security());
        buf.writeUtf(entry.name(), 64);
        writeNullableUuid(buf, entry.owner());
        buf.writeUtf(entry.ownerName(), 64);
        buf.writeVarInt(entry.deviceCount());
        // Varlongs make small counts cheap, but a negative value takes the full ten bytes.
        buf.writeVarLong(entry.itemCount());
        buf.writeVarLong(entry.energy());
        buf.writeVarLong(entry.fluid());
        buf.writeVarLong(entry.chemical());
    }

    public static FrequencyEntry readFrequency(RegistryFriendlyByteBuf buf) {
        // The fields are read in writeFrequency's exact order, so adding a field means changing
        // both methods in the same spot.
        String typeName = buf.readUtf(64);
        int security = buf.readVarInt();
        String name = buf.readUtf(64);
        UUID owner = readNullableUuid(buf);
        String ownerName = buf.readUtf(64);
        int deviceCount = buf.readVarInt();
        long itemCount = buf.readVarLong();
        long energy = buf.readVarLong();
        long fluid = buf.readVarLong();
        long chemical = buf.readVarLong();
        return new FrequencyEntry(typeName, security, name, owner, ownerName, deviceCount, itemCount, energy, fluid, chemical);
    }

    /**
     * The layout is identical to writeFrequency, with devices taking the deviceCount slot, so a
     * change to one should be weighed against the other.
     */
    public static void writeSummary(RegistryFriendlyByteBuf buf, NetworkSummary summary) {
        buf.writeUtf(summary.typeName(), 64);
        buf.writeVarInt(summary.security());
        buf.writeUtf(summary.name(), 64);
        writeNullableUuid(buf, summary.owner());
        buf.writeUtf(summary.ownerName(), 64);
        buf.writeVarInt(summary.devices());
        buf.writeVarLong(summary.itemCount());
        buf.writeVarLong(summary.energy());
        buf.writeVarLong(summary.fluid());
        buf.writeVarLong(summary.chemical());
    }

    public static NetworkSummary readSummary(RegistryFriendlyByteBuf buf) {
        String typeName = buf.readUtf(64);
        int security = buf.readVarInt();
        String name = buf.readUtf(64);
        UUID owner = readNullableUuid(buf);
        String ownerName = buf.readUtf(64);
        int devices = buf.readVarInt();
        long itemCount = buf.readVarLong();
        long energy = buf.readVarLong();
        long fluid = buf.readVarLong();
        long chemical = buf.readVarLong();
        return new NetworkSummary(typeName, security, name, owner, ownerName, devices, itemCount, energy, fluid, chemical);
    }

    public static void writeDevice(RegistryFriendlyByteBuf buf, DeviceEntry device) {
        // Device names get a wider cap of 256 than the frequency strings, and readDevice must keep
        // the same limit.
        buf.writeUtf(device.name(), 256);
        buf.writeResourceLocation(device.dimension());
        buf.writeBlockPos(device.pos());
        buf.writeVarInt(device.drives());
        buf.writeVarInt(device.driveSlots());
        buf.writeVarLong(device.itemCount());
        buf.writeVarLong(device.energy());
        buf.writeVarLong(device.fluid());
        buf.writeVarLong(device.chemical());
    }

    public static DeviceEntry readDevice(RegistryFriendlyByteBuf buf) {
        String name = buf.readUtf(256);
        ResourceLocation dimension = buf.readResourceLocation();
        BlockPos pos = buf.readBlockPos();
        int drives = buf.readVarInt();
        int driveSlots = buf.readVarInt();
        long itemCount = buf.readVarLong();
        long energy = buf.readVarLong();
        long fluid = buf.readVarLong();
        long chemical = buf.readVarLong();
        return new DeviceEntry(name, dimension, pos, drives, driveSlots, itemCount, energy, fluid, chemical);
    }

    static List<FrequencyEntry> readFrequencies(RegistryFriendlyByteBuf buf) {
        // The count comes first, and exactly that many entries are read, leaving the buffer just
        // past the last one. A count of zero yields an empty list.
        int size = buf.readVarInt();
        List<FrequencyEntry> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entries.add(readFrequency(buf));
        }
        return entries;
    }

    static List<DeviceEntry> readDevices(RegistryFriendlyByteBuf buf) {
        // Reads a count and then that many devices, the layout NetworkPayload writes after the
        // summary.
        int size = buf.readVarInt();
        List<DeviceEntry> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entries.add(readDevice(buf));
        }
        return entries;
    }
}
