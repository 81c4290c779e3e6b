/*
 * Checks the mod end to end through EvacuationHost. The mod is loaded once for the whole class,
 * and each test gets a fresh host over a new temporary world folder. Lines are fed through handle
 * while the printed output is captured and compared. The client, the event bus and the points
 * cache are shared by the whole process, so start empties the cache before every test.
 */
package host;

import com.example.examplemod.client.ClientPointsCache;
import com.example.examplemod.data.EvacuationPoint;
import com.example.examplemod.data.EvacuationWorldData;
import com.example.examplemod.data.PointType;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Drives the mod as the start does: loaded once, its events posted by the host, typed lines run through it. */
class EvacuationModTest {
    // name, center, radius, delay, duration, maxPlayers, target, broadcast, showHUD, alwaysShowHUD
    static final String GATE = "/evac create normal gate 0 64 0 3 2 300 1 50 70 50 true true false";
    /**
     * Per the list above, a countdown point at 20 64 20 with radius 3, no delay and a one-second
     * life takes at most 1 player to -20 70 -20, with its HUD always shown.
     */
    static final String BOAT = "/evac create countdown boat 20 64 20 3 0 1 1 -20 70 -20 true false true";

    @TempDir
    Path world;
    EvacuationHost host;

    @BeforeAll
    static void loadMod() throws Exception {
        EvacuationHost.loadMod();
    }

    @BeforeEach
    void start() throws Exception {
        host = new EvacuationHost(world);
        // The cache is static and would otherwise carry points over from the previous test.
        ClientPointsCache.update(List.of());
    }

    /** What the host prints while it does the action. */
    static String printed(Runnable action) {
        // The host and the mod print to System.out, so it is swapped for a buffer; finally
        // restores it even when the action or an assertion inside it throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    String run(String... lines) {
        return printed(() -> List.of(lines).forEach(host::handle));
    }

    EvacuationPoint point(String name) {
        return EvacuationWorldData.get(host.overworld).getPoint(name);
    }

    /**
     * Every getter in a fixed order, so two points compare field by field in one assertEquals,
     * createdTime included.
     */
    static List<Object> fields(EvacuationPoint p) {
        return List.of(p.getName(), p.getType(), p.getDimension(), p.getCenter(), p.getRadius(), p.getEvacuationDelay(),
                p.getPointDuration(), p.getMaxPlayers(), p.getTargetPos(), p.getTargetDimension(), p.isBroadcast(),
                p.isShowHUD(), p.isAlwaysShowHUD(), p.getCreatedTime());
    }

    static List<String> cachedNames() {
        return ClientPointsCache.getPoints().stream().map(EvacuationPoint::getName).toList();
    }

    Vec3 position(String player) {
        return host.player(player).position();
    }

    @Test
    void loadingRegistersEvacAndTheChannel() {
        host.join("Alice", new Vec3(0, 64, 0));
        // Alice is online, so creating the point also fills the client cache, which shows the
        // channel was registered while loading.
        assertEquals("撤离点 gate 创建成功！", run(GATE).lines().findFirst().orElseThrow());
        assertEquals(List.of("gate"), cachedNames());
    }

    @Test
    void createHoldsEachArgumentAndRefusesDuplicatesAndOutOfRangeRadii() {
        // Ticking 7 first makes createdTime 7, showing that it takes the game time at creation.
        run("tick 7", GATE);
        ResourceLocation overworld = new ResourceLocation("minecraft:overworld");
        assertEquals(List.of("gate", PointType.NORMAL, overworld, new BlockPos(0, 64, 0), 3.0, 2, 300, 1,
                new BlockPos(50, 70, 50), overworld, true, true, false, 7L), fields(point("gate")));
        // Same name with radius 4 is refused, and the stored point keeps radius 3.
        assertTrue(run(GATE.replace(" 3 2 300", " 4 2 300")).contains("[failure] 撤离点名称已存在！"));
        assertEquals(3.0, point("gate").getRadius());
        host.join("Bob", new Vec3(9, 64, 9));
        // Radius 0 and 200 are outside the radius argument's range, and Bob at permission 0 cannot
        // use evac, so each of the three lines prints a syntax error.
        assertTrue(run(BOAT.replace(" 3 ", " 0 "), BOAT.replace(" 3 ", " 200 "), "as Bob " + BOAT).matches("(\\[syntax error].*\n){3}"));
        assertNull(point("boat"));
    }

    @Test
    void removeDropsThePointAndRefusesUnknownNames() {
        host.join("Bob", new Vec3(9, 64, 9));
        run(GATE, "as Bob /evac remove gate");
        assertNotNull(point("gate"));
        assertTrue(run("/evac remove gate").contains("撤离点 gate 已移除"));
        assertNull(point("gate"));
        assertTrue(run("/evac remove gate").contains("[failure] 撤离点不存在"));
    }

    @Test
    void listShowsEachPointWithItsRemainingSeconds() {
        assertEquals("当前没有撤离点\n", run("/evac list"));
        run(GATE, "tick 21");
        // 21 ticks is just over one second, so the 300-second point shows 299 left.
        assertTrue(run("/evac list").contains(" - gate [NORMAL] 半径:3.0 剩余:299秒 HUD(范围):true 始终:false"));
    }

