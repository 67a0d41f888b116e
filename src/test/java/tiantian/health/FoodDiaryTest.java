/*
 * Exercises the food diary screens under Robolectric, each test seeding rows through Notebook or
 * the fresh database and then driving clicks, list adapters and started intents. Diary rows flow
 * from the notebook table into the day-grouped list of NoteFood and on to NoteUpdate, RecordResent
 * and RecordFood, whose selectlist extra carries a food's values between screens. Other tests
 * cover quick records with photos, my foods, the nutrient tables and the food pair list, together
 * with the DataUnits counters some screens raise and the cursors the list screens must close.
 */
package tiantian.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import tiantian.health.commons.DataUnits;
import tiantian.health.commons.PhotoAvtivity;
import tiantian.health.commons.PhotoUnits;
import tiantian.health.db.Notebook;
import tiantian.health.food.FoodMarket;
import tiantian.health.food.NewFood;
import tiantian.health.food.NewFoodDb;
import tiantian.health.food.NoteUpdate;
import tiantian.health.food.RecordPicture;
import tiantian.health.food.record.RecordFood;
import tiantian.health.food.record.RecordQuick;
import tiantian.health.food.record.RecordResent;
import tiantian.health.nutrition.QueryFit;
import tiantian.health.nutrition.QueryNutrition;
import tiantian.health.nutrition.QueryNutritionOnly;
import tiantian.health.nutrition.ShowNutrition;
import tiantian.health.tabs.NoteFood;
import tiantian.health.tabs.NoteNutrition;

/** The food diary: NoteFood, the record screens, my foods, the nutrient lookups and food pairs. */
public class FoodDiaryTest extends AppTest {

	/**
	 * Inserts a diary row directly: time 1930, which shows as 19点30分, then energy, carbohydrate 4,
	 * protein 5, fat 6 and the image path.
	 */
	private static void record(String name, String date, int energy, String image) {
		Notebook.insertdetail(RuntimeEnvironment.getApplication(), "'" + name + "','" + date + "',1930,"
				+ energy + ",4,5,6,'" + image + "',''");
	}

	/**
	 * Builds the screen with the given intent, or none, and runs it up to resumed.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Asks the adapter for a fresh row view, so the test reads exactly what the adapter binds for
	 * that position.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * The selectlist extra is the array of a food's values that the record screens read.
	 */
	private static String[] selectlist(Intent intent) {
		return intent.getStringArrayExtra("selectlist");
	}

	@Test
	public void noteFoodGroupsDaysAndLoadsTenAtATime() {
		record("早饭", "3月1日", 100, "");
		record("午饭", "3月1日", 200, "");
		for (int i = 0; i < 12; i++)
			record("零食" + i, "3月2日", 10, "");
		NoteFood a = open(NoteFood.class, null);
		ListView list = a.findViewById(R.id.listview);
		// Only the first ten of the fourteen rows are loaded at the start.
		assertEquals(10, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("零食11", text(first, R.id.name));
		assertEquals("3月2日", text(first, R.id.time));
		// The first row of a day carries the day's total: 12 x 10 = 120 kcal.
		assertEquals("120.0千卡", text(first, R.id.fulldata));
		assertEquals("摄入10千卡", text(first, R.id.level));
		assertEquals("在19点30分", text(first, R.id.time2));
		// Later rows of the same day hide the day header.
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.layout).getVisibility());

