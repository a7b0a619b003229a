// Stand-in for Minecraft's server: made on a world folder, it runs the SERVER_STARTING listeners in start().
package net.minecraft.server;

import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_5218;

public class MinecraftServer {
	private final Path worldFolder;

	public MinecraftServer(Path worldFolder) {
		this.worldFolder = worldFolder;
	}

	public Path method_27050(class_5218 path) {
		return worldFolder.resolve(path.relativePath());
	}

	public void start() {
		ServerLifecycleEvents.SERVER_STARTING.listeners().forEach(listener -> listener.onServerStarting(this));
	}
}
