/*
 * Drives the mod end to end: a once-only load deletes the config file, constructs the mod through
 * MinecraftServer.load and checks the file was written. Each test then works on static state that
 * persists between tests: the SpawnConfig values, IafConfig's public chance fields and the policy
 * held by SiteRespawns. After every test, putBack deletes the file and re-reads it so each setting
 * returns to its default, then starts a server so that, under the defaults, Ice and Fire's own
 * chances go back into IafConfig. The self-test case instead runs the server in a child JVM and
 * reads its output.
 */
package com.mitavex.iafconfig;

import static org.junit.jupiter.api.Assertions.*;

import com.github.alexthe666.iceandfire.IafConfig;
import com.github.alexthe666.iceandfire.config.ConfigHolder;
import com.mitavex.api.server.respawn.SiteRespawns;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What the mod does, through the mod as the stand-in server loads it (working folder: target/). */
class IafConfigMitavexTest {

    private static final Path FILE = Path.of("config", IafConfigMitavex.MODID + "-common.toml");
    /**
     * Read once at class load, and no test changes ConfigHolder, so these stay the chances a
     * server start must restore when the schedule is off.
     */
    private static final int IAF_ROOST = ConfigHolder.SERVER.generateDragonRoostChance.get();
    private static final int IAF_CAVE = ConfigHolder.SERVER.generateDragonDenChance.get();

    @BeforeAll
    static void load() throws Exception {
        // Deleting first means the check below proves this load wrote the file, rather than
        // finding one left from an earlier run.
        Files.deleteIfExists(FILE);
        MinecraftServer.load(IafConfigMitavex.class);
        assertTrue(Files.exists(FILE), "loading the mod writes its config file");
    }

    /** A fresh file gives the defaults back, and a server start Ice and Fire's values. */
    @AfterEach
    void putBack() throws Exception {
        Files.deleteIfExists(FILE);
        readConfig();
        // The start runs after the re-read, so it acts on default settings and undoes any chance a
        // test planted in IafConfig.
        new MinecraftServer().start();
    }

    private static void readConfig() {
        new ModContainer(IafConfigMitavex.MODID).registerConfig(ModConfig.Type.COMMON, SpawnConfig.SPEC);
    }

    @Test
    void loadingRegistersConfigScheduleAndPolicy() {
        assertInstanceOf(DragonRespawnPolicy.class, SiteRespawns.policy());
        // A planted value that a start with default settings must overwrite, showing the mod
        // reacts to server start.
        IafConfig.generateDragonRoostChance = 7;
        new MinecraftServer().start();
        assertEquals(IAF_ROOST, IafConfig.generateDragonRoostChance);
    }

    @Test
    void configFileIsWrittenThenReadKeepingDefaultsForBadValues() throws Exception {
        String written = Files.readString(FILE);
        // The file must carry a section comment, a default, a section header and a range line of
        // the kind defineInRange adds to a comment.
        for (String part : new String[] {"#Dragon spawn schedule", "roost_every_chunks = 500", "[respawn]", "#Range: 0.01 ~ 720.0"}) {
            assertTrue(written.contains(part), part);
        }
        // 25 is a whole number for a decimal setting, "no" is a string for a boolean and 0 is
        // outside the hours range, so only the first two settings survive correction.
        Files.writeString(FILE, "[spawn_schedule]\nroost_probability_percent = 25\ncave_every_chunks = 300\n"
            + "[respawn]\nenabled = \"no\"\nhours = 0\n");
        readConfig();
        // The integer 25 is widened to 25.0 by the spec's Double conversion before the range test,
        // so it is kept.
        assertEquals(25.0, SpawnConfig.ROOST_PROBABILITY.get());
        assertEquals(300, SpawnConfig.CAVE_EVERY_CHUNKS.get());
        // The string "no" fails the Boolean type check, so the default true is used.
        assertEquals(true, SpawnConfig.RESPAWN_ENABLED.get());
        // Correction writes the default back, so the rejected 0 is replaced in the file itself.
        assertTrue(Files.readString(FILE).contains("hours = 12.0"));
    }

    @Test
    void serverStartWritesTheScheduleWhenOnAndIceAndFiresValuesWhenOff() {
        SpawnConfig.SCHEDULE_ENABLED.set(true);
        SpawnConfig.ROOST_EVERY_CHUNKS.set(300);
        new MinecraftServer().start();
        assertEquals(300, IafConfig.generateDragonRoostChance);
        // The den chance was not set here, so it comes from the cave default.
        assertEquals(500, IafConfig.generateDragonDenChance);
        SpawnConfig.SCHEDULE_ENABLED.set(false);
        new MinecraftServer().start();
        assertEquals(IAF_ROOST, IafConfig.generateDragonRoostChance);
        assertEquals(IAF_CAVE, IafConfig.generateDragonDenChance);
    }

