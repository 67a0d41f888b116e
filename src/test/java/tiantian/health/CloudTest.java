/*
 * Runs the online food screens against a local food server started before each test. It covers the
 * market list with its paging, search and history, the record screen for a cloud food, registering
 * a user name and uploading a new food, and the messages each job shows once the server is
 * stopped. Foods the test adds on the server reach the screens through the app's network classes
 * on other threads, so results are read from list adapters, toasts and logs after polling with
 * await.
 */
package tiantian.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import tiantian.health.Net.DataConnect;
import tiantian.health.Net.HttpClientToServer;
import tiantian.health.commons.shareHandle;
import tiantian.health.db.DBHelper;
import tiantian.health.food.FoodMarket;
import tiantian.health.food.NewFood;
import tiantian.health.food.NewFoodDb;
import tiantian.health.food.record.RecordFood;
import tiantian.health.tabs.NoteFood;

/** The cloud food jobs, against the food server's stand-in on a free local port. */
public class CloudTest extends AppTest {

	/**
	 * serve points the tiantian.server property at the new server; AppTest restores the property
	 * after each test.
	 */
	@Before
	public void startServer() throws Exception {
		serve();
	}

	private static void type(View parent, int id, String text) {
		((TextView) parent.findViewById(id)).setText(text);
	}

	private static View view(Activity a) {
		return a.getWindow().getDecorView();
	}

