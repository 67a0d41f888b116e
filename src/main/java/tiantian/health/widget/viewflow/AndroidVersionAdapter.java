/*
 * Supplies three chart pages, titled from names, each plotting values read from the database. The
 * constructor calls getdata once for each page index, which fills the matching row of eneg.
 * getView later reverses that row with changedata and plots it, so the data is read only when the
 * adapter is built. A page whose row is still null is shown with an empty chart.
 */
package tiantian.health.widget.viewflow;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import tiantian.health.R;
import tiantian.health.db.DBHelper;
import tiantian.health.db.Notebook;
import tiantian.health.food.RecordPicture;
import tiantian.health.widget.levelline.ChartView;
import tiantian.health.widget.levelline.LinearSeries;

public class AndroidVersionAdapter extends BaseAdapter implements TitleProvider {
	private static final String[] names = { "饮食", "运动", "体重" };
	/**
	 * One row per page, indexed like names; a row stays null when its query returns no rows.
	 */
	float[][] eneg = new float[3][];
	private LayoutInflater mInflater;
	Context context;

	public AndroidVersionAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		getdata(context, 0);
		getdata(context, 1);
		getdata(context, 2);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null)
			convertView = mInflater.inflate(R.layout.activity_main, null);
		ChartView cv = (ChartView) convertView.findViewById(R.id.view);
		// a recycled page still holds the series and labels of the page it showed
		cv.clearSeries();
		cv.setLeftLabelAdapter(null);
		cv.setBottomLabelAdapter(null);

		LinearSeries ls = new LinearSeries(false);
		ls.setLineColor(0xff0099CC);
		ls.setLineWidth(2);
		float eg[] = changedata(eneg[position]);

		if (eg != null) {
			// Plotting starts at (0,0), then point i+1 holds the absolute value of eg[i]; eg
			// {5,-3} gives (0,0), (1,5), (2,3).
			ls.addPoint(new LinearSeries.LinearPoint(0, 0));
			for (int i = 0; i < eg.length; i++) {
				ls.addPoint(new LinearSeries.LinearPoint(i+1, Math.abs(eg[i])));
			}
			cv.addSeries(ls);
			// Only page 2 builds its left labels with false as the last argument.
			if(position == 2)
			cv.setLeftLabelAdapter(new RecordPicture.RecordPictureAdapter(context,
					RecordPicture.RecordPictureAdapter.LabelOrientation.VERTICAL, false));
			else
			cv.setLeftLabelAdapter(new RecordPicture.RecordPictureAdapter(context,
					RecordPicture.RecordPictureAdapter.LabelOrientation.VERTICAL, true));
			cv.setBottomLabelAdapter(new RecordPicture.RecordPictureAdapter(context,
					RecordPicture.RecordPictureAdapter.LabelOrientation.HORIZONTAL, true));
		}

		return convertView;

	}

	/**
	 * Returns a reversed copy without changing a, so {1,2,3} gives {3,2,1}; null gives null.
	 */
	public float[] changedata(float[] a) {
		if (a == null)
			return null;
		else {

			float[] b = new float[a.length];
			int len = b.length;
			for (int i = 0; i < a.length; i++) {
				b[len-1-i] = a[i];
			}
			return b;
		}
	}

	@Override
	public String getTitle(int position) {
		return names[position];
	}

	/**
	 * Styles 0 and 1 sum column 3 over each run of adjacent rows with equal column 1, one value
	 * per run, so rows must come grouped by that column. Style 2 copies column 1 of each planlist
	 * row. Column 1 values A, A, B with column 3 values 10, 20, 5 give {30, 5}.
	 */
	public void getdata(Context context, int style) {
		DBHelper df = new DBHelper(context);
		Cursor cs = null;
		if (style == 0)
			cs = Notebook.queryfood(context);
		else if (style == 1) {
			cs = Notebook.querysport(context);
		}

		if (cs != null && cs.getCount() > 0) {
			int num = cs.getCount();
			boolean[] newDate = new boolean[num];
			String nowtime = "";
			cs.moveToFirst();
			for (int j = 0; j < num; j++) {
				if (!nowtime.equals(cs.getString(1)))
					newDate[j] = true;
				else
					newDate[j] = false;
				nowtime = cs.getString(1);
				cs.moveToNext();
			}
			// The first pass marked the first row of each run; their count sizes the row.
			int dates = 0;
			for (int j = 0; j < newDate.length; j++) {
				if (newDate[j])
					dates++;
			}
			eneg[style] = new float[dates];
			int count = 0;
			cs.moveToFirst();

			eneg[style][count] = cs.getInt(3);
			for (int j = 1; j < newDate.length; j++) {
				cs.moveToNext();
				if (newDate[j]) {
					count++;
					eneg[style][count] = 0;
				}
				eneg[style][count] += cs.getInt(3);

			}

		}
		if (style == 2) {
			cs = df.query("planlist");
			if (cs == null || cs.getCount() == 0) {
				if (cs != null)
					cs.close();
				return;
			}
			int num = cs.getCount();
			eneg[style] = new float[num];
			cs.moveToFirst();
			for (int i = 0; i < num; i++) {
				eneg[style][i] = cs.getFloat(1);
				cs.moveToNext();
			}
		}
		if (cs != null)
			cs.close();
	}

}
