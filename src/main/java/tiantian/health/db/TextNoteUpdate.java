package tiantian.health.db;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import tiantian.health.R;

/**
 * Edits one note. The extra "selectlist" holds its row as {_id, time, info}; the text is saved
 * through DBManager.updateInfo, which matches the note by its time.
 */
public class TextNoteUpdate extends Activity {
	EditText etadvice;
	String[] selectlist;
	private DBManager mgr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.textnoteupdate);
		selectlist = getIntent().getExtras().getStringArray("selectlist");
		mgr = new DBManager(this);
		etadvice = (EditText) findViewById(R.id.etadvice);
		((TextView) findViewById(R.id.time)).setText(selectlist[1]);
		etadvice.setText(selectlist[2]);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mgr.updateInfo(new Notes(selectlist[1], etadvice.getText()
						.toString()));
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mgr.closeDB();
	}
}
