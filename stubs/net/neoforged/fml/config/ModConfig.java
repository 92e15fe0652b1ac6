package net.neoforged.fml.config;

/** Stand-in for NeoForge's ModConfig: the kinds of config file a mod registers. */
public final class ModConfig {

    /**
     * NeoForge also has CLIENT and SERVER types.
     */
    public enum Type { COMMON }

    private ModConfig() {}

}
