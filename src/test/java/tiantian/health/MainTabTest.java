/*
 * Robolectric tests that drive the main tab screen NoteMain and the screens it reaches: the intake
 * summary and goal dialogs, the tab bar and back key, the daily note, the health check, the tool
 * grid and feedback. Each test first seeds shared preferences through shareHandle or tables
 * through DBHelper, then builds the activity and checks views, toasts, started intents and stored
 * rows. The helpers at the top let a test type into an Activity or a Dialog alike, read the
 * planlist table and run a goal dialog up to its OK button. Several flows pause and resume a kept
 * controller so that one screen reloads what another screen saved. Reports on leaving and on
 * sending feedback are checked on the server that serve() starts.
 */
package tiantian.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tiantian.health.commons.shareHandle;
import tiantian.health.db.Advice;
import tiantian.health.db.DBHelper;
import tiantian.health.db.NotesText;
import tiantian.health.db.TextNoteDb;
import tiantian.health.db.TextNoteUpdate;
import tiantian.health.food.RecordPicture;
import tiantian.health.nutrition.HealthScore;
import tiantian.health.nutrition.QueryFit;
import tiantian.health.nutrition.QueryNutrition;
import tiantian.health.plan.DayPlan;
import tiantian.health.plan.MakePlan;
import tiantian.health.tabs.NoteFood;
import tiantian.health.tabs.NoteMain;
import tiantian.health.tabs.NoteNutrition;
import tiantian.health.tabs.NoteSport;
import tiantian.health.tabs.Tools;

/** NoteMain and what it opens: goals, tabs, notes, health check, tools, feedback. */
public class MainTabTest extends AppTest {

