/*
 * Builds the mod's config spec in one static initializer with two sections, spawn_schedule and
 * respawn, each wrapped in a push and pop pair, so both can hold a key named enabled without a
 * clash. SpawnSchedule and DragonRespawnPolicy read the values through get(), and SelfTest changes
 * some of them through set() while it runs. SPEC is registered as a COMMON config by the mod's
 * constructor.
 */
package com.mitavex.iafconfig;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Dragon spawn schedule and dragon site respawn settings.
 *
 * The schedule is off by default, so a fresh install keeps Ice and Fire's
 * own spawn chances.
 */
public final class SpawnConfig {

    /**
     * Set only at the end of the static block, once every value has been defined.
     */
    public static final ModConfigSpec SPEC;

    //1 en 500 es la probabilidad sigue igual (0 es desactivado)
    public static final ModConfigSpec.ConfigValue<Boolean> SCHEDULE_ENABLED;
    /**
     * Range 1 to 100000; with 100000 chunks at 1%, chance gives 10,000,000.
     */
    public static final ModConfigSpec.ConfigValue<Integer> ROOST_EVERY_CHUNKS;
    /**
     * Range 0 to 100; 0 makes chance return Integer.MAX_VALUE.
     */
    public static final ModConfigSpec.ConfigValue<Double> ROOST_PROBABILITY;
    public static final ModConfigSpec.ConfigValue<Integer> CAVE_EVERY_CHUNKS;
    public static final ModConfigSpec.ConfigValue<Double> CAVE_PROBABILITY;

    //Cuando todos esten muertos por un tiempo se generan.
    public static final ModConfigSpec.ConfigValue<Boolean> RESPAWN_ENABLED;
    /**
     * Range 0.01 to 720 hours; 0.01 hours is 36,000 ms in delayMillis, and 720 hours is
     * 2,592,000,000 ms, which still fits because the delay is a long.
     */
    public static final ModConfigSpec.ConfigValue<Double> RESPAWN_HOURS;

    static {
        // A comment placed before push belongs to that section, and one placed before define
        // belongs to that key.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.comment(
                "Dragon spawn schedule / Programador de aparicion de dragones",
                "Off (default): Ice and Fire uses its own chances. On: roosts and caves use the values below.",
                "Apagado (por defecto): Ice and Fire usa sus propias probabilidades. Encendido: nidos y cuevas usan estos valores.",
                "Only new chunks are affected / Solo afecta a chunks nuevos.",
                "Example / Ejemplo: every_chunks = 500 and probability_percent = 25 -> one attempt every 500 chunks that works one time in four.")
                .push("spawn_schedule");

        //Apagado por defecto.
        SCHEDULE_ENABLED = b.comment("Turn the schedule on / Activar el programador")
                .define("enabled", false);

        ROOST_EVERY_CHUNKS = b
                .comment("One dragon roost attempt every this many chunks / Un intento de nido cada tantos chunks")
                .defineInRange("roost_every_chunks", 500, 1, 100000, Integer.class);
        ROOST_PROBABILITY = b
                .comment("Percent chance that a roost attempt places a roost (100 = always, 0 = never) / Probabilidad en % de que el intento ponga un nido")
                .defineInRange("roost_probability_percent", 100.0, 0.0, 100.0, Double.class);

        CAVE_EVERY_CHUNKS = b
                .comment("One dragon cave attempt every this many chunks / Un intento de cueva cada tantos chunks")
                .defineInRange("cave_every_chunks", 500, 1, 100000, Integer.class);
        CAVE_PROBABILITY = b
                .comment("Percent chance that a cave attempt places a cave (100 = always, 0 = never) / Probabilidad en % de que el intento ponga una cueva")
                .defineInRange("cave_probability_percent", 100.0, 0.0, 100.0, Double.class);
        // Back to the root, so respawn becomes a sibling section and not a child of
        // spawn_schedule.
        b.pop();

        //Despues de un tiempo para que si acabo con todos que genere de nuevo.
        b.comment(
                "Dragon site respawn / Reaparicion de sitios de dragon",
                "A roost or cave comes back (structure and dragon) after its dragon dies or is tamed.",
                "Un nido o cueva vuelve (estructura y dragon) despues de que su dragon muere o es domesticado.")
                .push("respawn");

        //Encendido por defecto.
        RESPAWN_ENABLED = b.comment("Sites come back / Los sitios reaparecen")
                .define("enabled", true);

        //Tiempo real
        RESPAWN_HOURS = b.comment("Real-time hours before a site comes back / Horas reales antes de que el sitio vuelva")
                .defineInRange("hours", 12.0, 0.01, 720.0, Double.class);
        // Every push is matched by a pop before build.
        b.pop();

        SPEC = b.build();
    }

    /**
     * Holds only static values, so no instance is ever made.
     */
    private SpawnConfig() {}

}