    @Test
    void normalPointTeleportsAfterTheDelayRestartsOnLeavingAndRefusesWhenFull() {
        run(GATE);
        host.join("Alice", new Vec3(0, 64, 0));
        host.join("Bob", new Vec3(10, 64, 10));
        // Alice stays 30 ticks, leaves for 1 and returns; 40 more ticks are not enough, and the
        // 41st sends her, so leaving restarts the 2-second delay.
        run("tick 30", "move Alice 10 64 10", "tick 1", "move Alice 0 64 0", "tick 40");
        assertEquals(new Vec3(0, 64, 0), position("Alice"));
        run("tick 1");
        // Target block 50 70 50 lands her at its center, 50.5 70 50.5.
        assertEquals(new Vec3(50.5, 70, 50.5), position("Alice"));

        run("move Bob 1 64 1");
        // maxPlayers is 1 and Alice has already gone through, so Bob gets the full message and
        // stays put.
        String printed = run("tick 41");
        assertTrue(printed.contains("[to Bob] §c撤离点人数已满，无法撤离！"));
        assertEquals(new Vec3(1, 64, 1), position("Bob"));
    }

    @Test
    void expiredPointsAreRemovedAndACountdownPointFirstMovesAtMostMaxPlayers() {
        // Both points now last 1 second, that is 20 ticks.
        run(GATE.replace(" 300 ", " 1 "), BOAT);
        host.join("Alice", new Vec3(20, 64, 20));
        host.join("Bob", new Vec3(21, 64, 21));
        host.join("Carol", new Vec3(30, 64, 30));
        run("tick 19");
        assertNotNull(point("boat"));
        assertEquals(new Vec3(20, 64, 20), position("Alice"));
        // The 20th tick expires both points; the countdown sends Alice or Bob, while Carol at 30
        // 64 30 is outside radius 3.
        run("tick 1");
        assertNull(point("gate"));
        assertNull(point("boat"));
        Vec3 target = new Vec3(-19.5, 70, -19.5);
        // Which of the two goes is not fixed, so only the number of arrivals is checked.
        assertEquals(1, List.of(position("Alice"), position("Bob")).stream().filter(target::equals).count());
        assertEquals(new Vec3(30, 64, 30), position("Carol"));
    }

    @Test
    void loginSendsThePointsOfThePlayersLevel() {
        run(GATE);
        // Nobody was online when gate was created, so the cache stays empty until Alice's login
        // sends the points.
        assertEquals(List.of(), cachedNames());
        host.join("Alice", new Vec3(0, 64, 0));
        assertEquals(List.of("gate"), cachedNames());
    }

    @Test
    void syncHandsTheClientPointsDecodedFromBytes() {
        host.join("Alice", new Vec3(0, 64, 0));
        run(GATE, BOAT);
        EvacuationPoint cached = ClientPointsCache.getPoints().stream().filter(p -> p.getName().equals("gate")).findFirst().orElseThrow();
        // A different object with equal fields shows the point went through encoding and decoding.
        assertNotSame(point("gate"), cached);
        assertEquals(fields(point("gate")), fields(cached));
        run("/evac remove gate");
        assertEquals(List.of("boat"), cachedNames());
    }

    @Test
    void particlesRingEachPointOfTheClientsDimensionEverySecondTick() {
        host.join("Alice", new Vec3(0, 64, 0));
        run(GATE);
        // The first tick adds nothing and the second adds 12, so the ring is drawn every second
        // tick.
        assertEquals(List.of("particles: 0", "particles: 12"), run("tick 1", "tick 1").lines().filter(l -> l.startsWith("particles")).toList());

        ServerLevel nether = new ServerLevel(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether")),
                new DimensionDataStorage(world.resolve("nether")));
        host.server.addLevel(nether);
        // boat is created from the nether: the cache still gets it, but the overworld client draws
        // no particles for it.
        printed(() -> assertDoesNotThrow(() -> host.dispatcher.execute(BOAT.substring(1), new CommandSourceStack(nether, 4))));
        assertEquals(List.of("boat"), cachedNames());
        assertEquals("particles: 0\n", run("tick 2"));
    }

    @Test
    void hudDrawsTheTimersOfShownPointsWithThePlayerList() {
        host.join("Alice", new Vec3(0, 64, 0));
        // gate waits 3600 s so no one teleports, boat lasts 100 s, shy hides its HUD, and far lies
        // beyond its radius from Alice.
        run(GATE.replace(" 2 300 ", " 3600 300 "),
                BOAT.replace(" 0 1 ", " 0 100 "),
                "/evac create normal shy 0 64 0 3 3600 300 1 0 64 0 false false false",
                "/evac create normal far 90 64 90 3 3600 300 1 0 64 0 false true false");
        // 1210 ticks is 60.5 s, so 300 s leaves 3分59秒 and 100 s leaves 39秒, rounded down.
        String printed = run("tick 1210", "tab");
        assertTrue(printed.contains("§a【gate】剩余时间: 3分59秒"));
        assertTrue(printed.contains("§a【boat】剩余时间: 39秒"));
        // gate shows because Alice is in range and boat shows everywhere; shy and far draw
        // nothing.
        assertEquals(2, printed.lines().filter(l -> l.startsWith("[screen")).count());
        printed = run("move Alice 10 64 10", "tab");
        assertTrue(printed.contains("boat") && !printed.contains("gate"));
        // Overlays other than the player list draw nothing.
        assertEquals("", printed(() -> MinecraftForge.EVENT_BUS.post(
                new RenderGuiOverlayEvent.Post(VanillaGuiOverlay.HOTBAR, new GuiGraphics(320)))));
    }

    @Test
    void savedWorldGivesBackEveryFieldOfEveryPoint() throws Exception {
        // The boat target moves to y -5, z -30000, so negative coordinates must survive saving
        // too.
        run(GATE, BOAT.replace(" -20 70 -20 ", " -20 -5 -30000 "), "tick 5");
        List<List<Object>> before = List.of(fields(point("gate")), fields(point("boat")));
        host.save();
        // A new host over the same folder reads back both the data and the clock.
        host = new EvacuationHost(world);
        assertEquals(before, List.of(fields(point("gate")), fields(point("boat"))));
    }
}