	/**
	 * The Robolectric application, used wherever a test needs a Context for preferences, the
	 * database or an Intent.
	 */
	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Works on either an Activity or a Dialog; any other object fails the cast, and the id must
	 * belong to an EditText.
	 */
	private static void type(Object in, int id, String s) {
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id);
		((EditText) v).setText(s);
	}

	/**
	 * A DBHelper is built first because the query goes through the static DBHelper.db rather than
	 * through an instance. The cursor yields date, weight and BMI for each saved weight, in the
	 * order the table returns them.
	 */
	private static Cursor planlist() {
		new DBHelper(app());
		return DBHelper.db.rawQuery("select data, weight, bmi from planlist", null);
	}

	/** Taps a row of NoteMain, fills its goal dialog and confirms. */
	private static Dialog goal(Activity a, int row, String goal, String now) {
		// The tap opens the row's goal dialog, which getLatestDialog then returns.
		a.findViewById(row).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		type(d, R.id.username, goal);
		type(d, R.id.username2, now);
		// The dialog is returned so that a caller can check whether it stayed open after OK.
		d.findViewById(R.id.btn_ok).performClick();
		return d;
	}

	@Test
	public void noteMainShowsEnergyGoalsAndOpensNoteAndTools() {
		// Index 4 of the score array is the basal intake, 1668, so the 834 kcal eaten below fills
		// the first bar to 834 / 1668 = 50.
		new shareHandle(app()).setscore(new int[] { 2000, 0, 1806, 22, 1668 });
		new DBHelper(app());
		// One eaten row dated today makes the day's total 834.
		DBHelper.db.execSQL("insert into notebook (foodname, date, energy, co, protein, fat, deleteable)"
				+ " values ('粥', ?, 834, 0, 0, 0, 1)", new Object[] { today() });
		NoteMain a = Robolectric.buildActivity(NoteMain.class).setup().get();
		// The first-open flag is not set here, so building NoteMain also starts HealthScore.
		next(a, HealthScore.class);
		assertEquals("834.0千卡", text(a, R.id.enegytotal));
		assertEquals(50, ((ProgressBar) a.findViewById(R.id.pg1)).getProgress());

		// A goal of 8 cups with 5 drunk leaves 8 - 5 = 3. With 10 drunk it is 10 - 8 = 2 over.
		goal(a, R.id.water, "8", "5");
		assertEquals("剩余: 3杯", text(a, R.id.wleft));
		goal(a, R.id.water, "8", "10");
		assertEquals("超额: 2杯", text(a, R.id.wleft));
		// An empty field keeps the dialog open and shows the empty-field toast, for either field.
		assertTrue(goal(a, R.id.water, "8", "").isShowing());
		assertEquals("不能为空", lastToast());
		assertTrue(goal(a, R.id.weight, "", "65").isShowing());
		assertEquals("不能为空", lastToast());

		// A weight goal of 60 against a current 65 gives 5 kg over, and 65 is appended to planlist
		// with today's date.
		assertFalse(goal(a, R.id.weight, "60", "65").isShowing());
		assertEquals("超额: 5千克", text(a, R.id.hleft));
		Cursor c = planlist();
		assertTrue(c.moveToFirst());
		assertEquals(today(), c.getString(0));
		assertEquals(65, c.getInt(1));

		a.findViewById(R.id.note).performClick();
		next(a, NotesText.class);
		a.findViewById(R.id.btmore).performClick();
		next(a, Tools.class);
	}

	@Test
	public void tabBarSwitchesAndBackLeaves() throws Exception {
		// Marking the first open as done keeps NoteMain from starting HealthScore, so next() sees
		// the tab's screen.
		new shareHandle(app()).setfirstopenNet(true);
		int[] tabs = { R.id.skip2, R.id.skip3, R.id.skip4 };
		Class<?>[] screens = { NoteFood.class, NoteSport.class, NoteNutrition.class };
		// A fresh NoteMain is built for each tab, because every switch finishes the screen it
		// leaves.
		for (int i = 0; i < tabs.length; i++) {
			NoteMain a = Robolectric.buildActivity(NoteMain.class).setup().get();
			a.findViewById(tabs[i]).performClick();
			next(a, screens[i]);
			assertTrue(a.isFinishing());
		}
		// The server runs before the back key, so that the report sent on leaving can reach it.
		serve();
		NoteMain a = Robolectric.buildActivity(NoteMain.class).setup().get();
		// The back key is consumed and finishes the screen. The report arrives asynchronously,
		// hence the wait.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(a.isFinishing());
		await(() -> server.behaviors.size() == 1); // the usage counters are reported
		assertTrue(server.behaviors.get(0).get("behaviors").matches("\\[\\d+(, \\d+)*\\]"));
	}

	@Test
	public void noteIsSavedListedEditedAndDeleted() {
		new shareHandle(app()).setfirstopenNet(true);
		// The controller is kept so that NoteMain can be paused and resumed later to reload the
		// note.
		ActivityController<NoteMain> main = Robolectric.buildActivity(NoteMain.class).setup();
		main.get().findViewById(R.id.note).performClick();
		// The Intent that the tap started is used to build NotesText as the app would have started
		// it.
		NotesText notes = Robolectric.buildActivity(NotesText.class, next(main.get(), NotesText.class))
				.setup().get();
		type(notes, R.id.etadvice, "早饭吃了粥");
		notes.findViewById(R.id.btn_ok).performClick();
		assertTrue(notes.isFinishing());
		main.pause().resume();
		assertEquals("早饭吃了粥", text(main.get(), R.id.nleft));

		// A NotesText started without extras loads today's saved note into the field for editing.
		notes = Robolectric.buildActivity(NotesText.class).setup().get();
		assertEquals("早饭吃了粥", text(notes, R.id.etadvice));
		notes.findViewById(R.id.btn_db).performClick();
		ActivityController<TextNoteDb> db = Robolectric.buildActivity(TextNoteDb.class,
				next(notes, TextNoteDb.class)).setup();
		ListView list = (ListView) db.get().findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		// Tapping row 0 opens the editor with that note's date.
		list.performItemClick(null, 0, 0);
		Intent edit = next(db.get(), TextNoteUpdate.class);
		TextNoteUpdate update = Robolectric.buildActivity(TextNoteUpdate.class, edit).setup().get();
		assertEquals(today(), text(update, R.id.time));
		type(update, R.id.etadvice, "午饭");
		update.findViewById(R.id.btn_ok).performClick();
		assertTrue(update.isFinishing());
		// On resume the adapter is refilled, so the same ListView object shows the edited text
		// under the key info.
		db.pause().resume();
		assertEquals("午饭", ((Map<?, ?>) list.getAdapter().getItem(0)).get("info"));

		// A long press asks for confirmation in a dialog, and its OK deletes the note.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("成功删除", lastToast());
		assertEquals(0, list.getAdapter().getCount());
		main.pause().resume();
		assertEquals("今天还没有写日记", text(main.get(), R.id.nleft));
	}

	@Test
	public void healthScoreComputesSavesAndWarns() {
		HealthScore h = Robolectric.buildActivity(HealthScore.class).setup().get();
		((Spinner) h.findViewById(R.id.spsport)).setSelection(1);
		((Spinner) h.findViewById(R.id.spage)).setSelection(0);
		// Lets the spinner selections take effect before anything is typed.
		idle();
		// The results update as each field is typed, with no button. At 170 cm and 65 kg, 65 /
		// 1.7² ≈ 22.5, which is shown as BMI 22.
		type(h, R.id.height, "170");
		type(h, R.id.weight, "65");
		type(h, R.id.age, "27");
		assertTrue(text(h, R.id.result2).startsWith("BMI:22 体重适中"));
		assertEquals("基础代谢量:1668千卡\n\n减重推荐量:1806千卡 \n\n最佳摄入量:2445千卡\n\n", text(h, R.id.result));
		((Spinner) h.findViewById(R.id.spage)).setSelection(1);
		// Changing the second spinner recomputes the basal intake from 1668 to 1399.
		idle();
		assertTrue(text(h, R.id.result).startsWith("基础代谢量:1399千卡"));

		// A non-numeric age gives the not-a-number toast instead of a result.
		type(h, R.id.age, "2x");
		assertEquals("不是数字哦，请检查数据", lastToast());
		type(h, R.id.age, "27");
		// Saving appends the weight and the whole-number BMI to planlist.
		h.findViewById(R.id.btadd).performClick();
		assertEquals("资料已保存", lastToast());
		Cursor c = planlist();
		assertTrue(c.moveToFirst());
		assertEquals(65, c.getInt(1));
		assertEquals(22, c.getInt(2));
		// A blank weight still saves a second row, which reuses 65 from the last valid input.
		type(h, R.id.weight, "");
		h.findViewById(R.id.btadd).performClick(); // saves the last valid weight
		c = planlist();
		assertTrue(c.moveToLast() && c.getPosition() == 1 && c.getInt(1) == 65);
		// The score array is updated too, and its basal entry reflects the spinner choice in
		// effect at save time.
		assertEquals(1399, new shareHandle(h).gescore()[4]);
		assertEquals(View.VISIBLE, ((ViewGroup) h.findViewById(R.id.slideHolder)).getChildAt(0).getVisibility());
	}

	@Test
	public void healthScoreFirstTapTurnsThePage() {
		// With first set to true the screen has two pages. The first tap only turns to page two
		// and saves nothing.
		Intent first = new Intent(app(), HealthScore.class).putExtra("first", true);
		HealthScore h = Robolectric.buildActivity(HealthScore.class, first).setup().get();
		assertEquals(View.GONE, h.findViewById(R.id.layouttwo).getVisibility());
		h.findViewById(R.id.btadd).performClick();
		assertEquals(View.GONE, h.findViewById(R.id.layoutone).getVisibility());
		assertEquals(View.VISIBLE, h.findViewById(R.id.layouttwo).getVisibility());
		assertFalse(planlist().moveToFirst());
	}

	@Test
	public void toolsOpenTheirScreens() {
		Tools t = Robolectric.buildActivity(Tools.class).setup().get();
		// The ids and the screens are paired by position, so each tap must start the class at the
		// same index.
		int[] ids = { R.id.contains, R.id.fit, R.id.plan, R.id.body, R.id.foods, R.id.weight, R.id.advice };
		Class<?>[] screens = { QueryNutrition.class, QueryFit.class, DayPlan.class, HealthScore.class,
				MakePlan.class, RecordPicture.class, Advice.class };
		for (int i = 0; i < ids.length; i++) {
			t.findViewById(ids[i]).performClick();
			next(t, screens[i]);
		}
	}

	@Test
	public void adviceNeedsTextThenSendsAndCloses() throws Exception {
		serve();
		Advice a = Robolectric.buildActivity(Advice.class).setup().get();
		// Empty content shows a toast and keeps the screen open.
		a.findViewById(R.id.btn_ok).performClick();
		assertEquals("内容不能是空的", lastToast());
		assertFalse(a.isFinishing());
		type(a, R.id.etadvice, "多些菜谱");
		a.findViewById(R.id.btn_ok).performClick();
		assertEquals("恭喜，已成功发送", lastToast());
		assertTrue(a.isFinishing());
		await(() -> server.behaviors.size() == 1);
		// The sent text arrives in the behaviors field with "--" appended.
		assertEquals("多些菜谱--", server.behaviors.get(0).get("behaviors"));
	}
}
