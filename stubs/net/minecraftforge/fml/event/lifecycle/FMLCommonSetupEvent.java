// Stand-in for Forge's FMLCommonSetupEvent: posted on the mod bus once the mods are loaded.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent {
}
