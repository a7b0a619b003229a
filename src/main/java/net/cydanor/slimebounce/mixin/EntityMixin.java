/*
 * Hooks the start of method_5697 on every class_1297. When this entity is a class_1621 and the
 * entity passed in has a negative field_1351, that component is reversed into a bounce, a sound
 * plays and the original method is cancelled. Config can switch the bounce off, and sets its
 * floor, scale and cap. When squashing is on, each bounce adds to a per-slime total kept through
 * SlimeBounceInterface, and method_5768 is called once the total reaches a size-based threshold.
 */
package net.cydanor.slimebounce.mixin;

import net.cydanor.slimebounce.Config;
import net.cydanor.slimebounce.SlimeBounceInterface;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1621;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1297.class)
public abstract class EntityMixin {
	@Shadow public abstract class_1937 method_73183();
	@Shadow public abstract class_2338 method_24515();

	@Inject(method = "method_5697", at = @At("HEAD"), cancellable = true)
	private void push(class_1297 pushedEntity, CallbackInfo ci) {
		// Nothing runs when the pushed entity's world reports method_8608 true.
		if (pushedEntity.method_73183().method_8608()) {
			return;
		}
		class_1297 pushingEntity = (class_1297) (Object) this;

		if (pushingEntity instanceof class_1621 slime) {
			class_243 motion = pushedEntity.method_18798();
			if (motion.field_1351 >= 0) {
				return;
			}
			if (!Config.enableSlimeBouncing) {
				return;
			}
			// Cancels only after a real bounce; a too-slow entity falls through to the normal
			// method_5697.
			if (bounceOnSlime(pushedEntity, slime)) {
				ci.cancel();
			}
		}
	}

	private boolean bounceOnSlime(class_1297 bouncing, class_1621 slime) {
		class_243 motion = bouncing.method_18798();

		// E.g. a field_1351 of -0.5 gives 0.5 for a class_1309 and 0.4 for any other entity.
		double livingEntityMultiplier = bouncing instanceof class_1309 ? 1.0 : 0.8;
		double bounceVelocity = -motion.field_1351 * livingEntityMultiplier;
		// The floor tests the unscaled value: with the default 0.3, 0.4 bounces and 0.25 does not.
		if (bounceVelocity < Config.minBounceVelocity) {
			return false;
		}
		double newVelocity = bounceVelocity * Config.bounceForceMultiplier;
		// E.g. 0.5 with multiplier 2.0 gives 1.0, which is cut to 0.8 if the cap is 0.8 and left
		// at 1.0 if the cap is 0.
		if (Config.maxBounceVelocity != 0.0) {
			newVelocity = Math.min(Config.maxBounceVelocity, newVelocity);
		}
		bouncing.method_18800(motion.field_1352, newVelocity, motion.field_1350);
		bouncing.field_6017 = 0.0;
		bouncing.field_64356 = true;
		this.method_73183().method_8396(null, this.method_24515(), class_3417.field_15095, class_3419.field_15251, 1.0f, 1.0f);
		if (Config.enableSlimeSquashing) {
			// Squashing gets the velocity from before the force multiplier and cap.
			squashSlime(slime, bouncing, bounceVelocity);
		}
		return true;
	}

	private void squashSlime(class_1621 slime, class_1297 bouncing, double bounceVelocity) {
		if (Config.preventSlimeOnSlimeSquashing && bouncing instanceof class_1621) {
			return;
		}
		double bounceCount = ((SlimeBounceInterface) slime).getSlimeStoredBounceVelocity();
		// Each bounce adds twice the unscaled velocity: from 0, a 0.5 bounce stores 1.0, so with
		// method_7152() of 2 and multiplier 1.0 the threshold 2.0 is reached on the second such
		// bounce. Below the threshold the new total is stored back.
		bounceCount += bounceVelocity * 2.0;
		if (bounceCount >= slime.method_7152() * Config.bounceSquashingCountMultiplier) {
			slime.method_5768((class_3218) slime.method_73183());
			if (Config.enableVelocityBonusAfterSquashKillingSlime) {
				class_243 motion = bouncing.method_18798();
				// Scales the field_1351 that bounceOnSlime just set, e.g. 0.8 × 1.25 = 1.0.
				bouncing.method_18800(motion.field_1352, motion.field_1351 * Config.bonusSquashKillVelocityMultiplier, motion.field_1350);
			}
		} else {
			((SlimeBounceInterface) slime).setSlimeStoredBounceVelocity(bounceCount);
		}
	}
}
