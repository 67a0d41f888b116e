package tiantian.health.sport.run;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import tiantian.health.R;
import tiantian.health.commons.shareHandle;
import tiantian.health.food.record.RecordAlert;

/**
 * Counts steps from the accelerometer and shows steps, distance and calories. btnStart pauses and
 * resumes, btnReset starts over, and btnstore hands the walk's calories to RecordAlert, which logs
 * it as a sport record.
 */
public class Pedometer extends Activity implements StepListener {
	TextView stepValue, distanceValue, caloriesValue;
	Button btnStart;
	SensorManager sensorManager;
	StepDetector detector = new StepDetector(this);
	boolean running;
	int steps;
	/** Kilometres per step and body weight in kilograms, from the health check. */
	float stepLength, weight;
	float distance;
	int calories;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.runcount);
		stepValue = (TextView) findViewById(R.id.step_value);
		distanceValue = (TextView) findViewById(R.id.distance_value);
		caloriesValue = (TextView) findViewById(R.id.calories_value);
		btnStart = (Button) findViewById(R.id.btnStart);
		int[] body = new shareHandle(this).getBodypreference();
		// A step is about 0.415 of the height; 170 cm and 65 kg when no check was done.
		stepLength = (body[0] > 0 ? body[0] : 170) * 0.415f / 100000;
		weight = body[1] > 0 ? body[1] : 65;
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (running)
					stop();
				else
					start();
			}
		});
		findViewById(R.id.btnReset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				steps = 0;
				passValue();
			}
		});
		findViewById(R.id.btnstore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				record();
			}
		});
		start();
		passValue();
	}

	void start() {
		sensorManager.registerListener(detector,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		running = true;
		btnStart.setText(R.string.pause);
	}

	void stop() {
		sensorManager.unregisterListener(detector);
		running = false;
		btnStart.setText(R.string.resume);
	}

	@Override
	public void onStep() {
		steps++;
		passValue();
	}

	/** Works out distance and calories from the steps and shows all three. */
	@Override
	public void passValue() {
		distance = steps * stepLength;
		// Walking burns about 0.7 kcal per kilogram per kilometre.
		calories = (int) (weight * distance * 0.7f);
		stepValue.setText(getString(R.string.steps, steps));
		distanceValue.setText(getString(R.string.kilometers, distance));
		caloriesValue.setText(getString(R.string.calories_burned, calories));
	}

	/** Hands the calories to RecordAlert the way RecordSport does, negated as sport energy. */
	void record() {
		if (calories < 1) {
			Toast.makeText(this, "消耗为空", Toast.LENGTH_SHORT).show();
			return;
		}
		stop();
		Intent intent = new Intent();
		intent.setClass(this, RecordAlert.class);
		Bundle bundle = new Bundle();
		bundle.putInt("enegy", -calories);
		bundle.putString("name", "步行 " + steps + "步");
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		sensorManager.unregisterListener(detector);
		super.onDestroy();
	}
}
