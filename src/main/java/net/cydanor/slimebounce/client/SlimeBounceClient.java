/*
 * Client entry point with an empty initializer; no client setup happens here.
 */
package net.cydanor.slimebounce.client;

import net.fabricmc.api.ClientModInitializer;

public class SlimeBounceClient implements ClientModInitializer{

    @Override
    public void onInitializeClient() {
    }
}
