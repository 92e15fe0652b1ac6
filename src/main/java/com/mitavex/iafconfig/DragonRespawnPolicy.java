package com.mitavex.iafconfig;

import com.mitavex.api.server.respawn.SiteRespawns;

/** Respawn policy for the Ice and Fire dragon sites. */
public final class DragonRespawnPolicy implements SiteRespawns.Policy {

    /** True for the roost and cave of each dragon element. */
    public static boolean isDragonSite(String configuredFeatureId) {
        // Any Ice and Fire id containing "_dragon" counts, so "iceandfire:fire_dragon_roost"
        // matches and "iceandfire:cyclops_cave" does not. A null id throws.
        return configuredFeatureId.startsWith("iceandfire:") && configuredFeatureId.contains("_dragon");
    }

    @Override
    public boolean respawns(String configuredFeatureId) {
        // Sites owned by other mods keep the registered choice.
        return !isDragonSite(configuredFeatureId) || SpawnConfig.RESPAWN_ENABLED.get();
    }

    @Override
    public long delayMillis(String configuredFeatureId, long registeredDelayMillis) {
        // Other sites get their registered delay back unchanged.
        if (!isDragonSite(configuredFeatureId)) return registeredDelayMillis;
        // Real time hours turned into milliseconds.
        return Math.round(SpawnConfig.RESPAWN_HOURS.get() * 60.0 * 60.0 * 1000.0);
    }

}
