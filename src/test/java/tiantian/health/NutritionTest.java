/*
 * Robolectric tests of the nutrition tab NoteNutrition and of the screens that it and Tools open:
 * intake bars measured against health-check targets, food-group popups, swipeable record charts,
 * the daily weight estimate and the health tips. Targets come from the score array that checked()
 * stores. Intake comes from notebook rows written by eat(), and weights from planlist rows written
 * by weigh(). Without checked() the app treats the run as its first and sends the user to
 * HealthScore, which firstRunOpensTheCheckAndRecordOpensCharts and
 * healthTipsOffersACheckWhenNoneWasMade depend on.
 */
package tiantian.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import tiantian.health.commons.shareHandle;
import tiantian.health.db.DBHelper;
import tiantian.health.db.Notebook;
import tiantian.health.food.RecordPicture;
import tiantian.health.food.WeightRecordPicture;
import tiantian.health.nutrition.HealthScore;
import tiantian.health.nutrition.HealthTips;
import tiantian.health.nutrition.QueryFit;
import tiantian.health.nutrition.QueryNutrition;
import tiantian.health.plan.MakePlan;
import tiantian.health.tabs.NoteNutrition;
import tiantian.health.tabs.Tools;

/** The nutrition tab, the record charts, the weight estimate and the health tips. */
public class NutritionTest extends AppTest {

	/** A health check of best 2000, weight loss 1500 and basal 1000 kcal, already past the first run. */
	private static void checked() {
		// The first-open flag set below keeps NoteNutrition from starting HealthScore.
		shareHandle sh = new shareHandle(RuntimeEnvironment.getApplication());
		sh.setscore(new int[] { 2000, 2600, 1500, 22, 1000 });
		sh.setfirstopenNet(true);
	}

	private static void eat(String date, float energy, float co, float protein, float fat) {
		// Builds the values part of an insert: food name, quoted date, '8', the four nutrients
		// unquoted, then two blank text columns. A negative energy lowers the day's net total, as
		// the weight test uses.
		Notebook.insertdetail(RuntimeEnvironment.getApplication(), "'饭','" + date + "','8'," + energy
				+ "," + co + "," + protein + "," + fat + ",' ',' '");
	}

	/**
	 * The pg ids repeat inside each included pgview layout, so the lookup goes through the parent
	 * first.
	 */
	private static int bar(Activity a, int pgview, int pg) {
		return ((ProgressBar) a.findViewById(pgview).findViewById(pg)).getProgress();
	}

