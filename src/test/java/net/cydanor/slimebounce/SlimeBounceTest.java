/*
 * Runs the bounce and squash behaviour through the stub server, world and entities. Each test sets
 * the static Config fields, builds a slime at (0, 64, 0) and a bouncer one block up and one block
 * along x, then calls push. push gives the bouncer a downward velocity and lets the slime push it.
 * The resulting velocity shows whether a bounce happened or only the plain push, which adds 0.05
 * along x. The first test goes through server start and the properties file instead.
 */
package net.cydanor.slimebounce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1621;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SlimeBounceTest {
	private static final class_2338 BESIDE_SLIME = new class_2338(1, 65, 0);
	private final class_3218 world = new class_3218();

	/**
	 * Config holds static fields shared by every test, so each test starts from these values; a
	 * setting changed in one test would otherwise leak into the next.
	 */
	@BeforeEach
	void defaults() {
		Config.enableSlimeBouncing = true;
		Config.minBounceVelocity = 0.3;
		Config.bounceForceMultiplier = 1.0;
		Config.maxBounceVelocity = 0.0;
		Config.enableSlimeSquashing = true;
		Config.preventSlimeOnSlimeSquashing = true;
		Config.bounceSquashingCountMultiplier = 1.0;
		Config.enableVelocityBonusAfterSquashKillingSlime = true;
		Config.bonusSquashKillVelocityMultiplier = 1.25;
	}

	@Test
	void serverStartWritesDefaultsThenReadsEditedSettings(@TempDir Path worldFolder) throws Exception {
		Path file = worldFolder.resolve("serverconfig/slimebounce.properties");
		new MinecraftServer(worldFolder).start();
		String written = Files.readString(file);
		for (String line : List.of("enableSlimeBouncing=true", "minBounceVelocity=0.3", "bounceForceMultiplier=1.0",
				"maxBounceVelocity=0.0", "enableSlimeSquashing=true", "bounceSquashingCountMultiplier=1.0",
				"preventSlimeOnSlimeSquashing=true", "enableVelocityBonusAfterSquashKillingSlime=true",
				"bonusSquashKillVelocityMultiplier=1.25")) {
			// A newline on both sides means each setting must be a whole line and never the file's
			// first line.
			assertTrue(written.contains("\n" + line + "\n"), line);
		}
		assertEquals(11, written.lines().filter(line -> line.startsWith("# ")).count());

		// Only four keys are written, two of them unreadable: "abc" must fall back to the default
		// 0.3 and "yes" must read as false, while the five missing keys must be written back with
		// their defaults.
		Files.writeString(file, "bounceForceMultiplier=2.0\nmaxBounceVelocity=0.7\nminBounceVelocity=abc\nenableSlimeSquashing=yes\n");
		new MinecraftServer(worldFolder).start();
		assertEquals(2.0, Config.bounceForceMultiplier);
		assertEquals(0.7, Config.maxBounceVelocity);
		assertEquals(0.3, Config.minBounceVelocity);
		assertFalse(Config.enableSlimeSquashing);
		String rewritten = Files.readString(file);
		// The last key is checked without a trailing newline, so it may end the file.
		assertTrue(rewritten.contains("\nminBounceVelocity=0.3\n") && rewritten.contains("\nenableSlimeSquashing=false\n")
				&& rewritten.contains("\nbonusSquashKillVelocityMultiplier=1.25"), rewritten);
	}

	@Test
	void fallingLivingEntityBouncesOffSlime() {
		class_1309 player = new class_1309(world, BESIDE_SLIME);
		// A nonzero fall distance is set so the test can see the bounce reset it to 0.0.
		player.field_6017 = 3.0;
		// With a size 4 slime and a 0.5 fall, vertical speed flips to +0.5 at multiplier 1.0. x
		// stays 0.0 because the bounce replaces the stub's 0.05 push.
		class_243 motion = push(slime(world, 4), player, 0.5);
		assertEquals(0.5, motion.field_1351);
		assertEquals(0.0, motion.field_1352);
		assertEquals(0.0, player.field_6017);
		assertTrue(player.field_64356);
	}

	@Test
	void bounceIsShapedByEntityAndSettings() {
		// A non-living entity gets 0.4 from a 0.5 fall, where a living one gets 0.5.
		assertEquals(0.4, push(slime(world, 4), new class_1297(world, BESIDE_SLIME), 0.5).field_1351);
		Config.bounceForceMultiplier = 2.0;
		Config.maxBounceVelocity = 0.7;
		// 2.0 × 0.5 = 1.0 is capped at maxBounceVelocity 0.7; with the cap at 0.0 no limit applies
		// and 1.0 comes through.
		assertEquals(0.7, push(slime(world, 4), new class_1309(world, BESIDE_SLIME), 0.5).field_1351);
		Config.maxBounceVelocity = 0.0;
		assertEquals(1.0, push(slime(world, 4), new class_1309(world, BESIDE_SLIME), 0.5).field_1351);
	}

	@Test
	void otherCasesKeepTheNormalPush() {
		// 0.2 is under minBounceVelocity 0.3, -0.5 is moving up, the third world is client side,
		// and the last case has bouncing switched off; each must keep the plain push.
		assertPushedNotBounced(world, 0.2);
		assertPushedNotBounced(world, -0.5);
		assertPushedNotBounced(new class_1937(true), 0.5);
		Config.enableSlimeBouncing = false;
		assertPushedNotBounced(world, 0.5);
	}

	@Test
	void repeatedBouncesSquashSlime() {
		class_1621 slime = slime(world, 2);
		class_1309 player = new class_1309(world, BESIDE_SLIME);
		// One 0.5 bounce leaves 1.0 stored on a size 2 slime, which survives. The second bounce
		// squashes it, and the bouncer gets 0.5 × 1.25 = 0.625 from the kill bonus.
		push(slime, player, 0.5);
		assertEquals(1.0, ((SlimeBounceInterface) slime).getSlimeStoredBounceVelocity());
		assertFalse(slime.isRemoved());
		assertEquals(0.625, push(slime, player, 0.5).field_1351);
		assertTrue(slime.isRemoved());
	}

	@Test
	void squashingFollowsSettings() {
		Config.bounceSquashingCountMultiplier = 0.5;
		Config.enableVelocityBonusAfterSquashKillingSlime = false;
		class_1621 slime = slime(world, 2);
		// With the count multiplier halved, a size 2 slime is squashed by its first bounce, and
		// without the bonus the speed stays 0.5.
		assertEquals(0.5, push(slime, new class_1309(world, BESIDE_SLIME), 0.5).field_1351);
		assertTrue(slime.isRemoved());

		slime = slime(world, 1);
		// A slime bouncing on a slime stores nothing while preventSlimeOnSlimeSquashing is on;
		// once it is off, one bounce removes the size 1 slime, since the count multiplier is still
		// 0.5.
		push(slime, new class_1621(world, BESIDE_SLIME, 1), 0.5);
		assertEquals(0.0, ((SlimeBounceInterface) slime).getSlimeStoredBounceVelocity());
		Config.preventSlimeOnSlimeSquashing = false;
		push(slime, new class_1621(world, BESIDE_SLIME, 1), 0.5);
		assertTrue(slime.isRemoved());

		// With squashing off, nothing is stored and the slime is not removed.
		Config.enableSlimeSquashing = false;
		slime = slime(world, 1);
		push(slime, new class_1309(world, BESIDE_SLIME), 0.5);
		assertEquals(0.0, ((SlimeBounceInterface) slime).getSlimeStoredBounceVelocity());
		assertFalse(slime.isRemoved());
	}

	private static class_1621 slime(class_1937 world, int size) {
		return new class_1621(world, new class_2338(0, 64, 0), size);
	}

	private static class_243 push(class_1621 slime, class_1297 bouncer, double fallSpeed) {
		// Sideways velocity is reset to zero on each call, so the 0.05 the stub push adds never
		// carries over between pushes.
		bouncer.method_18800(0.0, -fallSpeed, 0.0);
		slime.method_5697(bouncer);
		return bouncer.method_18798();
	}

	private static void assertPushedNotBounced(class_1937 world, double fallSpeed) {
		class_243 motion = push(slime(world, 4), new class_1309(world, BESIDE_SLIME), fallSpeed);
		assertEquals(-fallSpeed, motion.field_1351);
		// The stub push adds 0.05 along x because the bouncer stands one block further along x
		// than the slime.
		assertEquals(0.05, motion.field_1352);
	}
}
