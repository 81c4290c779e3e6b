// The start: plays the Forge host for the mod, one server and one client, and runs the lines typed on standard
// input (see README.md); when the input ends, it saves the world.
package host;

import com.example.examplemod.EvacuationMod;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * Ties one server, its overworld and the process's single client together. main calls loadMod
 * before building a host, so whatever the mod subscribed receives the RegisterCommandsEvent that
 * the constructor posts. main then feeds handle one input line at a time.
 */
public class EvacuationHost {
    /**
     * Holds every level that player lookup and tick walk through; the constructor adds only the
     * overworld, and tests may add more.
     */
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel overworld;
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Path world;
    /**
     * The one client instance of the process, so a second host reuses it, replaces its level and
     * clears its player.
     */
    private final Minecraft client = Minecraft.m_91087_();

    /** Loads the mod as Forge does on a client: constructs it, registers its client subscribers, runs its setup. */
    public static void loadMod() throws Exception {
        new EvacuationMod();
        Path classes = Path.of(EvacuationMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes.resolve("com/example"))) {
            files = walk.filter(f -> f.toString().endsWith(".class")).toList();
        }
        for (Path file : files) {
            // Once the next line cuts the .class suffix, a path such as
            // com/example/examplemod/EvacuationMod.class becomes
            // com.example.examplemod.EvacuationMod, the binary name that Class.forName needs.
            String name = classes.relativize(file).toString().replace(File.separatorChar, '.');
            // Class.forName also initializes each class, so the static initializers of every mod
            // class run here.
            Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()));
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Only classes whose annotation lists Dist.CLIENT are registered, and each goes on the
            // Forge bus whatever bus the annotation names.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                MinecraftForge.EVENT_BUS.register(type);
            }
        }
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
    }

    /** A server whose overworld is kept in the world folder, and the client showing that overworld. */
    public EvacuationHost(Path world) throws IOException {
        this.world = world;
        overworld = new ServerLevel(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld")),
                new DimensionDataStorage(world.resolve("data")));
        server.addLevel(overworld);
        Path time = world.resolve("gametime");
        // Without the file the level keeps its starting time; strip lets a trailing newline or
        // spaces pass Long.parseLong.
        if (Files.exists(time)) overworld.setGameTime(Long.parseLong(Files.readString(time).strip()));
        client.f_91073_ = new ClientLevel(overworld.m_46472_());
        client.f_91073_.setGameTime(overworld.m_46467_());
        // Reset so that the first player to join this host becomes the client's player, even if an
        // earlier host set one.
        client.f_91074_ = null;
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public void handle(String line) {
        // A blank line strips to "" and splits to [""], which the empty case ignores.
        String[] words = line.strip().split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> join(words[1], position(words));
                case "move" -> player(words[1]).setPos(position(words));
                case "tick" -> tick(Integer.parseInt(words[1]));
                // For "as Bob /evac list", everything after the first slash runs with Bob's
                // m_284548_() at permission 0, so commands that need a higher level refuse it. A
                // line with no slash throws IndexOutOfBoundsException and prints unknown input.
                case "as" -> dispatcher.execute(line.split("/", 2)[1], new CommandSourceStack(player(words[1]).m_284548_(), 0));
                case "tab" -> MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(VanillaGuiOverlay.PLAYER_LIST, new GuiGraphics(320)));
                case "" -> { }
                default -> {
                    // Words that match no case must start a command, such as "/evac list";
                    // otherwise unknown input is printed.
                    if (!line.startsWith("/")) throw new IllegalArgumentException(line);
                    dispatcher.execute(line.substring(1), new CommandSourceStack(overworld, 4));
                }
            }
        } catch (CommandSyntaxException e) {
            System.out.println("[syntax error] " + e.getMessage());
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            // NumberFormatException is an IllegalArgumentException, so bad numbers, missing words
            // and unknown players all end up here, and the input loop goes on.
            System.out.println("unknown input: " + line);
        }
    }

    /**
     * Words 2 to 4 are x y z: "join Alice 0 64 0" gives (0, 64, 0).
     */
    private static Vec3 position(String[] words) {
        return new Vec3(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
    }

    /**
     * Compares the string of each player's m_7755_() across all levels and returns the first
     * match.
     */
    public ServerPlayer player(String name) {
        for (ServerLevel level : server.m_129785_()) {
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_7755_().getString().equals(name)) return player;
            }
        }
        throw new IllegalArgumentException("no player " + name);
    }

    /**
     * Names are not checked for duplicates. The login event is posted after the player is in the
     * overworld's list, so handlers can already find the player there.
     */
    public ServerPlayer join(String name, Vec3 position) {
        ServerPlayer player = new ServerPlayer(server, overworld, name, position);
        overworld.m_6907_().add(player);
        if (client.f_91074_ == null) client.f_91074_ = player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /**
     * Each step raises every level's time by one, copies the overworld time to the client, and
     * then posts server and client tick events for START and then END.
     */
    public void tick(int ticks) {
        int before = client.f_91073_.particles;
        for (int i = 0; i < ticks; i++) {
            for (ServerLevel level : server.m_129785_()) level.setGameTime(level.m_46467_() + 1);
            client.f_91073_.setGameTime(overworld.m_46467_());
            for (TickEvent.Phase phase : TickEvent.Phase.values()) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(phase, server));
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(phase));
            }
        }
        // Reports only the particles added during this call; tick 0 prints particles: 0.
        System.out.println("particles: " + (client.f_91073_.particles - before));
    }

    /** Saves the mod's data and the game time in the world folder. */
    public void save() throws IOException {
        overworld.m_8895_().save();
        Files.writeString(world.resolve("gametime"), Long.toString(overworld.m_46467_()));
    }

    public static void main(String[] args) throws Exception {
        // UTF-8 with autoflush, so the mod's Chinese messages print intact and output appears as
        // each line is handled.
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        loadMod();
        EvacuationHost host = new EvacuationHost(Path.of(args.length > 0 ? args[0] : "world"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) host.handle(line);
        host.save();
    }
}
