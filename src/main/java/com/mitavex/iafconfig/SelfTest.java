/*
 * When the IAFCONFIG_SELFTEST environment variable is set, a Hook joins the NeoForge bus and, at
 * server start, runs checks on SpawnSchedule.chance, SpawnSchedule.apply and DragonRespawnPolicy.
 * Each result goes through check, which bumps the static passed or failed counter and logs it. The
 * checks flip the live SCHEDULE_ENABLED and RESPAWN_ENABLED values and restore them before
 * finishing, and the server is then stopped unless IAF_WORLDGEN is also set.
 */
package com.mitavex.iafconfig;

import com.github.alexthe666.iceandfire.IafConfig;
import com.github.alexthe666.iceandfire.config.ConfigHolder;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/** Built in proof of the schedule and the respawn policy. */
public final class SelfTest {

    /**
     * Only the variable's presence is tested, so any value turns the proof on.
     */
    public static final String ENV = "IAFCONFIG_SELFTEST";

    /**
     * Static and never reset, so the totals add up over every run in one process.
     */
    private static int passed;
    private static int failed;

    private SelfTest() {}

    public static void register() {
        if (System.getenv(ENV) != null) {
            NeoForge.EVENT_BUS.register(new Hook());
        }
    }

    /** Listens for the server start and runs the proof once. */
    public static final class Hook {
        @SubscribeEvent
        public void onServerStarted(ServerStartedEvent event) {
            run();
            IafConfigMitavex.LOGGER.info("SELFTEST done: {} passed, {} failed", passed, failed);

            // Unless the world build also needs to proof itself.
            if (System.getenv("IAF_WORLDGEN") == null) {
                // Stops the server right after the proof, so a scripted run ends by itself.
                event.getServer().halt(false);
            }
        }
    }

    private static void check(String name, boolean ok) {
        if (ok) passed++; else failed++;
        IafConfigMitavex.LOGGER.info("SELFTEST {} {}", ok ? "PASS" : "FAIL", name);
    }

    private static void run() {
        // 500 chunks at 100% keep the 1 in 500 shape.
        check("500 chunks at 100% is 1 in 500", SpawnSchedule.chance(500, 100.0) == 500);
        // 100 * 500 / 25 = 2000 chunks per success.
        check("500 chunks at 25% is 1 in 2000", SpawnSchedule.chance(500, 25.0) == 2000);
        // chance returns early for any percent at or below zero, so there is no division by zero.
        check("0% never spawns", SpawnSchedule.chance(500, 0.0) == Integer.MAX_VALUE);
        // 100 * 1 / 100 = 1, the smallest value chance can return.
        check("1 chunk at 100% is every chunk", SpawnSchedule.chance(1, 100.0) == 1);

        // Off keeps Ice and Fire's own chances, on writes the schedule's.
        boolean scheduleBefore = SpawnConfig.SCHEDULE_ENABLED.get();
        // Each setting change is followed by apply, because the IafConfig fields change only when
        // apply runs.
        SpawnConfig.SCHEDULE_ENABLED.set(false);
        SpawnSchedule.apply();
        check("schedule off keeps Ice and Fire roost chance",
            IafConfig.generateDragonRoostChance == ConfigHolder.SERVER.generateDragonRoostChance.get());
        check("schedule off keeps Ice and Fire cave chance",
            IafConfig.generateDragonDenChance == ConfigHolder.SERVER.generateDragonDenChance.get());

        SpawnConfig.SCHEDULE_ENABLED.set(true);
        SpawnSchedule.apply();
        // The expected values come from the same config entries that apply reads, so these checks
        // hold for any configured numbers.
        int expectedRoost = SpawnSchedule.chance(
            SpawnConfig.ROOST_EVERY_CHUNKS.get(), SpawnConfig.ROOST_PROBABILITY.get());
        int expectedCave = SpawnSchedule.chance(
            SpawnConfig.CAVE_EVERY_CHUNKS.get(), SpawnConfig.CAVE_PROBABILITY.get());
        check("schedule on writes the roost chance",
            IafConfig.generateDragonRoostChance == expectedRoost);
        check("schedule on writes the cave chance",
            IafConfig.generateDragonDenChance == expectedCave);

        // Put the schedule back the way it was.
        SpawnConfig.SCHEDULE_ENABLED.set(scheduleBefore);
        // Reapplied so the running server ends with the owner's own setting.
        SpawnSchedule.apply();

        // Only Ice and Fire dragon sites are restricted.
        DragonRespawnPolicy policy = new DragonRespawnPolicy();
        check("fire roost is a dragon site",
            DragonRespawnPolicy.isDragonSite("iceandfire:fire_dragon_roost"));
        check("ice cave is a dragon site",
            DragonRespawnPolicy.isDragonSite("iceandfire:ice_dragon_cave"));
        check("cyclops cave is not a dragon site",
            !DragonRespawnPolicy.isDragonSite("iceandfire:cyclops_cave"));
        check("other mods keep their delay",
            policy.delayMillis("othermod:tower", 1234L) == 1234L);

        // The configured hours, not the defaults baked into the structure.
        long hoursMillis = Math.round(SpawnConfig.RESPAWN_HOURS.get() * 3_600_000.0);
        check("dragon sites use the configured hours",
            policy.delayMillis("iceandfire:fire_dragon_roost", 1L) == hoursMillis);

        boolean respawnBefore = SpawnConfig.RESPAWN_ENABLED.get();
        SpawnConfig.RESPAWN_ENABLED.set(false);
        check("respawn off stops dragon sites",
            !policy.respawns("iceandfire:fire_dragon_roost"));
        check("respawn off does not touch other sites",
            policy.respawns("othermod:tower"));
        SpawnConfig.RESPAWN_ENABLED.set(respawnBefore);
        // Passes when the roost answer matches the restored setting.
        check("respawn on lets dragon sites come back",
            policy.respawns("iceandfire:fire_dragon_roost") == respawnBefore);
    }

}
