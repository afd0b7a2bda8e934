// Stand-in for the game's dedicated server, which no registry reachable here serves.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.LockSupport;

import net.minecraft.commands.CommandSourceStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Loads the mod from the working folder, starts the server and runs it at 20 ticks a second.
 * Console lines are run between ticks: a command, {@code join NAME}, {@code sleep} or
 * {@code stop}; the end of standard input stops the server too.
 */
public final class Main {

    private static final long TICK_NANOS = 50_000_000L;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        ModContainer mod = ModLoader.load(Path.of(""));
        MinecraftServer server = new MinecraftServer(true);
        server.start();
        CommandSourceStack console = new CommandSourceStack("Server", 4, System.out::println);
        System.out.println("Server started. Type a command, join NAME, sleep or stop.");

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();

        for (long next = System.nanoTime(); ; next += TICK_NANOS) {
            server.tick();
            mod.reloadChangedConfigs();
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (!run(line.trim(), server, console)) {
                    server.stop();
                    return;
                }
            }
            LockSupport.parkNanos(next + TICK_NANOS - System.nanoTime());
        }
    }

    /** Runs one console line; false once the server is to stop. */
    private static boolean run(String line, MinecraftServer server, CommandSourceStack console) {
        if (line.equals("stop")) {
            return false;
        } else if (line.startsWith("join ")) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent());
            System.out.println(line.substring(5).trim() + " joined the game");
        } else if (line.equals("sleep")) {
            System.out.println(server.sleep() ? "Slept: the Overworld clock jumped to morning"
                    : "Slept: the jump to morning was cancelled");
        } else if (!line.isEmpty()) {
            try {
                server.getCommands().execute(line.startsWith("/") ? line.substring(1) : line, console);
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }
        return true;
    }
}
