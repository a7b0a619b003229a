// Example: Minecraft's part of a bounce. Run with the stubs jar as -javaagent and the mod on the
// class path; arguments: world folder, bouncer (player, item or slime), fall speed, slime size.
package net.minecraft;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public class Example {
	public static void main(String[] args) {
		new MinecraftServer(Path.of(args[0])).start();
		class_3218 world = new class_3218();
		class_1621 slime = new class_1621(world, new class_2338(0, 64, 0), Integer.parseInt(args[3]));
		class_2338 above = new class_2338(1, 65, 0);
		class_1297 bouncer = switch (args[1]) {
			case "player" -> new class_1309(world, above);
			case "item" -> new class_1297(world, above);
			case "slime" -> new class_1621(world, above, 1);
			default -> throw new IllegalArgumentException("bouncer must be player, item or slime: " + args[1]);
		};
		double fallSpeed = Double.parseDouble(args[2]);
		for (int push = 1; push <= 10 && !slime.isRemoved(); push++) {
			class_243 motion = bouncer.method_18798();
			bouncer.method_18800(motion.field_1352, -fallSpeed, motion.field_1350);
			slime.method_5697(bouncer);
			motion = bouncer.method_18798();
			System.out.println("push " + push + ": vertical " + motion.field_1351 + ", horizontal " + motion.field_1352 + " " + motion.field_1350 + ", slime removed: " + slime.isRemoved());
		}
	}
}
