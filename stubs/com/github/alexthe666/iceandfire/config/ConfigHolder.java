/*
 * Never registered or loaded here, so both chances keep these defaults, unlike Ice and Fire.
 */
package com.github.alexthe666.iceandfire.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for Ice and Fire's ConfigHolder: its own server config's dragon roost and den chances. */
public final class ConfigHolder {

    public static final Server SERVER = new Server(new ModConfigSpec.Builder());

    private ConfigHolder() {}

    public static final class Server {
        public final ModConfigSpec.ConfigValue<Integer> generateDragonRoostChance;
        public final ModConfigSpec.ConfigValue<Integer> generateDragonDenChance;

        private Server(ModConfigSpec.Builder b) {
            generateDragonRoostChance = b.defineInRange("generateDragonRoostChance", 360, 1, 10000, Integer.class);
            generateDragonDenChance = b.defineInRange("generateDragonDenChance", 260, 1, 10000, Integer.class);
        }
    }

}
