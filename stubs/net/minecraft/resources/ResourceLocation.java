// Stand-in for Minecraft's ResourceLocation: a "namespace:path" id; the namespace defaults to minecraft.
package net.minecraft.resources;

public record ResourceLocation(String id) {
    public ResourceLocation {
        if (!id.contains(":")) id = "minecraft:" + id;
    }

    @Override
    public String toString() {
        return id;
    }
}
