// Stand-in for Minecraft's data tracker key: each key is its own identity.
package net.minecraft;

public final class class_2940<T> {
}