		// Reports rows 0 to 9 of 10 as visible, then an idle scroll state, which loads the next
		// batch for 14 rows in all.
		a.onScroll(list, 0, 10, 10);
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
		assertEquals(14, list.getAdapter().getCount());
		// Row 12 opens the earlier day, whose total is 100 + 200 = 300 kcal.
		View day1 = row(list, 12);
		assertEquals("3月1日", text(day1, R.id.time));
		assertEquals("300.0千卡", text(day1, R.id.fulldata));
	}

	@Test
	public void noteFoodEmptyViewAndDelete() {
		NoteFood a = open(NoteFood.class, null);
		ListView list = a.findViewById(R.id.listview);
		// With no diary rows the empty view is shown.
		assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
		record("午饭", "3月1日", 500, "");
		record("晚饭", "3月1日", 600, "");
		// Reopened so the list reads the two rows just added.
		a = open(NoteFood.class, null);
		list = a.findViewById(R.id.listview);
		assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());
		// Row 0 is the newest, so the first delete leaves lunch and the second empties the list.
		for (String left : new String[] { "午饭", "" }) {
			list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
			Dialog ask = ShadowDialog.getLatestDialog();
			assertEquals("确定要删除记录吗", text(ask.getWindow().getDecorView(), R.id.datas));
			ask.findViewById(R.id.btn_ok).performClick();
			assertEquals("成功删除", lastToast());
			if (left.isEmpty()) {
				assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
				// The food counter reads 0 once the list is empty.
				assertEquals(0, DataUnits.touchData[DataUnits.FOOD_COUNT]);
			} else
				assertEquals(left, text(row(list, 0), R.id.name));
		}
	}

	@Test
	public void noteFoodButtonsAndSideMenu() {
		ActivityController<NoteFood> ac = Robolectric.buildActivity(NoteFood.class).setup();
		NoteFood a = ac.get();
		// Buttons and the screens they open are paired by index.
		int[] buttons = { R.id.quick, R.id.resent, R.id.bymyself, R.id.searchbutton, R.id.add_sport, R.id.add_food };
		Class<?>[] screens = { RecordQuick.class, RecordResent.class, NewFoodDb.class, FoodMarket.class,
				RecordPicture.class, RecordQuick.class };
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			// next takes the started intent off the queue, so each check sees the activity its own
			// click started.
			next(a, screens[i]);
		}
		// The first child of the slide holder is the side menu, hidden until toggled.
		View menu = ((ViewGroup) a.findViewById(R.id.slideHolder)).getChildAt(0);
		assertEquals(View.INVISIBLE, menu.getVisibility());
		a.findViewById(R.id.toggleView).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		a.findViewById(R.id.menumain).performClick();
		next(a, NoteNutrition.class);
		a.findViewById(R.id.menusuit).performClick();
		next(a, QueryFit.class);
		// After a pause and resume the pairs entry must still open its screen.
		ac.pause().resume(); // back from the pairs
		a.findViewById(R.id.menusuit).performClick();
		next(a, QueryFit.class);
		// A second toggle closes the menu again.
		a.findViewById(R.id.toggleView).performClick();
		assertEquals(View.INVISIBLE, menu.getVisibility());
	}

	@Test
	public void recordQuickChecksAndSaves() {
		RecordQuick q = open(RecordQuick.class, null);
		// The first food entry leads to the recent foods.
		q.findViewById(R.id.food1).performClick();
		next(q, RecordResent.class);
		TextView name = q.findViewById(R.id.foodname), energy = q.findViewById(R.id.contains0);
		// Energy is checked as it is typed, so letters raise the toast at once.
		energy.setText("abc");
		assertEquals("热量应是数字", lastToast());
		// Typing and then clearing the name leaves it empty, which the add button refuses.
		name.setText("x");
		name.setText("");
		q.findViewById(R.id.add).performClick();
		assertEquals("为您的记录起个名字吧", lastToast());
		name.setText("午饭");
		energy.setText("500");
		q.findViewById(R.id.add).performClick();
		// Saving opens the diary and closes the quick record screen.
		next(q, NoteFood.class);
		assertTrue(q.isFinishing());
		Cursor c = Notebook.queryfood(q);
		assertTrue(c.moveToFirst());
		assertEquals("午饭", c.getString(Notebook.foodname));
		assertEquals(500, c.getInt(Notebook.energy));
		// The date is stored in the M月D日 form that today() also builds.
		assertTrue(c.getString(Notebook.date).matches("\\d+月\\d+日"));
	}

	@Test
	public void recordQuickTakesAndShowsPhoto() {
		RecordQuick q = open(RecordQuick.class, null);
		// The photo button starts PhotoAvtivity for a result, and that screen asks the camera in
		// turn.
		q.findViewById(R.id.photo).performClick();
		IntentForResult toPhoto = shadowOf(q).getNextStartedActivityForResult();
		PhotoAvtivity p = open(PhotoAvtivity.class, toPhoto.intent);
		Intent camera = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Handing the camera result a bitmap makes PhotoAvtivity finish with RESULT_OK.
		shadowOf(p).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		assertTrue(p.isFinishing());
		String first = PhotoUnits.path; // a second photo gets a file of its own
		shadowOf(open(PhotoAvtivity.class, toPhoto.intent)).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		// The second photo gets a new path while the first file stays on disk.
		assertTrue(!PhotoUnits.path.equals(first) && new File(first).exists());
		// The photo result reaches RecordQuick, which shows the picture; tapping it opens a large
		// view, and tapping that view closes it.
		shadowOf(q).receiveResult(toPhoto.intent, Activity.RESULT_OK, null);
		ImageView picture = q.findViewById(R.id.picture);
		assertNotNull(picture.getDrawable());
		picture.performClick();
		Dialog big = ShadowDialog.getLatestDialog();
		assertNotNull(((ImageView) big.findViewById(R.id.alert_picture)).getDrawable());
		big.findViewById(R.id.alert_picture).performClick();
		assertFalse(big.isShowing());
	}

	@Test
	public void noteUpdateShowsSavesAndShares() throws Exception {
		// A real PNG on disk lets the update screen decode a picture from the stored path.
		File photo = File.createTempFile("meal", ".png");
		try (FileOutputStream os = new FileOutputStream(photo)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		record("午饭", "3月1日", 500, photo.getPath());
		NoteFood list = open(NoteFood.class, null);
		ListView lv = list.findViewById(R.id.listview);
		// Tapping the row opens the update screen for that diary entry.
		lv.performItemClick(row(lv, 0), 0, 0);
		Intent intent = next(list, NoteUpdate.class);
		NoteUpdate u = open(NoteUpdate.class, intent);
		assertEquals("午饭", text(u.getWindow().getDecorView(), R.id.name));
		assertEquals("500", text(u.getWindow().getDecorView(), R.id.enegy));
		assertNotNull(((ImageView) u.findViewById(R.id.picture)).getDrawable());

		// Sharing wraps a send intent in a chooser, carrying the photo as a file URI and the
		// values as text.
		u.findViewById(R.id.btshare).performClick();
		Intent chooser = shadowOf(u).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("午饭: 热量500克 碳水化合物4克 蛋白质5克 脂肪6克", send.getStringExtra(Intent.EXTRA_TEXT));

		((TextView) u.findViewById(R.id.enegy)).setText("三百");
		// An energy that is not an integer is refused and the screen stays open.
		u.findViewById(R.id.btn_ok).performClick();
		assertEquals("请检查输入的是否是整数数字", lastToast());
		assertFalse(u.isFinishing());
		((TextView) u.findViewById(R.id.enegy)).setText("300");
		// A valid energy is saved and the screen finishes, so the notebook row now holds 300.
		u.findViewById(R.id.btn_ok).performClick();
		assertEquals("恭喜，修改已保存", lastToast());
		assertTrue(u.isFinishing());
		Cursor c = Notebook.queryfood(u);
		c.moveToFirst();
		assertEquals(300, c.getInt(Notebook.energy));
	}

	@Test
	public void recordResentListsEachFoodOnce() {
		RecordResent empty = open(RecordResent.class, null);
		// With no diary rows the empty view shows.
		assertEquals(View.VISIBLE, empty.getListView().getEmptyView().getVisibility());
		record("苹果", "3月1日", 52, "");
		record("苹果", "3月2日", 52, "");
		record("米饭", "3月2日", 116, "");
		RecordResent r = open(RecordResent.class, null);
		ListView list = r.getListView();
		// The two apple rows collapse into one, leaving two distinct foods.
		assertEquals(2, list.getAdapter().getCount());
		// The apple's row is found by name rather than assumed to be first.
		int apple = text(row(list, 0), R.id.name).equals("苹果") ? 0 : 1;
		View row = row(list, apple);
		assertEquals("热量 52", text(row, R.id.contains1));
		assertEquals("蛋白质 5克", text(row, R.id.contains2));
		list.performItemClick(row, apple, 0);
		Intent intent = next(r, RecordFood.class);
		// The intent marks the food as recent; selectlist holds the name at 0, energy at 1,
		// protein at 3, fat at 4 and carbohydrate at 6.
		assertTrue(intent.getBooleanExtra("resentfood", false));
		String[] s = selectlist(intent);
		assertArrayEquals(new String[] { "苹果", "52", "4", "5", "6" },
				new String[] { s[0], s[1], s[6], s[3], s[4] });
		// Choosing a recent food also closes the list.
		assertTrue(r.isFinishing());
	}

	@Test
	public void newFoodDbListsMyFoods() {
		NewFoodDb a = open(NewFoodDb.class, null);
		ListView list = a.findViewById(R.id.listview);
		// The fresh database already holds two of my foods.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("全麦面包", text(row(list, 0), R.id.name));
		assertEquals("能量：246千卡", text(row(list, 0), R.id.contains1));
		list.performItemClick(row(list, 0), 0, 0);
		String[] s = selectlist(next(a, RecordFood.class));
		// A selectlist from my foods has 12 entries, the name first.
		assertEquals(12, s.length);
		assertEquals("全麦面包", s[0]);
		a.findViewById(R.id.addnew).performClick();
		// Adding a new food passes classfy 0 to the new-food screen.
		assertEquals(0, next(a, NewFood.class).getIntExtra("classfy", -1));
	}

	@Test
	public void myFoodsAndNutrientListsCloseTheirCursors() {
		ActivityController<NewFoodDb> mine = Robolectric.buildActivity(NewFoodDb.class).setup();
		// Reads the private cursor field by reflection, since the screens expose no accessor for
		// it.
		Cursor first = ReflectionHelpers.getField(mine.get(), "cursor");
		// Resuming queries my foods again, which must close the cursor it replaces.
		mine.pause().resume(); // my foods are queried again on resume
		assertTrue(first.isClosed());
		closesCursorWhenDestroyed(mine);
		closesCursorWhenDestroyed(Robolectric.buildActivity(QueryNutrition.class).setup());
		closesCursorWhenDestroyed(Robolectric.buildActivity(QueryNutritionOnly.class).setup());
	}

	/**
	 * Takes a running screen through pause, stop and destroy, then checks the cursor it held at
	 * that point is closed.
	 */
	private static void closesCursorWhenDestroyed(ActivityController<?> screen) {
		Cursor cursor = ReflectionHelpers.getField(screen.get(), "cursor");
		screen.pause().stop().destroy();
		assertTrue(cursor.isClosed());
	}

	@Test
	public void queryNutritionSortsFiltersAndRecords() {
		QueryNutrition a = open(QueryNutrition.class, null);
		ListView list = a.findViewById(R.id.listview);
		// The default column is energy per 100 g.
		assertEquals("馒头", text(row(list, 0), R.id.name));
		assertEquals("223千卡/100克", text(row(list, 0), R.id.contains2));
		Spinner spinner = a.findViewById(R.id.spinner);
		// Spinner item 2 switches the column to protein, where pork leads with 20.3 g per 100 g.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 2, 2);
		assertEquals("猪肉", text(row(list, 0), R.id.name));
		assertEquals("蛋白质", text(row(list, 0), R.id.contains1));
		assertEquals("20.3克/100克", text(row(list, 0), R.id.contains2));
		((TextView) a.findViewById(R.id.search)).setText("牛");
		// Typing filters the table by name, and two foods contain the character typed.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("牛肉", text(row(list, 0), R.id.name));
		list.performItemClick(row(list, 0), 0, 0);
		String[] s = selectlist(next(a, RecordFood.class));
		// A selectlist from the nutrient table has 17 entries, the last one empty.
		assertEquals(17, s.length);
		assertEquals("牛肉", s[0]);
		assertEquals("", s[16]);
		((TextView) a.findViewById(R.id.search)).setText("咖啡");
		// When nothing matches, the empty view shows the not-found text.
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
		assertEquals("抱歉，未找到食材", ((TextView) list.getEmptyView()).getText().toString());
		// "tabs" 1 asks for carbohydrate
		a = open(QueryNutrition.class, new Intent().putExtra("tabs", 1));
		assertEquals("碳水化合物", text(row((ListView) a.findViewById(R.id.listview), 0), R.id.contains1));
	}

	@Test
	public void queryNutritionOnlyShowsNutrients() {
		QueryNutritionOnly a = open(QueryNutritionOnly.class, null);
		// Opening the screen raises the search counter by one.
		assertEquals(1, DataUnits.touchData[DataUnits.SEARCH_COUNT]);
		ListView list = a.findViewById(R.id.listview);
		list.performItemClick(row(list, 0), 0, 0);
		Intent intent = next(a, ShowNutrition.class);
		// The details screen opens with the intent the list sent and shows each nutrient with its
		// unit.
		ShowNutrition s = open(ShowNutrition.class, intent);
		View v = s.getWindow().getDecorView();
		assertEquals("馒头", text(v, R.id.name));
		assertEquals("223千卡", text(v, R.id.enegy));
		assertEquals("47克", text(v, R.id.co));
		assertEquals("1.8毫克", text(v, R.id.fe));
		assertEquals("1.3克", text(v, R.id.other3));
		s.findViewById(R.id.btadd).performClick();
		// Adding from the details forwards the same selectlist to RecordFood unchanged.
		assertArrayEquals(selectlist(intent), selectlist(next(s, RecordFood.class)));
	}

	@Test
	public void queryFitFiltersPairs() {
		QueryFit a = open(QueryFit.class, null);
		// Opening the pairs screen raises its counter by one.
		assertEquals(1, DataUnits.touchData[DataUnits.SUIT_COUNT]);
		ListView list = a.findViewById(R.id.listview);
		// All 12 pairs are listed before any search.
		assertEquals(12, list.getAdapter().getCount());
		// The search button reveals the search box.
		a.findViewById(R.id.searchbutton).performClick();
		TextView search = a.findViewById(R.id.search);
		assertEquals(View.VISIBLE, search.getVisibility());
		search.setText("豆腐");
		assertEquals(2, list.getAdapter().getCount());
		// The two tofu pairs show the yi icon and then the ke icon, compared by the resource each
		// drawable was created from.
		int[] icons = { R.drawable.yi, R.drawable.ke };
		for (int i = 0; i < 2; i++) {
			ImageView image = row(list, i).findViewById(R.id.image);
			assertEquals(icons[i], shadowOf(image.getDrawable()).getCreatedFromResId());
		}
		// The search also matches text beyond the pair title, since this term finds the tofu and
		// fish pair.
		search.setText("维生素D");
		assertEquals("豆腐+鱼", text(row(list, 0), R.id.title));
		assertEquals(1, list.getAdapter().getCount());
		search.setText("咖啡");
		// A term no pair matches leaves the list empty and shows its empty view.
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
	}
}
