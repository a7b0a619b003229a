/*
 * Gives every class_1621 a Float data-tracker entry and implements SlimeBounceInterface over it,
 * which is how EntityMixin's cast reads and writes a slime's accumulated squash total.
 */
package net.cydanor.slimebounce.mixin;

import net.cydanor.slimebounce.SlimeBounceInterface;
import net.minecraft.class_1621;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1621.class)
public class SlimeEntityMixin implements SlimeBounceInterface {
    /**
     * One key shared by all instances, registered once when the class loads.
     */
    @Unique
    private static final class_2940<Float> STORED_BOUNCE_VELOCITY =
            class_2945.method_12791(class_1621.class, class_2943.field_13320);

    /**
     * Sets the entry's starting value to 0.0f, so each new slime's total begins at zero.
     */
    @Inject(method = "method_5693", at = @At("TAIL"))
    private void onInitDataTracker(class_2945.class_9222 builder, CallbackInfo ci) {
        builder.method_56912(STORED_BOUNCE_VELOCITY,0.0f);
    }

    @Override
    public double getSlimeStoredBounceVelocity() {
        return ((class_1621) (Object) this).method_5841().method_12789(STORED_BOUNCE_VELOCITY);
    }

    /**
     * The double is narrowed to float, so e.g. 0.1 is kept as the nearest float and reads back
     * slightly different through the getter.
     */
    @Override
    public void setSlimeStoredBounceVelocity(double value) {
        ((class_1621) (Object) this).method_5841().method_12778(STORED_BOUNCE_VELOCITY, (float) value);
    }
}
