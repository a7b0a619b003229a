// Stand-in for Minecraft's world: client or server side, and sounds printed instead of played.
package net.minecraft;

public class class_1937 {
	private final boolean client;

	public class_1937(boolean client) {
		this.client = client;
	}

	public boolean method_8608() {
		return client;
	}

	public void method_8396(class_1297 except, class_2338 pos, class_3417 sound, class_3419 category, float volume, float pitch) {
		System.out.println("sound " + sound + " (" + category + ") at " + pos);
	}
}
