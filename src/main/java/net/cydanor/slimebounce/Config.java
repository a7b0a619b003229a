/*
 * Holds the SlimeBounce tuning values as public static fields and keeps them in step with a
 * properties file under the server directory. load resolves the file path and reads the file, or
 * writes the defaults if there is none. It then copies each key into its field, falling back to
 * the field's current value, and calls save to rewrite the file with every key and its comment.
 * save does nothing until load has set configPath, so load must run first. EntityMixin reads the
 * fields directly on each bounce.
 */
package net.cydanor.slimebounce;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public class Config {
	/**
	 * Null until load runs; save checks it and returns early while it is null.
	 */
	private static Path configPath;
	/**
	 * Raw values from the file; it is never cleared, so a key read by an earlier load survives if
	 * a later file lacks it.
	 */
	private static final Properties properties = new Properties();
	/**
	 * Text that writeProperty emits as a '#' line above the matching key; a key with no entry gets
	 * no comment line.
	 */
	private static final Map<String, String> comments = new LinkedHashMap<>();

	/**
	 * Starting defaults; load replaces each one from the file and keeps the current value when the
	 * key is missing.
	 */
	public static boolean enableSlimeBouncing = true;
	public static double minBounceVelocity = 0.3;
	public static double bounceForceMultiplier = 1.0;
	/**
	 * 0.0 means no cap: EntityMixin applies Math.min only when this is nonzero.
	 */
	public static double maxBounceVelocity = 0.0;

	public static boolean enableSlimeSquashing = true;
	public static boolean preventSlimeOnSlimeSquashing = true;
	/**
	 * Multiplied by the slime's method_7152() to give the squash threshold in EntityMixin.
	 */
	public static double bounceSquashingCountMultiplier = 1.0;
	public static boolean enableVelocityBonusAfterSquashKillingSlime = true;
	public static double bonusSquashKillVelocityMultiplier = 1.25;

	static {
		comments.put("enableSlimeBouncing", "Allow entities to bounce on slime entities like slime blocks.");
		comments.put("minBounceVelocity", "The minimum vertical velocity to allow bouncing off of a slime entity.");
		comments.put("bounceForceMultiplier", "Bounce force multiplier for slime entity bouncing.");
		comments.put("maxBounceVelocity", "The maximum vertical velocity after bouncing off of a slime entity. Set to 0 to remove max limit.");

		comments.put("enableSlimeSquashing", "Allow the squashing apart of slime entities by bouncing on them multiple times.");
		comments.put("bounceSquashingCountMultiplier", "The multiplier that defines how much you need to bounce on a slime entity to squash it apart based on its size.");
		comments.put("preventSlimeOnSlimeSquashing", "Prevent slimes from squashing other slimes.");
		comments.put("enableVelocityBonusAfterSquashKillingSlime", "Enable the bouncer entity to get bonus velocity after killing a slime entity with squashing.");
		comments.put("bonusSquashKillVelocityMultiplier", "Set the multiplier that gets applied to the bouncer's velocity after killing a slime entity with squashing.");
	}

	public static void load(MinecraftServer server) {
		configPath = server.method_27050(class_5218.field_24188).resolve("serverconfig").resolve("slimebounce.properties");

		try {
			// A failure here is only logged; the read and write below then fail and log too,
			// leaving the fields at their defaults.
			Files.createDirectories(configPath.getParent());
		} catch (IOException e) {
			System.err.println("Failed to create serverconfig directory for SlimeBounce config.");
			e.printStackTrace();
		}

		// With no file, save writes the defaults first, and the reads below find no keys and leave
		// every field as it is.
		if (Files.exists(configPath)) {
			try (InputStream input = Files.newInputStream(configPath)) {
				properties.load(input);
			} catch (IOException e) {
				System.err.println("Failed to load slimebounce config, using default values.");
				e.printStackTrace();
			}
		} else {
			save();
		}

		enableSlimeBouncing = getBoolean("enableSlimeBouncing", enableSlimeBouncing);
		minBounceVelocity = getDouble("minBounceVelocity", minBounceVelocity);
		bounceForceMultiplier = getDouble("bounceForceMultiplier", bounceForceMultiplier);
		maxBounceVelocity = getDouble("maxBounceVelocity", maxBounceVelocity);

		enableSlimeSquashing = getBoolean("enableSlimeSquashing", enableSlimeSquashing);
		preventSlimeOnSlimeSquashing = getBoolean("preventSlimeOnSlimeSquashing", preventSlimeOnSlimeSquashing);
		bounceSquashingCountMultiplier = getDouble("bounceSquashingCountMultiplier", bounceSquashingCountMultiplier);
		enableVelocityBonusAfterSquashKillingSlime = getBoolean("enableVelocityBonusAfterSquashKillingSlime", enableVelocityBonusAfterSquashKillingSlime);
		bonusSquashKillVelocityMultiplier = getDouble("bonusSquashKillVelocityMultiplier", bonusSquashKillVelocityMultiplier);

		// Rewriting normalises the file: unknown keys are dropped and a bad number is replaced,
		// e.g. minBounceVelocity=abc on a first load is written back as 0.3.
		save();
	}

	/**
	 * Overwrites the whole file in a fixed key order, with a header and a blank line between the
	 * bouncing and squashing groups; errors are only logged.
	 */
	public static void save() {
		if (configPath == null) {
			return;
		}

		try (BufferedWriter writer = Files.newBufferedWriter(configPath)) {
			writer.write("# SlimeBounce Server Configuration\n");
			writer.write("# Generated by SlimeBounce Mod\n\n");
			writeProperty(writer, "enableSlimeBouncing", String.valueOf(enableSlimeBouncing));
			writeProperty(writer, "minBounceVelocity", String.valueOf(minBounceVelocity));
			writeProperty(writer, "bounceForceMultiplier", String.valueOf(bounceForceMultiplier));
			writeProperty(writer, "maxBounceVelocity", String.valueOf(maxBounceVelocity));
			writer.newLine();
			writeProperty(writer, "enableSlimeSquashing", String.valueOf(enableSlimeSquashing));
			writeProperty(writer, "bounceSquashingCountMultiplier", String.valueOf(bounceSquashingCountMultiplier));
			writeProperty(writer, "preventSlimeOnSlimeSquashing", String.valueOf(preventSlimeOnSlimeSquashing));
			writeProperty(writer, "enableVelocityBonusAfterSquashKillingSlime", String.valueOf(enableVelocityBonusAfterSquashKillingSlime));
			writeProperty(writer, "bonusSquashKillVelocityMultiplier", String.valueOf(bonusSquashKillVelocityMultiplier));
		} catch (IOException e) {
			System.err.println("Failed to save slimebounce config.");
			e.printStackTrace();
		}
	}

	private static void writeProperty(BufferedWriter writer, String key, String value) throws IOException {
		String comment = comments.get(key);
		if (comment != null && !comment.isEmpty()) {
			writer.write("# " + comment + "\n");
		}
		writer.write(key + "=" + value + "\n");
	}

	/**
	 * Boolean.parseBoolean gives true only for 'true' in any letter case, so a present value like
	 * 'yes' or '1' becomes false, not the default.
	 */
	private static boolean getBoolean(String key, boolean defaultValue) {
		return Boolean.parseBoolean(properties.getProperty(key, String.valueOf(defaultValue)));
	}

	/**
	 * Falls back to the default only when parsing throws, e.g. 'fast' gives defaultValue while
	 * '1.5' gives 1.5.
	 */
	private static double getDouble(String key, double defaultValue) {
		try {
			return Double.parseDouble(properties.getProperty(key, String.valueOf(defaultValue)));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
