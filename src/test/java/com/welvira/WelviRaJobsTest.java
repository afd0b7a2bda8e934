/*
 * Drives the mod end to end: each test writes the config TOML under a temporary game folder, loads
 * the mod from it, then starts, ticks, sleeps and stops a MinecraftServer whose events reach the
 * mod over NeoForge.EVENT_BUS. Results are read back from the Overworld clock, the current
 * RealClockSession and command feedback. A Registrar subscribed before each test counts the
 * corrections the mod reports. After each test it is unregistered and whichever server the test
 * left in the field is stopped. Clock queries need a started server, since only start registers
 * the Overworld clock.
 */
package com.welvira;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvira.core.RealClockConverter;
import com.welvira.events.RegisterClockCorrectionListenersEvent;
import com.welvira.logging.WelviRaLog;
import com.welvira.runtime.RealClockSession;
import com.welvira.runtime.RuntimeManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.level.SleepFinishedTimeEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job, through the mod as the stand-in server loads and runs it. */
class WelviRaJobsTest {

    /** Another mod, registering a listener that records each correction. */
    public static final class Registrar {
        /**
         * Each entry is one correction as {oldTick, newTick}, in the order the mod reported them;
         * JUnit builds a fresh test instance per method, so the list starts empty in every test.
         */
        final List<long[]> corrections = new ArrayList<>();

        @SubscribeEvent
        public void onRegister(RegisterClockCorrectionListenersEvent event) {
            // This lambda is the listener the mod receives; tests read both how many corrections
            // it saw and the first pair.
            event.register((oldTick, newTick) -> corrections.add(new long[] {oldTick, newTick}));
        }
    }

    /** Another mod whose registration throws. */
    public static final class Thrower {
        @SubscribeEvent
        public void onRegister(RegisterClockCorrectionListenersEvent event) {
            // Lets a test check that the server still starts when a registrant fails, and what the
            // runtime then keeps.
            throw new IllegalStateException("broken mod");
        }
    }

    @TempDir
    Path gameDir;

    private final Registrar registrar = new Registrar();
    private final List<String> feedback = new ArrayList<>();
    private ModContainer mod;
    /**
     * Built with an Overworld clock; tests that need a world without one, or a second start,
     * replace it, and stopServer stops whichever server is current.
     */
    private MinecraftServer server = new MinecraftServer(true);
    private int writes;

    @BeforeEach
    void registerListener() {
        // Registered before the server starts, so the registration event posted during start
        // reaches it.
        NeoForge.EVENT_BUS.register(registrar);
    }

    @AfterEach
    void stopServer() {
        // Stopping drops the runtime, as stopUnpausesTheClockAndDropsTheRuntime checks, so the
        // next test does not see this test's session through RuntimeManager.current().
        server.stop();
        NeoForge.EVENT_BUS.unregister(registrar);
    }

