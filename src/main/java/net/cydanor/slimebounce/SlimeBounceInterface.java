/*
 * Lets code read and store a slime's accumulated squash total through a cast.
 */
package net.cydanor.slimebounce;

public interface SlimeBounceInterface {
	double getSlimeStoredBounceVelocity();
	void setSlimeStoredBounceVelocity(double value);
}
