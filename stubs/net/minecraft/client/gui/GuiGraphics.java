// Stand-in for Minecraft's GuiGraphics: a screen that prints each text drawn on it.
package net.minecraft.client.gui;

public class GuiGraphics {
    private final int width;

    public GuiGraphics(int width) {
        this.width = width;
    }

    public int m_280182_() {
        return width;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
    }

    public void m_280488_(Font font, String text, int x, int y, int colour) {
        System.out.println("[screen " + x + "," + y + "] " + text);
    }
}
