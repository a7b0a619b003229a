// Stand-in for Minecraft's data tracker value types: the float type the mod uses.
package net.minecraft;

public final class class_2943<T> {
	public static final class_2943<Float> field_13320 = new class_2943<>();
}