    /** Writes the config's [WelviRa] keys; each write gets a later time, so a reload sees it. */
    private void writeConfig(String... lines) throws Exception {
        Path file = gameDir.resolve("config/welvira-common.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "[WelviRa]\n" + String.join("\n", lines) + "\n");
        // The pre-increment stamps the first write one second ahead of now, the second two seconds
        // and so on, so the times rise even when writes land in the same millisecond.
        Files.setLastModifiedTime(file, FileTime.fromMillis(System.currentTimeMillis() + 1000L * ++writes));
    }

    private void load(String... lines) throws Exception {
        writeConfig(lines);
        mod = ModLoader.load(gameDir);
    }

    private void reconfigure(String... lines) throws Exception {
        writeConfig(lines);
        // Tests expect the logger and the live session's settings to reflect the new values as
        // soon as this call returns.
        mod.reloadChangedConfigs();
    }

    /** The server as it is once commands are registered and the runtime started, before any level. */
    private void startWithoutLevels() {
        // Posting only these two events skips start's clock registration and level loads, so a
        // runtime exists but nothing is bound; clock(), ticks() and paused() would throw here.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands()));
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
    }

    private String run(String command, int permissionLevel) {
        feedback.clear();
        // Clearing first keeps only this command's lines in the result; an
        // IllegalArgumentException from the dispatcher, for unknown or not permitted input,
        // reaches the caller unchanged.
        server.getCommands().execute(command, new CommandSourceStack("Tester", permissionLevel, feedback::add));
        return String.join("\n", feedback);
    }

    private Holder<WorldClock> clock() {
        // Throws IllegalStateException until start has registered the Overworld clock.
        return server.registryAccess().getOrThrow(WorldClocks.OVERWORLD);
    }

    private long ticks() {
        return server.clockManager().getTotalTicks(clock());
    }

    private boolean paused() {
        return server.clockManager().isPaused(clock());
    }

    private RealClockSession session() {
        // Throws NoSuchElementException when no runtime is current, for example after stop.
        return RuntimeManager.current().orElseThrow();
    }

    /** Runs the action and checks that the clock's phase is the real-time tick of just before or after. */
    private void assertSyncedBy(Runnable action, ZoneId zone) {
        RealClockConverter converter = new RealClockConverter();
        // Real time is sampled on both sides because it may move to the next tick while the action
        // runs; either value counts as in sync.
        long before = converter.convert(LocalTime.now(zone));
        action.run();
        long after = converter.convert(LocalTime.now(zone));
        // floorMod keeps the phase within 0..23999 even for a negative total; a total of 2 * 24000
        // + 5 gives phase 5.
        long phase = Math.floorMod(ticks(), 24000L);
        assertTrue(phase == before || phase == after, "phase " + phase + ", real " + before + ".." + after);
    }

    @Test
    void configLoadAndReloadApplyThisModsValuesOnly() throws Exception {
        // No config file exists yet, so the mod writes its defaults, which the next assertion
        // checks for the section, the disabled master switch and its comment.
        mod = ModLoader.load(gameDir);
        String written = Files.readString(gameDir.resolve("config/welvira-common.toml"));
        assertTrue(written.contains("[WelviRa]") && written.contains("Enabled = false")
                && written.contains("#Master switch."), written);

        reconfigure("DebugLogging = true");
        assertTrue(WelviRaLog.get().isDebugEnabled());

        server.start();
        reconfigure("DebugLogging = false", "SyncIntervalTicks = 5");
        assertFalse(WelviRaLog.get().isDebugEnabled());
        assertEquals(5, session().settings().syncIntervalTicks());

        writeConfig("DebugLogging = true", "SyncIntervalTicks = 7");
        ModConfig config = mod.getConfigs().get(0);
        // load() reads the new values without posting any reload event, so nothing below should
        // apply them.
        config.load();
        // Neither an Unloading event for this mod's config nor a Reloading event for an unrelated
        // config applies anything, so debug stays off and the interval stays 5.
        mod.getEventBus().post(new ModConfigEvent.Unloading(config));
        mod.getEventBus().post(new ModConfigEvent.Reloading(
                new ModConfig(new ModConfigSpec.Builder().build(), gameDir.resolve("other.toml"))));
        assertFalse(WelviRaLog.get().isDebugEnabled());
        assertEquals(5, session().settings().syncIntervalTicks());
    }

    @Test
    void serverStartHandsRegisteredListenersToTheRuntime() throws Exception {
        load("Enabled = true");
        // The default config syncs on start, so the phase must match real time around start.
        assertSyncedBy(server::start, ZoneId.systemDefault());
        assertEquals(1, session().listenerCount());
        // The first correction runs from the fresh clock's 0 to the total the sync set.
        assertEquals(List.of(0L, ticks()), List.of(registrar.corrections.get(0)[0], registrar.corrections.get(0)[1]));

        server.stop();
        Thrower thrower = new Thrower();
        NeoForge.EVENT_BUS.register(thrower);
        try {
            server = new MinecraftServer(true);
            server.start();
            // Start still succeeds, but the runtime counts no listeners at all, not even the
            // Registrar's, which is still on the bus.
            assertEquals(0, session().listenerCount());
        } finally {
            NeoForge.EVENT_BUS.unregister(thrower);
        }
    }

    @Test
    void overworldLoadBindsPausesAndSyncs() throws Exception {
        load("Enabled = true", "SyncOnServerStart = false");
        startWithoutLevels();
        // Loading the Nether must not bind the runtime; only the Overworld load does.
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(new ServerLevel(server, Level.NETHER)));
        assertFalse(session().isOverworldBound());

        // Start loads the Overworld, which binds and pauses the clock; with SyncOnServerStart
        // false the total stays 0.
        server.start();
        assertTrue(session().isOverworldBound());
        assertTrue(paused());
        assertEquals(0, ticks());

        server.stop();
        load("Enabled = true");
        server = new MinecraftServer(true);
        assertSyncedBy(server::start, ZoneId.systemDefault());
        assertTrue(paused());
    }

