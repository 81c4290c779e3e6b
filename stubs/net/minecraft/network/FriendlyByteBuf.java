// Stand-in for Minecraft's FriendlyByteBuf: a byte buffer written at its end and read from its start.
package net.minecraft.network;

import net.minecraft.nbt.CompoundTag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    /**
     * Reads only the bytes passed to its constructor, never what is written to it, unlike
     * Minecraft's buffer, which reads back its own writes.
     */
    private final DataInputStream in;

    public FriendlyByteBuf() {
        this(new byte[0]);
    }

    public FriendlyByteBuf(byte[] received) {
        in = new DataInputStream(new ByteArrayInputStream(received));
    }

    public byte[] array() {
        return bytes.toByteArray();
    }

    private interface Io<T> {
        T run() throws IOException;
    }

    private static <T> T io(Io<T> action) {
        try {
            return action.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeInt(int value) {
        io(() -> {
            out.writeInt(value);
            return null;
        });
    }

    public int readInt() {
        return io(in::readInt);
    }

    /** A nameless root compound, or a lone 0 byte for null. */
    public void m_130079_(CompoundTag tag) {
        io(() -> {
            out.writeByte(tag == null ? 0 : tag.getId());
            if (tag != null) tag.write(out);
            return null;
        });
    }

    public CompoundTag m_130260_() {
        return io(() -> in.readByte() == 0 ? null : CompoundTag.read(in));
    }
}
