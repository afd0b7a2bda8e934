/*
 * Builds the addon's common ModConfigSpec in a static initializer and exposes each key as a public
 * static handle that other code reads with get(). Every handle is assigned between push and pop,
 * and SPEC is built only after the last define. A key defined after build() would therefore not be
 * part of the spec.
 */
package com.welvira.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Configuration for the addon, registered as a common config. A fresh install starts disabled
 * ({@code Enabled = false}); an operator opts in by setting {@code Enabled} to {@code true}.
 */
public final class WelviRaConfig {

    /**
     * The addon's config listener compares an event's spec to this instance by identity to ignore
     * other mods' configs.
     */
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue enabled;
    /**
     * Bounded to 1..72000 below, so the Scheduler, which rejects intervals under 1, never receives
     * zero from here; 72000 ticks is one real hour at 20 TPS.
     */
    public static final ModConfigSpec.IntValue syncIntervalTicks;
    public static final ModConfigSpec.BooleanValue useSystemTimeZone;
    /**
     * A plain string with no validator in this class, so any text is accepted into the file; zone
     * parsing happens wherever the value is read.
     */
    public static final ModConfigSpec.ConfigValue<String> customTimeZone;
    public static final ModConfigSpec.BooleanValue enableSleepFreeze;
    /**
     * Read on every config load or reload and pushed into the logging wrapper, overriding any
     * runtime toggle.
     */
    public static final ModConfigSpec.BooleanValue debugLogging;
    public static final ModConfigSpec.BooleanValue syncOnJoin;
    public static final ModConfigSpec.BooleanValue syncOnServerStart;
    public static final ModConfigSpec.BooleanValue futureProofMode;

    static {
        // All defines go through this single builder, whose state is what build() turns into SPEC.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Nests every key under a WelviRa section; the matching pop() must come before
        // build().
        builder.push("WelviRa");

        enabled = builder
                .comment(
                        "Master switch. If false, this addon does nothing at all -- no clock writes, no",
                        "commands beyond /welvira status, no sleep behavior changes. Equivalent to not",
                        "having the mod installed, minus the detection/status reporting."
                )
                .define("Enabled", false);

        // For example, the value 200 fires once every 10 real seconds at 20 TPS.
        syncIntervalTicks = builder
                .comment(
                        "How often, in game ticks (20 ticks = 1 real second), the Overworld clock is",
                        "corrected to match real time. Lower values track real time more tightly at the",
                        "cost of slightly more frequent WorldClock writes; higher values drift further",
                        "between corrections. 20 ticks (every real second) is the default used throughout",
                        "this addon's own validation runs."
                )
                .defineInRange("SyncIntervalTicks", 20, 1, 72000);

        useSystemTimeZone = builder
                .comment(
                        "If true, real time is read using the server's own system time zone and",
                        "CustomTimeZone below is ignored. Set to false to pin the addon to a specific",
                        "time zone regardless of what machine the server runs on."
                )
                .define("UseSystemTimeZone", true);

        // The default matches the first example zone in the comment text, so an operator who only
        // flips UseSystemTimeZone to false gets that zone.
        customTimeZone = builder
                .comment(
                        "Only used when UseSystemTimeZone is false. Any valid java.time.ZoneId, e.g.",
                        "\"America/Bogota\" or \"Europe/Madrid\". An invalid value falls back to the",
                        "system default zone with a logged warning -- it never prevents the server from",
                        "starting."
                )
                .define("CustomTimeZone", "America/Bogota");

        enableSleepFreeze = builder
                .comment(
                        "If true, sleeping in the Overworld never moves the WorldClock forward -- the",
                        "real-time sync remains the only thing that advances it. Players still wake up,",
                        "phantoms/insomnia and rain-clearing still behave normally; only the vanilla",
                        "\"skip to morning\" time jump is suppressed. Has no effect if Enabled is false."
                )
                .define("EnableSleepFreeze", true);

        debugLogging = builder
                .comment(
                        "Enables verbose [WelviRa][DEBUG] log lines (per-correction detail, listener",
                        "notifications, command internals). Independent of the server's log4j2 level",
                        "configuration -- this is a mod-level on/off switch on top of that."
                )
                .define("DebugLogging", false);

        syncOnJoin = builder
                .comment(
                        "If true, a player logging in triggers an immediate clock correction (bypassing",
                        "SyncIntervalTicks' throttling) instead of waiting for the next scheduled cycle."
                )
                .define("SyncOnJoin", true);

        syncOnServerStart = builder
                .comment(
                        "If true, the Overworld clock is corrected immediately once bound at server",
                        "startup, instead of waiting for the first scheduled cycle (which in practice is",
                        "nearly immediate too, but this makes the intent explicit and independent of",
                        "SyncIntervalTicks)."
                )
                .define("SyncOnServerStart", true);

        // Defaults to false, so a bind failure is not swallowed unless an operator opts in.
        futureProofMode = builder
                .comment(
                        "When true, NeoForgeClockService treats unexpected failures while binding to the",
                        "Overworld's WorldClock/ServerClockManager (e.g. from a future Minecraft/NeoForge",
                        "version changing that API) as non-fatal: it logs the error and leaves the addon",
                        "inactive for that server run instead of propagating the exception. When false",
                        "(default), such a failure is not swallowed, since a loud failure during",
                        "development is more useful than a silently inactive addon."
                )
                .define("FutureProofMode", false);

        // Closes the WelviRa section opened by push(); without it the builder would still be
        // nested when build() runs.
        builder.pop();

        // Assigned last, after every value handle exists, so the spec holds all nine keys.
        SPEC = builder.build();
    }

    /**
     * Only the static fields are used, so instances are never created.
     */
    private WelviRaConfig() {
    }
}
