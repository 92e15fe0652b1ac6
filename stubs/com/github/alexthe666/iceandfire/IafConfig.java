package com.github.alexthe666.iceandfire;

import com.github.alexthe666.iceandfire.config.ConfigHolder;

/** Stand-in for Ice and Fire's IafConfig: the live values world generation reads, copied from its config. */
public final class IafConfig {

    public static int generateDragonRoostChance = ConfigHolder.SERVER.generateDragonRoostChance.get();
    public static int generateDragonDenChance = ConfigHolder.SERVER.generateDragonDenChance.get();

    private IafConfig() {}

}
