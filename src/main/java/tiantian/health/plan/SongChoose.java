package tiantian.health.plan;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tiantian.health.R;
import tiantian.health.commons.DataUnits;

/**
 * File picker. Lists the folder given as the intent's data (external storage when none), enters
 * folders on tap (".." goes up) and returns a tapped file's path as the extra "path". While
 * DataUnits.music is set only audio files are listed; the flag is cleared on finish.
 */
public class SongChoose extends ListActivity {
	private static final String[] AUDIO = { ".mp3", ".wav", ".ogg", ".m4a",
			".aac", ".amr", ".mid", ".midi", ".flac", ".wma" };
	List<File> files = new ArrayList<File>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("explorer_title");
		setTitle(title != null ? title : getString(R.string.explorer));
		Uri data = getIntent().getData();
		show(data != null ? new File(data.getPath()) : Environment
				.getExternalStorageDirectory());
	}

	/** Lists the parent as "..", then folders, then files, each group by name. */
	public void show(File folder) {
		List<File> dirs = new ArrayList<File>();
		List<File> plain = new ArrayList<File>();
		File[] all = folder.listFiles();
		if (all != null) {
			Arrays.sort(all);
			for (File f : all) {
				if (f.isDirectory())
					dirs.add(f);
				else if (!DataUnits.music || isAudio(f.getName()))
					plain.add(f);
			}
		}
		files = new ArrayList<File>();
		List<String> names = new ArrayList<String>();
		if (folder.getParentFile() != null) {
			files.add(folder.getParentFile());
			names.add("..");
		}
		for (File f : dirs) {
			files.add(f);
			names.add(f.getName() + "/");
		}
		for (File f : plain) {
			files.add(f);
			names.add(f.getName());
		}
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
	}

	static boolean isAudio(String name) {
		String lower = name.toLowerCase();
		for (String end : AUDIO) {
			if (lower.endsWith(end))
				return true;
		}
		return false;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File f = files.get(position);
		if (f.isDirectory()) {
			show(f);
		} else {
			Intent intent = new Intent();
			intent.putExtra("path", f.getAbsolutePath());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void finish() {
		DataUnits.music = false;
		super.finish();
	}
}