	private static int icon(Activity a, int id) {
		// Index 1 of getCompoundDrawables is the top drawable. Its source resource tells the taken
		// and not-taken icons apart.
		return shadowOf(((TextView) a.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	@Test
	public void intakeIsShownAgainstTargetsFromTheHealthCheck() {
		checked();
		eat(today(), 1200, 150, 76, 60);
		// The tab reads today's totals when it is set up.
		Activity a = Robolectric.setupActivity(NoteNutrition.class);
		assertEquals("热量1200.0千卡", text(a, R.id.water));
		assertEquals("蛋白质76克", text(a, R.id.protain));
		// energy 1200 between basal 1000 and weight loss 1500: second bar at 40
		assertEquals(100, bar(a, R.id.pgview1, R.id.pg1));
		// The first bar is full because 1200 is past the basal 1000.
		assertEquals(40, bar(a, R.id.pgview1, R.id.pg2));
		// carbohydrate 150 = 0.15 x basal; protein 76 = 0.038 x best; fat 60 > 0.029 x best
		assertEquals(100, bar(a, R.id.pgview2, R.id.pg1));
		assertEquals(0, bar(a, R.id.pgview2, R.id.pg2));
		assertEquals(100, bar(a, R.id.pgview3, R.id.pg3));
		assertEquals(View.VISIBLE, a.findViewById(R.id.pgview4).findViewById(R.id.tvmuch).getVisibility());
	}

	@Test
	public void foodGroupPopupTogglesAndBackKeepsIt() {
		checked();
		Activity a = Robolectric.setupActivity(NoteNutrition.class);
		// Before anything is marked, the first group shows nu32.
		assertEquals(R.drawable.nu32, icon(a, R.id.nu1));
		a.findViewById(R.id.nu1).performClick();
		PopupWindow pop = latestPopup();
		assertEquals("每日应摄入约2碗米饭，一碗面条", text(pop.getContentView(), R.id.datashow));
		assertEquals("尚未摄入", text(pop.getContentView(), R.id.highshow));
		// Tapping highshow in the popup marks the group as taken, and the icon changes to nu31.
		pop.getContentView().findViewById(R.id.highshow).performClick();
		assertEquals(R.drawable.nu31, icon(a, R.id.nu1));
		a.findViewById(R.id.nu1).performClick();
		assertEquals("已摄入", text(latestPopup().getContentView(), R.id.highshow));

		// The first back dismisses the open popup and leaves the activity running. Only the second
		// back finishes it.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null); // closes the popup only
		assertTrue(!a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(a.isFinishing());
		// A new activity still shows nu31, so the mark outlives the activity. The untouched second
		// group keeps nu52.
		Activity again = Robolectric.setupActivity(NoteNutrition.class);
		assertEquals(R.drawable.nu31, icon(again, R.id.nu1));
		assertEquals(R.drawable.nu52, icon(again, R.id.nu2));
	}

	private static PopupWindow latestPopup() {
		// Returns the popup shown most recently anywhere in the application, through its shadow.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void firstRunOpensTheCheckAndRecordOpensCharts() {
		// checked() is not called, so opening the tab starts HealthScore with first set to true.
		Activity a = Robolectric.setupActivity(NoteNutrition.class);
		assertTrue(next(a, HealthScore.class).getBooleanExtra("first", false));
		a.findViewById(R.id.btcommit).performClick();
		next(a, RecordPicture.class);
	}

	@Test
	public void recordPicturePagesSwipeWithTheirTitles() {
		// Two meals on 3月1日 add up to 100 + 50 = 150 kcal, the largest day. 3月2日 has only 30.
		eat("3月1日", 100, 0, 0, 0);
		eat("3月1日", 50, 0, 0, 0);
		eat("3月2日", 30, 0, 0, 0);
		weigh("3月1日", 60);
		weigh("3月2日", 65);
		Activity a = Robolectric.setupActivity(RecordPicture.class);
		ViewGroup flow = (ViewGroup) a.findViewById(R.id.viewflow);
		TextView title = (TextView) a.findViewById(R.id.viewflowindic);
		assertEquals("饮食", title.getText().toString());
		// six left labels and six bottom ones; the top left one is the largest day, 150 kcal
		ViewGroup food = (ViewGroup) flow.getChildAt(0);
		assertEquals("150kcal", ((TextView) food.getChildAt(5)).getText().toString());
		// Page 1 is the sport chart, and page 2 is the weight chart, whose largest value, 65,
		// heads its labels.
		assertEquals(0, ((ViewGroup) flow.getChildAt(1)).getChildCount()); // no sport: empty chart
		assertEquals("65kg", ((TextView) ((ViewGroup) flow.getChildAt(2)).getChildAt(5)).getText().toString());

		// The pages run 饮食, 运动, 体重, and the title follows the page. A leftward drag moves one page
		// on.
		swipe(flow, -200);
		assertEquals("运动", title.getText().toString());
		// From 运动 one drag reaches 体重, and the next changes nothing because there is no further
		// page. A rightward drag then goes back one page.
		swipe(flow, -200);
		swipe(flow, -200);
		assertEquals("体重", title.getText().toString());
		swipe(flow, 200);
		assertEquals("运动", title.getText().toString());
	}

	private static void weigh(String date, float kg) {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		// The bmi of 22 and the 1s for tobe1 and tobe2 only fill the other columns.
		db.insert("planlist", "data, weight, bmi, tobe1, tobe2", "'" + date + "'," + kg + ",22,1,1");
	}

	private static void swipe(View v, float dx) {
		// Down at x 250, a move halfway, then up at 250 + dx. A negative dx drags leftward.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 250 + dx / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 250 + dx, 100, 0));
	}

	@Test
	public void weightEstimateFromBestIntakeMinusToday() {
		checked();
		weigh("3月1日", 60);
		eat(today(), 1700, 0, 0, 0);
		ActivityController<WeightRecordPicture> c = open(Tools.class, R.id.weightname, WeightRecordPicture.class);
		Activity a = c.get();
		// Against a best intake of 2000, eating 1700 is still reported as no change.
		assertEquals("今天摄入与消耗相当，体重预估无变化", text(a, R.id.weightchange));
		// Net 1700 - 1240 = 460 leaves 2000 - 460 = 1540 short. That matches 1540 / 7700 = 0.20
		// kg, as the later surplus of 770 matches 770 / 7700 = 0.10 kg.
		eat(today(), -1240, 0, 0, 0); // net 460: 1540 kcal short
		// A second weight makes the resume redraw the chart with new data.
		weigh("3月2日", 61);
		c.pause().resume();
		assertEquals("摄入不足 今日体重预估会下降0.20千克", text(a, R.id.weightchange));
		// one weight line, redrawn with the new weight, not a second one beside the first
		assertEquals(1, ((List<?>) ReflectionHelpers.getField(a.findViewById(R.id.view), "mSeries")).size());
		// Net 460 + 2310 = 2770, which is 770 over the best 2000.
		eat(today(), 2310, 0, 0, 0); // net 2770
		c.pause().resume();
		assertEquals("摄入过量 今日体重预估会增加0.10千克", text(a, R.id.weightchange));
		// The add button leads to the health check.
		a.findViewById(R.id.add).performClick();
		next(a, HealthScore.class);
	}

	@Test
	public void healthTipsOpenSearchFitAndPlanWithTheTab() {
		checked();
		Activity a = open(NoteNutrition.class, R.id.btmore, HealthTips.class).get();
		a.findViewById(R.id.search).performClick();
		next(a, QueryNutrition.class);
		a.findViewById(R.id.fit).performClick();
		next(a, QueryFit.class);
		// tv3 and tv5 react to raw down and up touches, which tap() sends. After both, MakePlan is
		// started with tabs 2 and checks row 2.
		tap(a.findViewById(R.id.tv3));
		tap(a.findViewById(R.id.tv5));
		android.content.Intent plan = next(a, MakePlan.class);
		assertEquals(2, plan.getIntExtra("tabs", -1));
		MakePlan mp = Robolectric.buildActivity(MakePlan.class, plan).setup().get();
		assertEquals(2, ((android.widget.ListView) mp.findViewById(R.id.listview)).getCheckedItemPosition());
	}

	private static void tap(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void healthTipsOffersACheckWhenNoneWasMade() {
		// With no health check saved, HealthTips shows a dialog instead of its analysis.
		Activity a = open(NoteNutrition.class, R.id.btmore, HealthTips.class).get();
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertEquals("您还没有体检，无法提供分析数据!", text(dlg.getWindow().getDecorView(), R.id.datas));
		// OK starts HealthScore, and No finishes HealthTips. The same dialog object serves both
		// taps.
		dlg.findViewById(R.id.btn_ok).performClick();
		next(a, HealthScore.class);
		dlg.findViewById(R.id.btn_no).performClick();
		assertTrue(a.isFinishing());
	}
}
