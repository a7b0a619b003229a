// Stand-in for Minecraft's entity: only what the mod calls, plus what the example and tests need.
package net.minecraft;

public class class_1297 {
	private final class_1937 world;
	private final class_2338 pos;
	private final class_2945 dataTracker;
	private class_243 velocity = new class_243(0, 0, 0);
	private boolean removed;
	public double field_6017;
	public boolean field_64356;

	public class_1297(class_1937 world, class_2338 pos) {
		this.world = world;
		this.pos = pos;
		class_2945.class_9222 builder = new class_2945.class_9222();
		method_5693(builder);
		dataTracker = new class_2945(builder.values);
	}

	protected void method_5693(class_2945.class_9222 builder) {
	}

	public class_1937 method_73183() {
		return world;
	}

	public class_2338 method_24515() {
		return pos;
	}

	public class_2945 method_5841() {
		return dataTracker;
	}

	public class_243 method_18798() {
		return velocity;
	}

	public void method_18800(double x, double y, double z) {
		velocity = new class_243(x, y, z);
	}

	/**
	 * Only the other entity's horizontal velocity changes here, by 0.05 scaled along the offset.
	 * Minecraft's push moves both entities apart.
	 */
	public void method_5697(class_1297 other) {
		double dx = other.pos.x() - pos.x();
		double dz = other.pos.z() - pos.z();
		double distance = Math.max(Math.abs(dx), Math.abs(dz));
		if (distance > 0) {
			other.method_18800(other.velocity.field_1352 + dx / distance * 0.05, other.velocity.field_1351, other.velocity.field_1350 + dz / distance * 0.05);
		}
	}

	public void method_5768(class_3218 world) {
		removed = true;
	}

	public boolean isRemoved() {
		return removed;
	}
}
