/*
 * Client-side Fabric entry point whose empty initializer registers nothing on the client.
 */
package net.cydanor.slimebounce.client;

import net.fabricmc.api.ClientModInitializer;

public class BounceSlimeClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
	}
}
