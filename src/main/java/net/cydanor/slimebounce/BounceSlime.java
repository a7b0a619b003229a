/*
 * Fabric entry point that registers Config.load to run whenever a server begins starting.
 */
package net.cydanor.slimebounce;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

public class BounceSlime implements ModInitializer {
	@Override
	public void onInitialize() {
		ServerLifecycleEvents.SERVER_STARTING.register(Config::load);
	}
}
