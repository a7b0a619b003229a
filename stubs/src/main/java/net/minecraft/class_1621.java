// Stand-in for Minecraft's slime: a living entity with a size.
package net.minecraft;

public class class_1621 extends class_1309 {
	private final int size;

	public class_1621(class_1937 world, class_2338 pos, int size) {
		super(world, pos);
		this.size = size;
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		super.method_5693(builder);
	}

	public int method_7152() {
		return size;
	}
}