    @Test
    void everyHundredthTickWritesTheValuesAgain() {
        MinecraftServer server = new MinecraftServer();
        IafConfig.generateDragonDenChance = 7;
        for (int tick = 1; tick < 100; tick++) server.tick();
        // Ticks 1 to 99 leave the planted 7 alone.
        assertEquals(7, IafConfig.generateDragonDenChance);
        server.tick();
        // The hundredth tick writes Ice and Fire's value back, as settings are at their defaults.
        assertEquals(IAF_CAVE, IafConfig.generateDragonDenChance);
    }

    @Test
    void chanceRule() {
        // The expectations fit every-chunks times 100 over the percent: 500*100/25 = 2000, and
        // 1*100/40 = 2.5 ends as 3.
        assertEquals(2000, SpawnSchedule.chance(500, 25.0));
        assertEquals(3, SpawnSchedule.chance(1, 40.0));
        // A negative percent, or a result past int range such as 100000*100/0.001, gives
        // Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, SpawnSchedule.chance(500, -5.0));
        assertEquals(Integer.MAX_VALUE, SpawnSchedule.chance(100000, 0.001));
        // A percent above 100 counts as 100, and a count below 1 counts as 1: -3 at 50 gives 2,
        // and 0 at 100 gives 1.
        assertEquals(500, SpawnSchedule.chance(500, 150.0));
        assertEquals(2, SpawnSchedule.chance(-3, 50.0));
        assertEquals(1, SpawnSchedule.chance(0, 100.0));
    }

    @Test
    void dragonSitesFollowRespawnSettingsOtherSitesKeepTheirs() {
        SiteRespawns.Policy policy = SiteRespawns.policy();
        SpawnConfig.RESPAWN_HOURS.set(0.5);
        // 0.5 hours is 30 * 60 * 1000 = 1,800,000 ms, and the registered 1 ms plays no part for a
        // dragon site.
        assertEquals(1_800_000L, policy.delayMillis("iceandfire:ice_dragon_cave", 1L));
        SpawnConfig.RESPAWN_ENABLED.set(false);
        assertFalse(policy.respawns("iceandfire:fire_dragon_roost"));
        // A non-dragon Ice and Fire feature and a dragon-like id from another namespace keep
        // respawning with their registered delay, even with respawn off.
        for (String other : new String[] {"iceandfire:cyclops_cave", "othermod:ice_dragon_lair"}) {
            assertTrue(policy.respawns(other), other);
            assertEquals(1234L, policy.delayMillis(other, 1234L), other);
        }
    }

    @Test
    void selfTestPassesThenHaltsUnlessWorldgen() throws Exception {
        // Without IAF_WORLDGEN the child server must halt itself after the self-test, within 30
        // seconds.
        Process halts = startWithSelfTest(false);
        boolean halted = halts.waitFor(30, TimeUnit.SECONDS);
        // Destroy before asserting, so a hung child does not outlive the test.
        if (!halted) halts.destroy();
        assertTrue(halted);
        // Read after exit; stderr is merged into this stream, so both outputs are checked.
        String log = new String(halts.getInputStream().readAllBytes());
        assertTrue(log.contains("Ice and Fire Config Mitavex loaded\n") && log.contains("SELFTEST done: 16 passed, 0 failed"), log);
        assertFalse(log.contains("FAIL") || log.contains("ERROR"), log);

        Process keepsRunning = startWithSelfTest(true);
        BufferedReader lines = new BufferedReader(new InputStreamReader(keepsRunning.getInputStream()));
        // Reads until the summary line; a null line means the child closed its output first, which
        // fails the assertion.
        for (String line = ""; !line.contains("SELFTEST done"); line = lines.readLine()) assertNotNull(line);
        // Still running a second after the summary shows that, with IAF_WORLDGEN set, the server
        // keeps going.
        assertFalse(keepsRunning.waitFor(1, TimeUnit.SECONDS));
        keepsRunning.destroy();
    }

    private static Process startWithSelfTest(boolean worldgen) throws Exception {
        // Same java binary and classpath, running MinecraftServer.main with the mod class as
        // args[0], so the child loads the mod as load() does here.
        ProcessBuilder server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
            System.getProperty("java.class.path"), MinecraftServer.class.getName(), IafConfigMitavex.class.getName());
        // A separate working folder keeps the child's config file apart from the one these tests
        // read.
        server.directory(Files.createDirectories(Path.of("selftest")).toFile()).redirectErrorStream(true);
        server.environment().put(SelfTest.ENV, "1");
        // Removed explicitly because the child otherwise inherits this process's environment.
        if (worldgen) server.environment().put("IAF_WORLDGEN", "1"); else server.environment().remove("IAF_WORLDGEN");
        return server.start();
    }

}
