// Stand-in for Minecraft's RegistryFriendlyByteBuf: the game's wire encodings over a Netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

/**
 * Wraps a ByteBuf without registry access in this stub; Minecraft's RegistryFriendlyByteBuf is a
 * ByteBuf itself, through FriendlyByteBuf, and holds a RegistryAccess.
 */
public class RegistryFriendlyByteBuf {
    private final ByteBuf buf;

    public RegistryFriendlyByteBuf(ByteBuf buf) {
        this.buf = buf;
    }

    public void writeVarInt(int value) {
        writeVarLong(value & 0xFFFFFFFFL);
    }

    public int readVarInt() {
        // This stub reads a VarInt with the 10-byte VarLong loop and throws only if the value
        // exceeds 32 bits; Minecraft stops after 5 bytes with "VarInt too big".
        long value = readVarLong();
        if (value >>> 32 != 0) {
            throw new IllegalStateException("VarInt too big");
        }
        return (int) value;
    }

    public void writeVarLong(long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    public long readVarLong() {
        long value = 0;
        for (int shift = 0; shift < 70; shift += 7) {
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarLong too big");
    }

    public void writeUtf(String text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        buf.writeBytes(bytes);
    }

    public String readUtf(int maxLength) {
        int length = readVarInt();
        if (length > maxLength * 3 || length < 0) {
            throw new IllegalStateException("The received encoded string buffer length is out of range: " + length);
        }
        String text = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (text.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        }
        return text;
    }

    public void writeUUID(UUID uuid) {
        buf.writeLong(uuid.getMostSignificantBits());
        buf.writeLong(uuid.getLeastSignificantBits());
    }

    public UUID readUUID() {
        return new UUID(buf.readLong(), buf.readLong());
    }

    public void writeBoolean(boolean value) {
        buf.writeBoolean(value);
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    public void writeResourceLocation(ResourceLocation location) {
        writeUtf(location.toString(), 32767);
    }

    public ResourceLocation readResourceLocation() {
        return ResourceLocation.parse(readUtf(32767));
    }

    public void writeBlockPos(BlockPos pos) {
        buf.writeInt(pos.getX());
        buf.writeInt(pos.getY());
        buf.writeInt(pos.getZ());
    }

    public BlockPos readBlockPos() {
        return new BlockPos(buf.readInt(), buf.readInt(), buf.readInt());
    }
}
