// Stand-in for Forge's VanillaGuiOverlay: the game's own screen overlays.
package net.minecraftforge.client.gui.overlay;

public enum VanillaGuiOverlay {
    HOTBAR,
    PLAYER_LIST;

    public VanillaGuiOverlay type() {
        return this;
    }
}
