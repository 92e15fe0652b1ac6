package com.mitavex.iafconfig;

import com.mitavex.api.server.respawn.SiteRespawns;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ice and Fire Config Mitavex.
 *
 * Schedules dragon sites and brings them back after their dragon is gone.
 */
@Mod(IafConfigMitavex.MODID)
public class IafConfigMitavex {

    public static final String MODID = "iceandfire_config_mitavex";

    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public IafConfigMitavex(IEventBus modBus, ModContainer container) {
        // The config is COMMON, so the same values apply on client and server.
        container.registerConfig(ModConfig.Type.COMMON, SpawnConfig.SPEC);

        // Server start and tick events are posted on NeoForge.EVENT_BUS, not on the mod bus, so
        // the schedule listens there.
        NeoForge.EVENT_BUS.register(new SpawnSchedule());
        // The policy holds no state, so one instance serves every site.
        SiteRespawns.setPolicy(new DragonRespawnPolicy());

        // IAFCONFIG_SELFTEST proves the schedule, then stops the server.
        SelfTest.register();

        LOGGER.info("Ice and Fire Config Mitavex loaded");
    }

}
