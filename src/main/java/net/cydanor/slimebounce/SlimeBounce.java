/*
 * Common entry point whose initializer is empty, so no setup happens here.
 */
package net.cydanor.slimebounce;

import net.fabricmc.api.ModInitializer;

public class SlimeBounce implements ModInitializer {

	@Override
	public void onInitialize() {
	}
}
