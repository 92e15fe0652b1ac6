package net.minecraft.server;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Stand-in for Minecraft's dedicated server with NeoForge's loader: constructs the mod class named
 * in args[0], posts the server start events, then ticks 20 times a second until halted.
 */
public class MinecraftServer {

    private int tickCount;
    private volatile boolean running = true;

    public static void main(String[] args) throws Exception {
        load(Class.forName(args[0]));
        MinecraftServer server = new MinecraftServer();
        server.start();
        while (server.running) {
            Thread.sleep(50);
            server.tick();
        }
    }

    /** Constructs a @Mod class as NeoForge does, with its own mod bus and container. */
    public static void load(Class<?> modClass) throws ReflectiveOperationException {
        String modId = modClass.getAnnotation(Mod.class).value();
        modClass.getConstructor(IEventBus.class, ModContainer.class)
            .newInstance(BusBuilder.builder().build(), new ModContainer(modId));
    }

    public void start() {
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void tick() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public int getTickCount() {
        return tickCount;
    }

    /**
     * waitForServer is ignored here; Minecraft's halt also waits for the server thread when it is
     * true.
     */
    public void halt(boolean waitForServer) {
        running = false;
    }

}
