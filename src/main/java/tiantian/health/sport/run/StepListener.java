/*
 * Callback interface declaring onStep and passValue, both taking no arguments.
 */
package tiantian.health.sport.run;

public interface StepListener {
	public void onStep();

	public void passValue();
}
