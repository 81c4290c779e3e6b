// Stand-in for Minecraft's CompoundTag: named values; a missing key reads as 0, "", false or an empty list.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    /** Each value is a String, Byte, Integer, Long, Double or Tag. */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128356_(String key, long value) { values.put(key, value); }
    public void m_128347_(String key, double value) { values.put(key, value); }
    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void m_128365_(String key, Tag value) { values.put(key, value); }

    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public long m_128454_(String key) {
        return values.get(key) instanceof Number n ? n.longValue() : 0;
    }

    public double m_128459_(String key) {
        return values.get(key) instanceof Number n ? n.doubleValue() : 0;
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public boolean m_128471_(String key) {
        return values.get(key) instanceof Number n && n.byteValue() != 0;
    }

    /** The list under the key if its elements are of that type id, else an empty one. */
    public ListTag m_128437_(String key, int elementId) {
        return values.get(key) instanceof ListTag list && (list.isEmpty() || list.elementId() == elementId) ? list : new ListTag();
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            out.writeByte(Tag.idOf(entry.getValue()));
            out.writeUTF(entry.getKey());
            Tag.writePayload(entry.getValue(), out);
        }
        out.writeByte(0);
    }

    /**
     * Reads with no size quota or nesting limit, unlike Minecraft's reader, which throws when the
     * data grows too large or too deep.
     */
    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte id = in.readByte(); id != 0; id = in.readByte()) {
            String key = in.readUTF();
            tag.values.put(key, Tag.readPayload(id, in));
        }
        return tag;
    }
}
