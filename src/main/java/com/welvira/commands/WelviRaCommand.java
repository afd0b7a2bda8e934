/*
 * Registers the /welvira command tree and runs each subcommand against the runtime session that
 * RuntimeManager currently holds, if any. The status and sync handlers both read that session as
 * an Optional and check whether the Overworld is bound and whether the bind failed. status only
 * reports those flags, while sync refuses to act unless both checks pass. The reload and debug
 * handlers never touch the session, and each handler returns Brigadier's int result: 1 on success,
 * 0 on refusal.
 */
package com.welvira.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.welvira.config.WelviRaConfig;
import com.welvira.logging.WelviRaLog;
import com.welvira.runtime.RealClockSession;
import com.welvira.runtime.RuntimeManager;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * <pre>
 * /welvira status   (everyone)    -- enabled flag, real time, in-game ticks, bound state, listener count
 * /welvira sync     (gamemasters) -- forces an immediate correction, bypassing the sync interval
 * /welvira reload   (gamemasters) -- re-reads the config and rebuilds the runtime session
 * /welvira debug    (gamemasters) -- toggles runtime-only debug logging (config file is not touched)
 * </pre>
 */
@EventBusSubscriber(modid = "welvira")
public final class WelviRaCommand {

    /**
     * Formats a 24-hour wall time down to the second, e.g. 14:05:09. DateTimeFormatter is
     * immutable, so one shared instance serves every status call.
     */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");

    /**
     * Holds only static members; the event bus calls the static handler without an instance.
     */
    private WelviRaCommand() {
    }

    /**
     * Runs each time the server asks mods to register commands, so the tree is rebuilt on every
     * such event.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // status carries no requires() filter and is open to any source; the other three are
        // hidden and rejected below gamemaster permission level.
        event.getDispatcher().register(
                Commands.literal("welvira")
                        .then(Commands.literal("status")
                                .executes(WelviRaCommand::status))
                        .then(Commands.literal("sync")
                                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                .executes(WelviRaCommand::sync))
                        .then(Commands.literal("reload")
                                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                .executes(WelviRaCommand::reload))
                        .then(Commands.literal("debug")
                                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                .executes(WelviRaCommand::toggleDebug))
        );
    }

    private static int status(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();

        boolean enabled = WelviRaConfig.enabled.get();

        // Every later lookup supplies its own fallback for an empty session: false for both flags,
        // 0 listeners and the JVM's default zone.
        Optional<RealClockSession> session = RuntimeManager.current();

        boolean overworldBound = session.map(RealClockSession::isOverworldBound).orElse(false);
        // With no session this is false, so the tick line below falls through to "Overworld not
        // bound" rather than the bind-failed text.
        boolean bindFailed = session.map(s -> s.clockService().bindFailed()).orElse(false);

        // A failed bind leaves the clock service unable to act, so it is not reported as active.
        boolean clockActive = overworldBound && !bindFailed;

        int listenerCount = session.map(RealClockSession::listenerCount).orElse(0);

        // Without a session the configured zone is unknown, so the real time shown may differ from
        // what the clock would be corrected to.
        ZoneId zone = session.map(s -> s.settings().zone()).orElse(ZoneId.systemDefault());
        String realTime = LocalDateTime.now(zone).format(TIME_FORMAT);

        // The filter ignores the session and tests the precomputed flag, so the current tick is
        // read only when bound and not failed; otherwise the fallback text is chosen by
        // bindFailed.
        String mcTicks = session
                .filter(s -> clockActive)
                .map(s -> Long.toString(s.clockService().getCurrentTick()))
                .orElse(bindFailed
                        ? "n/a (bind failed, FutureProofMode swallowed the error -- see server log)"
                        : "n/a (Overworld not bound)");

        // Passing false keeps these lines private to the caller instead of echoing them to other
        // operators.
        source.sendSuccess(() -> Component.literal("=== Real Clock Seasons status ==="), false);
        source.sendSuccess(() -> Component.literal("Enabled: " + enabled), false);
        source.sendSuccess(() -> Component.literal("Real time (" + zone + "): " + realTime), false);
        source.sendSuccess(() -> Component.literal("Minecraft ticks (Overworld): " + mcTicks), false);
        source.sendSuccess(() -> Component.literal("Overworld bound: " + clockActive
                + (bindFailed ? " (bind failed, FutureProofMode active -- addon inactive this run)" : "")), false);
        source.sendSuccess(() -> Component.literal("Registered ClockCorrectionListeners: " + listenerCount
                + " (see RegisterClockCorrectionListenersEvent)"), false);

        // Reaching here always counts as success, even when the addon is disabled or unbound.
        return 1;
    }

    private static int sync(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();

        Optional<RealClockSession> session = RuntimeManager.current();

        // The checks must stay in this order, because session.get() on an empty Optional throws
        // before the later checks could run.
        if (session.isEmpty()) {
            source.sendFailure(Component.literal("Real Clock Seasons runtime is not active (server not fully started yet)."));
            return 0;
        }

        if (!session.get().isOverworldBound()) {
            source.sendFailure(Component.literal("Overworld is not bound yet."));
            return 0;
        }

        if (session.get().clockService().bindFailed()) {
            source.sendFailure(Component.literal("Overworld bind failed (FutureProofMode) -- the addon is inactive this run, sync skipped."));
            return 0;
        }

        session.get().forceSync();

        // Passing true also announces the forced sync to other operators and the server log.
        source.sendSuccess(() -> Component.literal("Real Clock Seasons: forced an immediate sync."), true);

        return 1;
    }

    /**
     * Makes the same RuntimeManager call that the addon's config listener makes, without first
     * checking whether a session exists.
     */
    private static int reload(CommandContext<CommandSourceStack> ctx) {
        RuntimeManager.reload();

        ctx.getSource().sendSuccess(() -> Component.literal("Real Clock Seasons: configuration reloaded."), true);

        return 1;
    }

    private static int toggleDebug(CommandContext<CommandSourceStack> ctx) {
        // The new value is derived from the wrapper's live flag, not from the config. Because the
        // config listener copies DebugLogging back on every load or reload, a later config reload
        // undoes this toggle.
        boolean newValue = !WelviRaLog.get().isDebugEnabled();

        WelviRaLog.get().setDebugEnabled(newValue);

        ctx.getSource().sendSuccess(() -> Component.literal("Real Clock Seasons: debug logging "
                + (newValue ? "enabled" : "disabled")
                + " (runtime-only; edit DebugLogging in the config file to persist across restarts)."), true);

        return 1;
    }
}
