package tiantian.health.sport.run;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Counts a step each time the accelerometer's magnitude rises above HIGH after having fallen below
 * LOW, at most once per MIN_GAP nanoseconds, and tells the listener through onStep.
 */
public class StepDetector implements SensorEventListener {
	static final float HIGH = 11.5f;
	static final float LOW = 10.5f;
	static final long MIN_GAP = 250000000L;

	private StepListener listener;
	private boolean armed = true;
	private long lastStep = -MIN_GAP;

	public StepDetector(StepListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		double magnitude = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
		if (magnitude < LOW) {
			armed = true;
		} else if (armed && magnitude > HIGH
				&& event.timestamp - lastStep >= MIN_GAP) {
			armed = false;
			lastStep = event.timestamp;
			listener.onStep();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
