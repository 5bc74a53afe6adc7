/*
 * Drives the agent screens: recommending a client with labels, buildings and a contact from the
 * phone, following a recommendation's progress and reward, and decoding the VIP card's QR code.
 * ContactsProvider answers the contact queries so that the pick returns a known contact. Tests log
 * in as user 1, open 我的推荐 from the menu, and wait until the building and label grids are filled
 * before working them. The server's "recommends" list is where a sent recommendation is checked,
 * and one test edits it to add a progress step that the list then shows.
 */
package com.galvetia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvetia.AppTestBase;
import com.galvetia.ui.activity.MainActivity;
import com.galvetia.ui.activity.TuiJianLiuChengActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

public class AgentTest extends AppTestBase {

	/** The phone's contacts: one contact, 李四 (id 7), whose number is 139 1234 5678. */
	public static class ContactsProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The picked contact's URI gives one row with its id and display name.
			if (uri.equals(ContentUris.withAppendedId(Contacts.CONTENT_URI, 7))) {
				MatrixCursor contact = new MatrixCursor(new String[] { Contacts._ID, Contacts.DISPLAY_NAME });
				contact.addRow(new Object[] { 7, "李四" });
				return contact;
			}
			// Every other query gets a phone cursor, which has a row only for the Phone URI with a
			// selection equal to "contact_id = 7" character for character; other spacing gives an
			// empty cursor.
			MatrixCursor phones = new MatrixCursor(new String[] { Phone.CONTACT_ID, Phone.NUMBER });
			if (uri.equals(Phone.CONTENT_URI) && (Phone.CONTACT_ID + " = 7").equals(selection)) {
				phones.addRow(new Object[] { 7, "13912345678" });
			}
			return phones;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void recommendAClientForTheBuildingsOfALabel() {
		// Registers the provider under the contacts authority, so the app's queries of the
		// Contacts and Phone URIs reach it.
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		Activity mine = openMyRecommendations();
		Activity tuijian = openRecommend(mine);
		click(tuijian, R.id.intent_liucheng);
		assertEquals(TuiJianLiuChengActivity.class.getName(),
				shadowOf(tuijian).getNextStartedActivity().getComponent().getClassName());
		tag(tuijian, "学区房").performClick();
		waitFor(() -> true);
		// The label 学区房 ticks two buildings, which are stored below as ids 2 and 3.
		assertEquals("[湖畔花园, 湿地雅苑]", checkedBuildings(tuijian).toString());
		click(tuijian, R.id.tuijian_phone_contact);
		// The contact button must start an ACTION_PICK on the contacts URI; answering with contact
		// 7 fills the name and phone from the provider.
		IntentForResult pick = shadowOf(tuijian).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(Contacts.CONTENT_URI, pick.intent.getData());
		shadowOf(tuijian).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, 7)));
		assertEquals("李四", text(tuijian.getWindow().getDecorView(), R.id.tuijian_name_et));
		assertEquals("13912345678", text(tuijian.getWindow().getDecorView(), R.id.tuijian_phone_et));
		type(tuijian, R.id.tuijian_pay_name_et, "李四");
		type(tuijian, R.id.tuijian_need_et, "三居室");
		click(tuijian, R.id.send_tuijian);
		waitFor(tuijian::isFinishing);
		assertEquals("推荐信息发送成功", toast());
		JsonObject stored = server.db.getAsJsonArray("recommends").get(0).getAsJsonObject();
		// The recommender is stored as the logged-in user's id, 1; append1 holds the pay name and
		// append2 the need.
		assertEquals("1", stored.get("recommendUser").getAsString());
		assertEquals("李四", stored.get("recommendedUser").getAsString());
		assertEquals("13912345678", stored.get("recommendedTel").getAsString());
		assertEquals("李四", stored.get("append1").getAsString());
		assertEquals("三居室", stored.get("append2").getAsString());
		assertEquals("[2, 3]", buildingIds(stored).toString());
		// back on 我的推荐, which reloads as it comes to the top
		ListView list = (ListView) mine.findViewById(R.id.jingjiren_listview);
		waitFor(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("李四", text(row, R.id.tuijian_name));
		// A recommendation of several buildings lists their names joined with 、.
		assertEquals("湖畔花园、湿地雅苑", text(row, R.id.loupan_name));
		assertEquals("已推荐", text(row, R.id.loupan_status));
	}

	@Test
	public void recommendForAllBuildingsThenSeeItsProgressAndReward() {
		Activity mine = openMyRecommendations();
		Activity tuijian;
		// a slow network: 全选 is ticked before the buildings arrive (the server answers when let go)
		synchronized (server.db) {
			click(mine, R.id.yanghu_actionbar_settings_tv);
			tuijian = next(mine);
			click(tuijian, R.id.tuijian_loupan_all);
		}
		waitForBuildings(tuijian);
		type(tuijian, R.id.tuijian_name_et, "张三");
		type(tuijian, R.id.tuijian_phone_et, "13700000003");
		// All three buildings end up ticked, although they arrived after 全选 was tapped.
		assertEquals("[洋湖壹号, 湖畔花园, 湿地雅苑]", checkedBuildings(tuijian).toString());
		click(tuijian, R.id.send_tuijian);
		waitFor(tuijian::isFinishing);
		JsonObject stored = server.db.getAsJsonArray("recommends").get(0).getAsJsonObject();
		assertEquals("[1, 2, 3]", buildingIds(stored).toString());
		String time = stored.get("recommendTime").getAsString();
		// the client has since visited 湿地雅苑 (step 2)
		JsonObject visit = new JsonObject();
		visit.addProperty("progress", "2");
		visit.addProperty("append1", time);
		// The step is added straight into the server's record, on the third building, 湿地雅苑, before
		// the list reloads.
		stored.getAsJsonArray("buildings").get(2).getAsJsonObject().getAsJsonArray("progress").add(visit);

		ListView list = (ListView) mine.findViewById(R.id.jingjiren_listview);
		waitFor(() -> list.getChildCount() == 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity detail = next(mine);
		View root = detail.getWindow().getDecorView();
		assertEquals("张三", text(root, R.id.tuijian_name));
		assertEquals("13700000003", text(root, R.id.tuijian_phone));
		assertEquals(time, text(root, R.id.tuijian_time));
		ListView rows = (ListView) detail.findViewById(R.id.tuijian_listview);
		// The adapter must hold all three buildings, with more than one row laid out, before rows
		// are read.
		waitFor(() -> rows.getAdapter().getCount() == 3 && rows.getChildCount() > 1);
		View first = rows.getChildAt(0);
		assertEquals("1", text(first, R.id.tuijian_index));
		assertEquals("洋湖壹号", text(first, R.id.tuijian_name));
		// step 1 (推荐) reached with its time; the later steps not yet
		assertEquals(time, text(first, R.id.first_status_time));
		assertEquals(View.VISIBLE, first.findViewById(R.id.first_status_time).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.tuijian_status_first_tv).getVisibility());
		// A reached step's label takes the tuijian_happen colour.
		assertEquals(detail.getResources().getColor(R.color.tuijian_happen),
				((TextView) first.findViewById(R.id.first_status)).getCurrentTextColor());
		assertEquals(View.INVISIBLE, first.findViewById(R.id.first_right).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.second_status_time).getVisibility());
		assertEquals(View.INVISIBLE, first.findViewById(R.id.tuijian_status_second_tv).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.fourth_item).getVisibility());
		// scrolled down to 湿地雅苑's two steps and back, 洋湖壹号 again shows one
		rows.scrollListBy(400);
		waitFor(() -> true);
		View last = rows.getChildAt(rows.getChildCount() - 1);
		assertEquals("湿地雅苑", text(last, R.id.tuijian_name));
		assertEquals(View.VISIBLE, last.findViewById(R.id.tuijian_status_second_tv).getVisibility());
		rows.scrollListBy(-400);
		waitFor(() -> true);
		first = rows.getChildAt(0);
		assertEquals("洋湖壹号", text(first, R.id.tuijian_name));
		assertEquals(View.INVISIBLE, first.findViewById(R.id.tuijian_status_second_tv).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.second_status_time).getVisibility());

		// Tapping the second row, 湖畔花园, shows its reward and disables the list until iv_quxiao
		// closes the panel.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_jiangli2).getVisibility());
		assertEquals("湖畔花园", text(root, R.id.tv_huosetitle));
		assertEquals("成交奖励4000元", text(root, R.id.tv_huosejiangli));
		assertFalse(rows.isEnabled());
		click(detail, R.id.iv_quxiao);
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.ll_jiangli2).getVisibility());
		assertTrue(rows.isEnabled());
	}

	@Test
	public void recommendChecks() {
		Activity tuijian = openRecommend(openMyRecommendations());
		// A Latin name fails the name check.
		type(tuijian, R.id.tuijian_name_et, "Tom");
		type(tuijian, R.id.tuijian_phone_et, "13700000003");
		click(tuijian, R.id.send_tuijian);
		assertEquals("请输入正确的姓名", toast());
		type(tuijian, R.id.tuijian_name_et, "张三");
		// Ten digits fail the phone check.
		type(tuijian, R.id.tuijian_phone_et, "1370000000");
		click(tuijian, R.id.send_tuijian);
		assertEquals("请输入正确的手机号", toast());
		// a label chosen and then dropped leaves no building
		type(tuijian, R.id.tuijian_phone_et, "13700000003");
		// The second tap on the same label takes it back, leaving no building ticked.
		tag(tuijian, "地铁沿线").performClick();
		tag(tuijian, "地铁沿线").performClick();
		waitFor(() -> true);
		assertEquals("[]", checkedBuildings(tuijian).toString());
		click(tuijian, R.id.send_tuijian);
		assertEquals("请选择您需要推荐的楼盘", toast());
		assertFalse(tuijian.isFinishing());
		// The refused send never reached the server.
		assertEquals(0, server.db.getAsJsonArray("recommends").size());
		// a building ticked by hand (湖畔花园) stays ticked when a label is chosen
		((GridView) tuijian.findViewById(R.id.tuijian_loupan_gridview)).getChildAt(1).findViewById(R.id.tuijian_loupan).performClick();
		tag(tuijian, "湖景房").performClick();
		waitFor(() -> true);
		// The hand-ticked 湖畔花园 is still ticked after the label's buildings are added.
		assertEquals("[洋湖壹号, 湖畔花园]", checkedBuildings(tuijian).toString());
	}

	@Test
	public void vipCardShowsItsNumberAndQrCode() throws Exception {
		// right after login, with the centre never opened
		MainActivity main = login("13800000001", "123456");
		openMenu(main).findViewById(R.id.vipcard).performClick();
		Activity vip = next(main);
		assertEquals("NO:880001", text(vip.getWindow().getDecorView(), R.id.tv_kahao));
		// The QR bitmap's pixels are copied as ARGB ints into a ZXing source, binarized and
		// decoded, so the test checks the code's content rather than the image.
		Bitmap code = ((BitmapDrawable) ((ImageView) vip.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
		// The decoded text is a fixed prefix, the nick name, two spaces and the card number.
		assertEquals("洋湖VIP:小王  880001", new QRCodeReader().decode(image).getText());
	}

	/** Logs in as the approved agent and opens 我的推荐 from the menu's 经纪人. */
	private Activity openMyRecommendations() {
		MainActivity main = login("13800000001", "123456");
		openMenu(main).findViewById(R.id.jingjiren).performClick();
		return next(main);
	}

	/** Taps the action bar's 去推荐 and waits for the labels and buildings. */
	private Activity openRecommend(Activity mine) {
		assertEquals("去推荐", text(mine.getWindow().getDecorView(), R.id.yanghu_actionbar_settings_tv));
		click(mine, R.id.yanghu_actionbar_settings_tv);
		Activity tuijian = next(mine);
		waitForBuildings(tuijian);
		return tuijian;
	}

	private static void waitForBuildings(Activity tuijian) {
		GridView buildings = (GridView) tuijian.findViewById(R.id.tuijian_loupan_gridview);
		GridView tags = (GridView) tuijian.findViewById(R.id.tuijian_value_gridview);
		// Three children in each grid is what these tests' data give; the two grids are waited on
		// together.
		waitFor(() -> buildings.getChildCount() == 3 && tags.getChildCount() == 3);
	}

	/** The label's button in the label grid. */
	private static Button tag(Activity tuijian, String label) {
		GridView tags = (GridView) tuijian.findViewById(R.id.tuijian_value_gridview);
		for (int i = 0; i < tags.getChildCount(); i++) {
			Button button = (Button) tags.getChildAt(i).findViewById(R.id.xiangqing_value);
			if (button.getText().toString().equals(label)) return button;
		}
		// An absent label fails the test with the label's name instead of returning null.
		throw new AssertionError("no label " + label);
	}

	/** The names of the buildings shown ticked. */
	private static List<String> checkedBuildings(Activity tuijian) {
		// Reads only the grid's child views, the items laid out; after waitForBuildings those are
		// all three buildings.
		GridView buildings = (GridView) tuijian.findViewById(R.id.tuijian_loupan_gridview);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < buildings.getChildCount(); i++) {
			CheckBox box = (CheckBox) buildings.getChildAt(i).findViewById(R.id.tuijian_loupan);
			if (box.isChecked()) names.add(box.getText().toString());
		}
		return names;
	}

	private static List<String> buildingIds(JsonObject recommend) {
		List<String> ids = new ArrayList<>();
		// Collects each entry's buildingBasicId as text in stored order, so the list prints like
		// [2, 3].
		for (JsonElement b : (JsonArray) recommend.get("buildings")) {
			ids.add(b.getAsJsonObject().get("buildingBasicId").getAsString());
		}
		return ids;
	}
}