	/**
	 * The list is filled by a background request, so its adapter stays null until the result
	 * reaches the main looper.
	 */
	private static ListView loadedList(Activity a) throws InterruptedException {
		ListView list = a.findViewById(R.id.listview);
		await(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void marketListsSearchesKeepsHistoryAndPages() throws Exception {
		// With the server's own three foods this makes 55, so the first page of 50 plus the add
		// row gives 51 entries.
		for (int i = 0; i < 52; i++)
			server.addFood("4", "粥" + i, "46", "10", "1", "0", "100", "一碗");
		FoodMarket a = Robolectric.buildActivity(FoodMarket.class).setup().get();
		ListView list = loadedList(a);
		assertEquals(51, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("米饭 热量 116千卡 重量 100克", text(row, R.id.name) + " " + text(row, R.id.contains1) + " "
				+ text(row, R.id.contains2));
		assertEquals("新增一条食物", text(list.getAdapter().getView(50, null, list), R.id.name));

		// A search with an empty box is refused with a toast.
		a.findViewById(R.id.searchbutton).performClick();
		assertEquals("搜索内容为空,请输入搜索关键字", lastToast());
		type(view(a), R.id.search, "粥1");
		a.findViewById(R.id.searchbutton).performClick();
		await(() -> list.getAdapter().getCount() == 12); // 粥1, 粥10..粥19 and the add row

		// A second market screen reads the stored search history, so the last term searched is its
		// first suggestion.
		FoodMarket b = Robolectric.buildActivity(FoodMarket.class).setup().get();
		assertEquals("粥1", ((AutoCompleteTextView) b.findViewById(R.id.search)).getAdapter().getItem(0));
		ListView list2 = loadedList(b);
		// Selecting row 50 reaches the end of the list and appends page 2: 50 foods + 5 + the add
		// row = 56 entries.
		list2.setSelection(50);
		await(() -> list2.getAdapter().getCount() == 56); // page 2: the last 5 of 55
		// a new search starts at its first page, and its scroll loads its next one
		type(view(b), R.id.search, "粥");
		b.findViewById(R.id.searchbutton).performClick();
		// the list keeps its place near the end, so the scroll loads the next page too
		await(() -> list2.getAdapter().getCount() == 53);
		type(view(b), R.id.search, "咖啡"); // no hits: an empty list, no blank row
		b.findViewById(R.id.searchbutton).performClick();
		// The loading dialog is dismissed once the search finishes, so the check waits for it
		// before reading the adapter.
		await(() -> shadowOf(b).getDialogById(0) == null);
		assertEquals(null, list2.getAdapter());
	}

	@Test
	public void cloudRowOpensRecordFoodWhichRescalesAndSaves() throws Exception {
		FoodMarket m = Robolectric.buildActivity(FoodMarket.class).setup().get();
		// Position 2 is the server's third food, whose details are checked below.
		loadedList(m).performItemClick(null, 2, 2);
		// RecordFood starts with the intent the market sent and loads the details in the
		// background, hence the wait for the name.
		RecordFood r = Robolectric.buildActivity(RecordFood.class, next(m, RecordFood.class)).setup().get();
		View v = view(r);
		await(() -> text(v, R.id.name).equals("鸡蛋"));
		int[] ids = { R.id.enegy, R.id.co, R.id.protain, R.id.fat, R.id.weight, R.id.teatarea, R.id.tsendname,
				R.id.unit, R.id.remarks };
		StringBuilder shown = new StringBuilder();
		for (int id : ids)
			shown.append(text(v, id)).append('|');
		assertEquals("144.0千卡|2.0克|13.0克|8.0克|60克|所有地区|饮食管家| * 一个|暂无备注|", shown.toString());
		// Typing a count rescales the shown values by it: 144 kcal x 2 = 288 kcal and 60 g x 2 =
		// 120 g.
		type(v, R.id.number, "2");
		assertEquals("288.0千卡 120克", text(v, R.id.enegy) + " " + text(v, R.id.weight));
		// A count that is not a number is refused with a toast.
		type(v, R.id.number, "两");
		assertEquals("请检查是否是数字", lastToast());

		r.findViewById(R.id.add).performClick();
		next(r, NoteFood.class);
		// Constructing DBHelper opens the static DBHelper.db that the raw query below reads.
		new DBHelper(r);
		// The newest notebook row is the one just added, with the rescaled energy of 288.
		Cursor c = DBHelper.db.rawQuery("select foodname, energy from notebook order by _id desc limit 1", null);
		assertTrue(c.moveToFirst());
		assertEquals("鸡蛋 288.0", c.getString(0) + " " + c.getFloat(1));
		c.close();
	}

	@Test
	public void newFoodNamesTheUserThenChecksConvertsAndUploads() throws Exception {
		// My foods stays alive under the new-food screen, so its resume further down shows the
		// uploaded food.
		ActivityController<NewFoodDb> mine = Robolectric.buildActivity(NewFoodDb.class).setup();
		mine.get().findViewById(R.id.addnew).performClick();
		NewFood a = Robolectric.buildActivity(NewFood.class, next(mine.get(), NewFood.class)).setup().get();
		mine.pause();
		View v = view(a);
		// Saving before any user name is set opens the name dialog first.
		a.findViewById(R.id.btadd).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		View ok = d.findViewById(R.id.btn_ok);
		ok.performClick();
		assertEquals("用户名不能为空", lastToast());
		// This name already exists on the server, so registration is refused.
		type(d.getWindow().getDecorView(), R.id.username, "饮食管家");
		ok.performClick();
		assertEquals("用户名已存在，请重新输入", lastToast());
		type(d.getWindow().getDecorView(), R.id.username, "小明");
		ok.performClick();
		// Registration stores the name in preferences and the id the server returned, 1001 here,
		// where DataConnect reads them.
		assertEquals("恭喜，注册成功", lastToast());
		assertEquals("小明", new shareHandle(a).getusername());
		DataConnect dc = new DataConnect(a);
		assertEquals("小明 1001", dc.getusername() + " " + dc.getuserId());

		// Each row holds the weight and energy typed before saving, paired with the toast of the
		// first rule it breaks: weight not above 0, then energy that is not a number, then an
		// empty name.
		String[][] form = { { "0", "", "" }, { "200", "", "" }, { "200", "418.4", "" } };
		String[] toasts = { "重量必须要大于0哦！", "营养成分必须是数字哦！", "名字不能为空哦" };
		for (int i = 0; i < form.length; i++) {
			type(v, R.id.weight, form[i][0]);
			type(v, R.id.enegy, form[i][1]);
			a.findViewById(R.id.btadd).performClick();
			assertEquals(toasts[i], lastToast());
		}
		a.findViewById(R.id.tvenegy).performClick(); // 千焦
		a.findViewById(R.id.checkb).performClick(); // per 100 g
		type(v, R.id.co, "10");
		type(v, R.id.foodname, "甜 +豆浆"); // space, + and % reach the server as typed
		type(v, R.id.remark, "含糖5%");
		a.findViewById(R.id.btadd).performClick();
		assertEquals("保存成功", lastToast());
		// A successful save finishes the screen and returns to my foods.
		assertTrue(a.isFinishing());
		mine.resume(); // back in my foods, which lists the new food
		ListView list = mine.get().findViewById(R.id.listview);
		assertEquals("甜 +豆浆 能量：200千卡", text(list.getAdapter().getView(0, null, list), R.id.name) + " "
				+ text(list.getAdapter().getView(0, null, list), R.id.contains1));

		// 418.4 kJ per 100 g of 200 g = 836.8 kJ = 200 kcal, uploaded by user 1001
		String[] found = dc.getSearchnameList("豆浆", 0, a)[0];
		assertEquals("甜 +豆浆 200.0", found[1] + " " + found[2]);
		// Carbohydrate is rescaled the same way: 10 g per 100 g of 200 g is 20.0; index 8 holds
		// the uploader's id and index 11 the remark.
		String[] info = dc.getDataList(found[0], a);
		assertEquals("20.0 1001 含糖5%", info[2] + " " + info[8] + " " + info[11]);
	}

	@Test
	public void withTheServerStoppedTheJobsShowNetworkMessages() throws Exception {
		// With the server down every request fails to connect.
		server.stop();
		NewFood a = Robolectric.buildActivity(NewFood.class).setup().get();
		a.findViewById(R.id.btadd).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		type(d.getWindow().getDecorView(), R.id.username, "小明");
		d.findViewById(R.id.btn_ok).performClick();
		assertEquals("网络无法连接，请重试", lastToast());
		// The name dialog stays open after the failure so the name can be tried again.
		assertTrue(d.isShowing());

		// Registers the user locally, so the save goes past the name dialog to the upload.
		new DBHelper(a).insert("usedatas", "小明", 3, "1001");
		new shareHandle(a).setusername("小明");
		type(view(a), R.id.weight, "100");
		type(view(a), R.id.enegy, "50");
		type(view(a), R.id.foodname, "\"原味\"豆浆");
		a.findViewById(R.id.btadd).performClick();
		// The upload fails, yet the food is still written to foodtable2.
		assertEquals("保存失败，请检查网络", lastToast());
		Cursor mine = new DBHelper(a).query("foodtable2", "豆浆"); // kept in my foods all the same
		assertTrue(mine.moveToFirst());
		assertEquals("\"原味\"豆浆", mine.getString(mine.getColumnIndex("name")));
		mine.close();
		// the name dialog that registers off the main thread, a name with a space, values sent as typed
		DataConnect dc = new DataConnect(a);
		dc.dialogfirst2(a);
		Dialog d2 = ShadowDialog.getLatestDialog();
		type(d2.getWindow().getDecorView(), R.id.username, "小红");
		d2.findViewById(R.id.btn_ok).performClick();
		// This registration reports its failure later through the main looper, hence the wait for
		// the toast.
		await(() -> "网络无法连接，请重试".equals(lastToast()));
		// With the server unreachable, dialogAdd reports the busy message.
		dc.dialogAdd("小 红");
		assertEquals("网络忙，请重试", lastToast());
		// Clearing the log leaves only the URLs the two calls below write.
		ShadowLog.clear();
		new DataConnect(a).dialogIsSomeoneAgree(a);
		new HttpClientToServer().TalkFrends("1001", "li", "a&b=1");
		StringBuilder urls = new StringBuilder();
		for (ShadowLog.LogItem l : ShadowLog.getLogs())
			urls.append(l.msg).append('\n');
		// The user name is sent URL-encoded as UTF-8 and followed by another parameter.
		assertTrue(urls.toString().contains("addingResponses?selfId=" + URLEncoder.encode("小明", "UTF-8") + "&"));
		// The reserved characters in the message are percent-encoded, so they stay one parameter
		// value.
		assertTrue(urls.toString().contains("sendMsg?selfId=1001&friendName=li&message=a%26b%3D1\n"));

		// the market and a cloud food open empty instead of crashing, also on a phone without mobile data
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// Without a connection the market shows a toast, drops its loading dialog and leaves the
		// list without an adapter.
		FoodMarket m = Robolectric.buildActivity(FoodMarket.class).setup().get();
		assertEquals("网络无法连接", lastToast());
		await(() -> shadowOf(m).getDialogById(0) == null); // the loading dialog is gone
		assertEquals(null, ((ListView) m.findViewById(R.id.listview)).getAdapter());
		// A cloud food id with no other values still opens the record screen without finishing it.
		Intent cloud = new Intent().putExtra("selectlist", new String[] { "1" });
		RecordFood r = Robolectric.buildActivity(RecordFood.class, cloud).setup().get();
		await(() -> shadowOf(r).getDialogById(0) == null);
		assertFalse(r.isFinishing());
	}
}
