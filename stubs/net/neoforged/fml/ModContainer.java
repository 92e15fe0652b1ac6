package net.neoforged.fml;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for NeoForge's ModContainer: a loaded mod and its config files, read and written by NightConfig. */
public class ModContainer {

    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    /** Reads config/MODID-TYPE.toml into the spec, then writes it back whole, comments included. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        // Loads at once, unlike NeoForge, whose registered configs load later.
        Path path = Path.of("config", modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        path.getParent().toFile().mkdirs();
        try (CommentedFileConfig file = CommentedFileConfig.builder(path).sync().preserveInsertionOrder().build()) {
            file.load();
            spec.correct(file);
            file.save();
        }
    }

}
