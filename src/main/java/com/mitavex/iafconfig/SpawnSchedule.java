package com.mitavex.iafconfig;

import com.github.alexthe666.iceandfire.IafConfig;
import com.github.alexthe666.iceandfire.config.ConfigHolder;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Writes the schedule chances into Ice and Fire's config values.
 *
 * When the schedule is off, the values Ice and Fire read from its own
 * config are written back, so toggling it never leaves stale numbers behind.
 */
public final class SpawnSchedule {

    /** How often the values get written again (ticks). */
    private static final int REAPPLY_TICKS = 5 * 20;

    /** Average number of chunks between successful attempts. */
    public static int chance(int everyChunks, double percent) {
        // This covers zero and below, and also avoids a division by zero.
        if (percent <= 0.0) return Integer.MAX_VALUE;
        // everyChunks below 1 is treated as 1, and percent is capped at 100. For example, 500 at
        // 25 gives 2000.
        double value = (100.0 * Math.max(1, everyChunks)) / Math.min(100.0, percent);
        // The result is rounded, then clamped to the range 1 to Integer.MAX_VALUE. For example,
        // 100000 at 0.001 gives 1e10, which is clamped.
        return (int) Math.max(1L, Math.min(Integer.MAX_VALUE, Math.round(value)));
    }

    /** Applies the file to Ice and Fire's live chance values. */
    public static void apply() {
        if (SpawnConfig.SCHEDULE_ENABLED.get()) {
            IafConfig.generateDragonRoostChance = chance(
                SpawnConfig.ROOST_EVERY_CHUNKS.get(), SpawnConfig.ROOST_PROBABILITY.get());
            IafConfig.generateDragonDenChance = chance(
                SpawnConfig.CAVE_EVERY_CHUNKS.get(), SpawnConfig.CAVE_PROBABILITY.get());
        } else {
            // These are read from Ice and Fire's own config, so switching off restores its
            // numbers.
            IafConfig.generateDragonRoostChance = ConfigHolder.SERVER.generateDragonRoostChance.get();
            IafConfig.generateDragonDenChance = ConfigHolder.SERVER.generateDragonDenChance.get();
        }
    }

    /** Writes the values before any world is generated. */
    @SubscribeEvent
    public void onServerAboutToStart(ServerAboutToStartEvent event) {
        apply();
        IafConfigMitavex.LOGGER.info("Dragon spawn schedule {}: roost 1 in {}, cave 1 in {} chunks",
            SpawnConfig.SCHEDULE_ENABLED.get() ? "on" : "off",
            IafConfig.generateDragonRoostChance,
            IafConfig.generateDragonDenChance);
    }

    /** Puts the schedule back now and then. */
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // Every 100 ticks, which is 5 seconds at 20 ticks per second, the values are written
        // again.
        if (event.getServer().getTickCount() % REAPPLY_TICKS == 0) {
            apply();
        }
    }

}
