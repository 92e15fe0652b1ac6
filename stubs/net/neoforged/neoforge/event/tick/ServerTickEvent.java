package net.neoforged.neoforge.event.tick;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.event.server.ServerLifecycleEvent;

/** Stand-in for NeoForge's ServerTickEvent: Post comes after each server tick. */
public abstract class ServerTickEvent extends ServerLifecycleEvent {

    protected ServerTickEvent(MinecraftServer server) {
        super(server);
    }

    /**
     * NeoForge also has ServerTickEvent.Pre; this stub posts only Post.
     */
    public static class Post extends ServerTickEvent {
        public Post(MinecraftServer server) {
            super(server);
        }
    }

}
