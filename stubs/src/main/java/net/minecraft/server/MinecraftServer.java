// Stand-in for the game's dedicated server, which no registry reachable here serves.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.level.SleepFinishedTimeEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/** The server's levels, clocks and commands, and the events it posts as it runs them. */
public class MinecraftServer {

    private static final long DAY_LENGTH_TICKS = 24000L;

    private final RegistryAccess registryAccess = new RegistryAccess();
    private final ServerClockManager clockManager = new ServerClockManager();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final List<ServerLevel> levels = new ArrayList<>();
    private final boolean overworldClock;

    /** @param overworldClock false for a world that has no Overworld clock */
    public MinecraftServer(boolean overworldClock) {
        this.overworldClock = overworldClock;
    }

    /** Registers commands, posts the start event, registers the clock and loads the levels. */
    public void start() {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
        if (overworldClock) {
            clockManager.add(registryAccess.register(WorldClocks.OVERWORLD, new WorldClock()));
        }
        for (var dimension : List.of(Level.OVERWORLD, Level.NETHER)) {
            ServerLevel level = new ServerLevel(this, dimension);
            levels.add(level);
            NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
        }
    }

    /** Moves every unpaused clock on by one, then ticks each level. */
    public void tick() {
        clockManager.tick();
        levels.forEach(level -> NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level)));
    }

    /** Everyone slept: unless the event is cancelled, the Overworld clock jumps to the next morning. */
    public boolean sleep() {
        if (NeoForge.EVENT_BUS.post(new SleepFinishedTimeEvent(levels.get(0))).isCanceled()) {
            return false;
        }
        Holder<WorldClock> clock = registryAccess.getOrThrow(WorldClocks.OVERWORLD);
        long days = Math.floorDiv(clockManager.getTotalTicks(clock), DAY_LENGTH_TICKS) + 1;
        clockManager.setTotalTicks(clock, days * DAY_LENGTH_TICKS);
        return true;
    }

    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
    }

    public ServerLevel getLevel(int index) {
        return levels.get(index);
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ServerClockManager clockManager() {
        return clockManager;
    }

    public CommandDispatcher<CommandSourceStack> getCommands() {
        return commands;
    }
}
