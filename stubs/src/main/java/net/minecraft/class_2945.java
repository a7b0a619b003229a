// Stand-in for Minecraft's data tracker: keys from method_12791, defaults from the builder, values kept per entity.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2945 {
	private final Map<class_2940<?>, Object> values;

	class_2945(Map<class_2940<?>, Object> values) {
		this.values = values;
	}

	public static <T> class_2940<T> method_12791(Class<?> owner, class_2943<T> type) {
		return new class_2940<>();
	}

	@SuppressWarnings("unchecked")
	public <T> T method_12789(class_2940<T> key) {
		return (T) values.get(key);
	}

	public <T> void method_12778(class_2940<T> key, T value) {
		values.put(key, value);
	}

	public static class class_9222 {
		final Map<class_2940<?>, Object> values = new HashMap<>();

		public <T> void method_56912(class_2940<T> key, T value) {
			values.put(key, value);
		}
	}
}
