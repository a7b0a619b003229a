package net.cydanor.slimebounce;

import net.fabricmc.api.ModInitializer;

/**
 * Fabric calls this entrypoint on both the physical client and the dedicated server.
 */
public class BounceSlime implements ModInitializer {
	@Override
	public void onInitialize() {
	}
}
