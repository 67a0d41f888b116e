/*
 * Collects feedback text and an email address from two fields. On the confirm button it hides the
 * keyboard, passes both values joined by "--" to DataUnits.getadvice, shows a success toast and
 * finishes. An empty feedback field only shows a warning toast.
 */
package tiantian.health.db;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import tiantian.health.R;
import tiantian.health.commons.DataUnits;

public class Advice extends Activity implements OnClickListener {

	EditText etadvice;
	EditText etemail;
	ImageButton btn_ok;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.advice);
		btn_ok = (ImageButton) findViewById(R.id.btn_ok);
		etadvice = (EditText) findViewById(R.id.etadvice);
		etemail=(EditText) findViewById(R.id.etemail);
		btn_ok.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// Only exactly empty text is rejected; whitespace-only text passes this check and is
		// trimmed to nothing when sent.
		if (!etadvice.getText().toString().equals("")) {
			DataUnits.setInputDisapeare(this);
				DataUnits.getadvice(this, etadvice.getText().toString().trim()+"--"+etemail.getText().toString().trim());
				Toast.makeText(this, "恭喜，已成功发送", Toast.LENGTH_SHORT).show();
				finish();
				etadvice.setText("");
			}
 else {
				Toast.makeText(this, "内容不能是空的", Toast.LENGTH_SHORT).show();
			}
		}

}
