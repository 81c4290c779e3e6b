// Stand-in for Minecraft's Tag: a node of NBT data, and the binary codec that the world save and the network share.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte getId();

    void write(DataOutput out) throws IOException;

    /** The type id under which a value of a compound or list is written. */
    static byte idOf(Object value) {
        if (value instanceof Tag tag) return tag.getId();
        if (value instanceof Byte) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Double) return 6;
        return 8;
    }

    static void writePayload(Object value, DataOutput out) throws IOException {
        switch (idOf(value)) {
            case 1 -> out.writeByte((Byte) value);
            case 3 -> out.writeInt((Integer) value);
            case 4 -> out.writeLong((Long) value);
            case 6 -> out.writeDouble((Double) value);
            case 8 -> out.writeUTF((String) value);
            default -> ((Tag) value).write(out);
        }
    }

    static Object readPayload(byte id, DataInput in) throws IOException {
        return switch (id) {
            case 1 -> (Object) in.readByte();
            case 3 -> (Object) in.readInt();
            case 4 -> (Object) in.readLong();
            case 6 -> (Object) in.readDouble();
            case 8 -> in.readUTF();
            case 9 -> ListTag.read(in);
            case 10 -> CompoundTag.read(in);
            default -> throw new IOException("Unknown tag type " + id);
        };
    }
}
