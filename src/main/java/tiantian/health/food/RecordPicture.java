/*
 * Shows a horizontally paged view whose pages and title strip come from one adapter, and counts
 * each time the screen comes to the foreground. The nested label adapter formats chart axis
 * labels; callers pick the axis orientation and whether values read as calories or kilograms.
 */
package tiantian.health.food;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import tiantian.health.R;
import tiantian.health.commons.DataUnits;
import tiantian.health.widget.levelline.LabelAdapter;
import tiantian.health.widget.viewflow.AndroidVersionAdapter;
import tiantian.health.widget.viewflow.TitleFlowIndicator;
import tiantian.health.widget.viewflow.ViewFlow;

/**
 * @Description: 记录的一些基本使用
 */
public class RecordPicture extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.title_layout);
		final ViewFlow viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		// 设置适配器
		AndroidVersionAdapter androidVersionAdapter = new AndroidVersionAdapter(
				this);
		viewFlow.setAdapter(androidVersionAdapter);
		// 标题指示器与页面联动
		TitleFlowIndicator titleIndic = (TitleFlowIndicator) findViewById(R.id.viewflowindic);
		// The same adapter supplies both the pages and their titles, so titles match pages by
		// position; handing the indicator to the flow afterwards keeps the strip in step while
		// paging.
		titleIndic.setTitleProvider(androidVersionAdapter);
		viewFlow.setFlowIndicator(titleIndic);
	}
	
	@Override
    protected void onResume() {
    	// Runs on every resume, the first one after onCreate included, so the counter counts
    	// returns to the foreground rather than launches.
    	DataUnits.touchData[DataUnits.PICTRUE_COUNT]++;
		super.onResume();
	}

	public static class RecordPictureAdapter extends LabelAdapter {

		/**
		 * Label The label orientation
		 */
		public enum LabelOrientation {
			HORIZONTAL, VERTICAL
		}

		private Context mContext;

		private LabelOrientation mOrientation;
		
		/**
		 * Chooses the unit suffix on vertical labels: true gives kcal, false gives kg.
		 */
		boolean record=false;

		public RecordPictureAdapter(Context context,
				LabelOrientation orientation,boolean record) {
			mContext = context;
			mOrientation = orientation;
			this.record=record;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new TextView(mContext);
			}
			TextView labelTextView = (TextView) convertView;
			int gravity = Gravity.CENTER;
			// Vertical labels hug the right edge: position 0 is aligned to the bottom, the last
			// position to the top, and the rest are centred vertically; horizontal labels stay
			// centred.
			if (mOrientation == LabelOrientation.VERTICAL) {
				if (position == 0) {
					gravity = Gravity.RIGHT | Gravity.BOTTOM;
				} else if (position == getCount() - 1) {
					gravity = Gravity.RIGHT | Gravity.TOP;
				} else {
					gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				}
			} else if (mOrientation == LabelOrientation.HORIZONTAL) {
				if (position == 0) {
					gravity = Gravity.CENTER;
				} else if (position == getCount() - 1) {
					gravity = Gravity.CENTER;
				}
			}
			labelTextView.setGravity(gravity);
			labelTextView.setPadding(8, 0, 8, 0);
			// Only vertical labels get text: the getItem value is rounded to no decimals and
			// suffixed, so 62.4 with record false shows "62kg". Horizontal labels keep whatever
			// text a recycled view already held.
			if (mOrientation == LabelOrientation.VERTICAL) {
				if(record){
					labelTextView.setText(String.format("%.0f", getItem(position))
							+ "kcal");
				}else{
					labelTextView.setText(String.format("%.0f", getItem(position))
							+ "kg");
				}
			}
			return convertView;
		}
	}
}
