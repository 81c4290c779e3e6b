// Stand-in for Minecraft's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Adds tags of any type, while Minecraft's ListTag throws on a mismatched type.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte getId() {
        return 9;
    }

    public byte elementId() {
        return isEmpty() ? 0 : get(0).getId();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(elementId());
        out.writeInt(size());
        for (Tag tag : this) tag.write(out);
    }

    public static ListTag read(DataInput in) throws IOException {
        ListTag list = new ListTag();
        byte id = in.readByte();
        for (int i = in.readInt(); i > 0; i--) list.add((Tag) Tag.readPayload(id, in));
        return list;
    }
}