    @Test
    void periodicSyncRunsEveryIntervalOfOverworldTicksKeepingTheDay() throws Exception {
        load("Enabled = true", "SyncOnServerStart = false", "SyncIntervalTicks = 3");
        server.start();
        // Day 2 at phase 5, so the check below can show the sync replaced only the phase.
        server.clockManager().setTotalTicks(clock(), 2 * 24000L + 5);

        assertSyncedBy(server::tick, ZoneId.systemDefault());
        assertEquals(2, ticks() / 24000L);
        // Corrections after each of the first seven Overworld ticks; the Nether's ticks don't count.
        List<Integer> corrections = new ArrayList<>(List.of(registrar.corrections.size()));
        for (int tick = 2; tick <= 7; tick++) {
            // With an interval of 3, syncs fall on Overworld ticks 1, 4 and 7, giving the counts
            // 1, 1, 1, 2, 2, 2, 3.
            server.tick();
            corrections.add(registrar.corrections.size());
        }
        assertEquals(List.of(1, 1, 1, 2, 2, 2, 3), corrections);
    }

    @Test
    void joinSyncsOnlyWithSyncOnJoin() throws Exception {
        load("Enabled = true", "SyncOnServerStart = false", "SyncIntervalTicks = 72000");
        server.start();
        // No tick has run and start did not sync, so this login alone produces the one correction.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent());
        assertEquals(1, registrar.corrections.size());

        // writeConfig writes only the keys given, so the earlier ones are repeated to change only
        // SyncOnJoin.
        reconfigure("Enabled = true", "SyncOnServerStart = false", "SyncIntervalTicks = 72000", "SyncOnJoin = false");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent());
        assertEquals(1, registrar.corrections.size());
    }

    @Test
    void sleepJumpIsCancelledOnlyWhileEnabledWithSleepFreeze() throws Exception {
        load("Enabled = true");
        server.start();
        long before = ticks();
        // The mod cancels SleepFinishedTimeEvent to keep the clock still; sleep then reports false
        // and the total is unchanged.
        assertTrue(NeoForge.EVENT_BUS.post(new SleepFinishedTimeEvent(server.getLevel(0))).isCanceled());
        assertFalse(server.sleep());
        assertEquals(before, ticks());

        reconfigure("Enabled = true", "EnableSleepFreeze = false");
        // Turning off either EnableSleepFreeze or Enabled lets the jump through; the last jump
        // lands on a whole day.
        assertTrue(server.sleep());
        reconfigure("Enabled = false");
        assertTrue(server.sleep());
        assertEquals(0, ticks() % 24000L);
    }

    @Test
    void stopUnpausesTheClockAndDropsTheRuntime() throws Exception {
        load("Enabled = true");
        server.start();
        // The bound clock stays paused while the mod runs; stop must unpause it.
        assertTrue(paused());
        server.stop();
        assertFalse(paused());
        assertTrue(RuntimeManager.current().isEmpty());
        // With no runtime, the sync command only answers, even at level 4.
        assertEquals("Real Clock Seasons runtime is not active (server not fully started yet).",
                run("welvira sync", 4));
    }

    @Test
    void statusReportsTheBoundClockAndTheUnboundState() throws Exception {
        load("Enabled = true", "UseSystemTimeZone = false", "CustomTimeZone = \"Asia/Tokyo\"");
        startWithoutLevels();
        assertTrue(run("welvira status", 0).contains("Minecraft ticks (Overworld): n/a (Overworld not bound)"));

        server.start();
        String status = run("welvira status", 0);
        assertTrue(status.contains("Enabled: true\nReal time (Asia/Tokyo): "), status);
        assertTrue(status.contains("Minecraft ticks (Overworld): " + ticks() + "\nOverworld bound: true\n"
                + "Registered ClockCorrectionListeners: 1"), status);
    }

    @Test
    void syncCorrectsForOperatorsOnlyOnceBound() throws Exception {
        load("Enabled = true", "SyncOnServerStart = false", "SyncIntervalTicks = 72000");
        startWithoutLevels();
        // Level 4 passes the permission check, but with no Overworld bound the command answers
        // without syncing.
        assertEquals("Overworld is not bound yet.", run("welvira sync", 4));

        server.start();
        // At level 0 the dispatcher rejects the command as unknown, so no sync happens and the
        // total stays 0.
        assertThrows(IllegalArgumentException.class, () -> run("welvira sync", 0));
        assertEquals(0, ticks());
        // Level 2 suffices; the answer is a broadcast, so it carries the sender's name in
        // brackets, and the clock is synced by the time it returns.
        assertSyncedBy(() -> assertEquals("[Tester: Real Clock Seasons: forced an immediate sync.]",
                run("welvira sync", 2)), ZoneId.systemDefault());
    }

    @Test
    void reloadCommandRebuildsFromTheCurrentConfig() throws Exception {
        load("Enabled = true");
        server.start();
        writeConfig("Enabled = true", "SyncIntervalTicks = 7");
        // Loading the file alone leaves the session's interval at 20.
        mod.getConfigs().get(0).load();
        assertEquals(20, session().settings().syncIntervalTicks());

        // The reload command rebuilds the session from the loaded config, so the interval becomes
        // 7.
        assertEquals("[Tester: Real Clock Seasons: configuration reloaded.]", run("welvira reload", 4));
        assertEquals(7, session().settings().syncIntervalTicks());
    }

    @Test
    void debugCommandTogglesDebugLogging() throws Exception {
        load("Enabled = true");
        server.start();
        assertTrue(run("welvira debug", 4).contains("debug logging enabled"));
        assertTrue(WelviRaLog.get().isDebugEnabled());
        assertTrue(run("welvira debug", 4).contains("debug logging disabled"));
        assertFalse(WelviRaLog.get().isDebugEnabled());
    }

    @Test
    void futureProofModeSwallowsAFailedBindAndLeavesTheModInactive() throws Exception {
        load("Enabled = true");
        // This world has no Overworld clock, so binding fails and, with FutureProofMode off, start
        // throws.
        server = new MinecraftServer(false);
        assertThrows(IllegalStateException.class, server::start);

        server.stop();
        load("Enabled = true", "FutureProofMode = true");
        server = new MinecraftServer(false);
        // With FutureProofMode on, the same failure is caught and marked as a failed bind; status
        // and sync then report the mod inactive.
        server.start();
        assertTrue(session().clockService().bindFailed());
        assertTrue(run("welvira status", 0).contains("n/a (bind failed"));
        assertEquals("Overworld bind failed (FutureProofMode) -- the addon is inactive this run, sync skipped.",
                run("welvira sync", 4));
    }

    @Test
    void invalidCustomTimeZoneFallsBackToTheSystemZone() throws Exception {
        load("Enabled = true", "UseSystemTimeZone = false", "CustomTimeZone = \"Not/AZone\"");
        server.start();
        // An unparseable zone name does not stop start; the session falls back to the system
        // default zone.
        assertEquals(ZoneId.systemDefault(), session().settings().zone());
    }
}
