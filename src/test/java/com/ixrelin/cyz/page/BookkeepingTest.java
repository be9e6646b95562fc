/*
 * Tests the bookkeeping pages end to end against the server's Store. Records are either seeded
 * directly with record or entered through AccountingPage, then checked in the Store and on the
 * ledger and loan pages. next opens each launched page and keeps its Intent in last, and back
 * hands a result to the page below. back needs last to be the Intent that opened the returning
 * page, so tests that go two pages deep save and restore it. Images are real PNG files, picked
 * through DeviceMedia or written where the page asked the camera to put them.
 */
package com.ixrelin.cyz.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cyz.AppCase;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.home.AccountcategoriesPage;
import com.ixrelin.cyz.page.home.AccountingPage;
import com.ixrelin.cyz.page.home.AddcategoriesPage;
import com.ixrelin.cyz.page.home.HomePage;
import com.ixrelin.cyz.page.homebottom.AccountdetailPage;
import com.ixrelin.cyz.page.homebottom.LoaningPage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zalmevia.android.DmoPage;
import org.zalmevia.android.util.DateTime;

import standin.server.Store;

/**
 * A record (new, edited, with pictures), categories, staged images, the ledger, loans.
 */
public class BookkeepingTest extends AppCase {
	/**
	 * Set by next and passed by back to receiveResult, which finds the request code through this
	 * Intent.
	 */
	private Intent last;

	private Store.User member(Store.User of, String name) {
		// With no of, the user creates a new team; otherwise the user joins of's team with "0" as
		// the last argument. Either way, the app's userId becomes this user.
		Store.User u = of == null ? creator(name + "的队", name) : store().addUser(newPhone(), name, of.teamId, "0");
		app().put("userId", u.userId);
		return u;
	}

	/** Waits for from to start a page and opens it; its Intent is kept in last. */
	private <T extends Activity> T next(Activity from) throws Exception {
		last = started(from);
		return (T) start(Class.forName(last.getComponent().getClassName()).asSubclass(Activity.class), last);
	}

	/** Hands from's result back to the page that started it (with last). */
	private void back(Activity from, Activity to) {
		// Because the request is matched through the Intent, last must be the Intent that opened
		// from.
		shadowOf(to).receiveResult(last, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static void tap(AdapterView<?> list, int position) {
		// A fresh row view is built for the click, and the position doubles as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static int row(ListView list, int id, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is rendered to read its label; -1 means no row has that text.
			if (text.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString())) return i;
		}
		return -1;
	}

	private static ListView list(Activity page, int id) throws Exception {
		ListView list = (ListView) page.findViewById(id);
		// Lists fill after an asynchronous load, so this waits for a non-empty adapter. An empty
		// list times out.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	private static List<Map<String, Object>> records(Store.User u) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : store().records()) {
			if (u.userId.equals(rec.get("userId"))) list.add(rec);
		}
		return list;
	}

	private static String category(String name) {
		for (Map<String, Object> c : store().table("categories")) {
			if (name.equals(c.get("accountCategoriesName"))) return c.get("accountcategoriesId").toString();
		}
		return null;
	}

	private static void png(File f) throws Exception {
		f.getParentFile().mkdirs();
		// Writes an 8 by 8 PNG with ImageIO on the JVM, giving the pages a real file to find and
		// send.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
	}

	private static AccountingPage accounting(Intent intent) throws Exception {
		AccountingPage acc = start(AccountingPage.class, intent);
		// The category label fills once the categories arrive, which shows the page is ready.
		waitFor(() -> acc.getTextView(R.id.tvcategories).getText().length() > 0);
		return acc;
	}

	private static void save(AccountingPage acc, String amount) throws Exception {
		acc.getEditText(R.id.etamount).setText(amount);
		acc.findViewById(R.id.iv_save).performClick();
	}

	private static void photoDialog(AccountingPage acc, int button) {
		acc.findViewById(R.id.ibaccountphoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	private static String record(Store.User u, String type, String source, String amount, String category, String... images) {
		// The record goes straight into the Store without the pages. The category is looked up by
		// name. Year, month and day are cut from positions 0–4, 5–7 and 8–10 of DateTime.now().
		String id = store().nextId("record");
		List<Object> pics = new ArrayList<Object>();
		for (String image : images) pics.add(Map.of("uploadImage", image));
		String now = DateTime.now();
		store().addRecord(new java.util.HashMap<String, Object>(Map.ofEntries(Map.entry("cyzbookkeepingId", id),
				Map.entry("userId", u.userId), Map.entry("teamId", u.teamId), Map.entry("accountType", type),
				Map.entry("amountSource", source), Map.entry("amount", amount), Map.entry("accountCategoriesId", category(category)),
				Map.entry("createAt", now), Map.entry("createAtYear", now.substring(0, 4)), Map.entry("createAtMonth", now.substring(5, 7)),
				Map.entry("createAtDay", now.substring(8, 10)), Map.entry("remarks", ""), Map.entry("images", pics))));
		return id;
	}

	@Test
	public void recordsFromHomeAreFoundInTheLedgerOfTheirMonth() throws Exception {
		Store.User u = member(null, "赵一");
		HomePage home = start(HomePage.class);
		home.findViewById(R.id.btHomeAccount).performClick();
		AccountingPage acc = next(home);
		// The default category label must arrive before saving.
		waitFor(() -> "餐饮".equals(acc.getTextView(R.id.tvcategories).getText().toString()));
		save(acc, "12.50");
		waitFor(acc::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.btHomeAccount).performClick();
		AccountingPage income = next(home);
		waitFor(() -> income.getTextView(R.id.tvcategories).getText().length() > 0);
		// btget switches the record to income, which changes the category shown.
		income.findViewById(R.id.btget).performClick();
		assertEquals("销售收入", income.getTextView(R.id.tvcategories).getText().toString());
		save(income, "100");
		waitFor(income::isFinishing);
		// Entry 0 is the first record saved, the 12.50 expense.
		Map<String, Object> rec = records(u).get(0);
		assertEquals(category("餐饮"), rec.get("accountCategoriesId"));
		assertEquals(DateTime.now().substring(5, 7), rec.get("createAtMonth"));

		home.findViewById(R.id.btHomeDetail).performClick();
		AccountdetailPage ledger = next(home);
		ListView expenses = list(ledger, R.id.listview_expenses);
		assertEquals("100.00", ledger.getTextView(R.id.tvget).getText().toString());
		assertEquals("12.50", ledger.getTextView(R.id.tvout).getText().toString());
		// Income 100.00 minus expenses 12.50 gives the balance 87.50, shown after a currency sign.
		assertEquals("\uffe587.50", ledger.getTextView(R.id.tvbalance).getText().toString());
		assertEquals(0, row(expenses, R.id.tvcategories, "餐饮"));
		assertEquals(1, list(ledger, R.id.listview_income).getAdapter().getCount());
		// The previous month has no records, so both totals fall to 0.00.
		ledger.findViewById(R.id.btDatePrev).performClick();
		waitFor(() -> "0.00".equals(ledger.getTextView(R.id.tvout).getText().toString()));
		assertEquals("0.00", ledger.getTextView(R.id.tvget).getText().toString());
	}

	@Test
	public void editFromTheLedgerDropsAServerPicture() throws Exception {
		Store.User u = member(null, "钱二");
		// An expense with source G and one server picture, later opened from the ledger for
		// editing.
		String id = record(u, "Z", "G", "40", "交通", "bkold.jpg");
		AccountdetailPage ledger = start(AccountdetailPage.class);
		tap(list(ledger, R.id.listview_expenses), 0);
		AccountingPage acc = next(ledger);
		assertEquals("40", acc.getEditText(R.id.etamount).getText().toString());
		assertEquals("交通", acc.getTextView(R.id.tvcategories).getText().toString());
		// next(acc) below overwrites last, so the Intent that opened acc is kept for sending the
		// result to the ledger.
		Intent edit = last;
		photoDialog(acc, R.id.btchoocephoto);
		DmoPage pics = next(acc);
		ListView pictures = (ListView) pics.findViewById(android.R.id.list);
		// The delete button of the first row removes the server picture from the list at once.
		pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.bDeleteImage).performClick();
		assertEquals(0, pictures.getAdapter().getCount());
		back(pics, acc);
		// With the only picture deleted, the ibdotred marker is hidden.
		assertEquals(View.GONE, acc.findViewById(R.id.ibdotred).getVisibility());
		save(acc, "45");
		waitFor(acc::isFinishing);
		// There is still one record with the same id, so editing updated it instead of adding a
		// second.
		assertEquals(1, records(u).size());
		Map<String, Object> rec = records(u).get(0);
		assertEquals(id, rec.get("cyzbookkeepingId"));
		assertEquals("45", rec.get("amount"));
		assertTrue(((List<?>) rec.get("images")).isEmpty());
		last = edit;
		back(acc, ledger);
		waitFor(() -> "45.00".equals(ledger.getTextView(R.id.tvout).getText().toString()));
	}

	@Test
	public void twoPickedPicturesGoUpThroughTheImageChain() throws Exception {
		Store.User u = member(null, "孙三");
		mountDevice();
		for (int i = 0; i < 2; i++) {
			File f = new File(app().getFilesDir(), "pick" + i + ".png");
			png(f);
			images.add(f.getPath());
		}
		AccountingPage acc = accounting(new Intent());
		photoDialog(acc, R.id.btPhote);
		DmoPage picker = next(acc);
		GridView grid = (GridView) picker.findViewById(R.id.gridview);
		// Checking both cells and then the title bar action returns two paths to acc.
		for (int i = 0; i < 2; i++) grid.getAdapter().getView(i, null, grid).findViewById(android.R.id.checkbox).performClick();
		picker.findViewById(R.id.bAction_titlebar).performClick();
		back(picker, acc);
		assertEquals(View.VISIBLE, acc.findViewById(R.id.ibdotred).getVisibility());
		save(acc, "8");
		// the upload's ProgressDialog is an AlertDialog too: wait for the message box after it
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("上传完毕", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(acc::isFinishing);
		assertEquals(1, records(u).size());
		assertEquals(2, ((List<?>) records(u).get(0).get("images")).size());
		// Two rows in recordPictures carry non-empty data, one per uploaded file.
		assertEquals(2, store().table("recordPictures").stream().filter(p -> ((byte[]) p.get("data")).length > 0).count());
	}

	@Test
	public void aCategoryIsAddedAndPicked() throws Exception {
		Store.User u = member(null, "李四");
		AccountingPage acc = accounting(new Intent());
		acc.findViewById(R.id.tvcategories).performClick();
		Activity cats = next(acc);
		// This Intent is kept because next(cats) replaces last; it is restored before the
		// categories page answers acc.
		Intent toCats = last;
		list(cats, R.id.lvaccountcategories);
		cats.findViewById(R.id.btaddcategories).performClick();
		AddcategoriesPage add = next(cats);
		add.findViewById(R.id.iv_save_new_increaed).performClick();
		// Saving with an empty name is refused with the msg_etcategories text.
		assertEquals(add.getString(R.string.msg_etcategories), ShadowToast.getTextOfLatestToast());
		add.getEditText(R.id.etcategories).setText("差旅");
		add.findViewById(R.id.iv_save_new_increaed).performClick();
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		add.findViewById(R.id.bBack_titlebar).performClick();
		back(add, cats);
		ListView lv = (ListView) cats.findViewById(R.id.lvaccountcategories);
		// The list reloads after the result, so the test waits for the new name to appear.
		waitFor(() -> row(lv, R.id.categoriesname, "差旅") >= 0);
		tap(lv, row(lv, R.id.categoriesname, "差旅"));
		last = toCats;
		back(cats, acc);
		assertEquals("差旅", acc.getTextView(R.id.tvcategories).getText().toString());
		save(acc, "30");
		waitFor(acc::isFinishing);
		assertEquals(category("差旅"), records(u).get(0).get("accountCategoriesId"));
	}

	@Test
	public void backFromTheCategoriesKeepsTheRecordAndItsCategory() throws Exception {
		member(null, "周七");
		AccountingPage acc = accounting(new Intent());
		String category = acc.getTextView(R.id.tvcategories).getText().toString();
		acc.findViewById(R.id.tvcategories).performClick();
		Activity cats = next(acc);
		list(cats, R.id.lvaccountcategories);
		// Leaving by the back key must not end the record page or change its category.
		cats.onBackPressed();
		back(cats, acc);
		assertFalse(acc.isFinishing());
		assertEquals(category, acc.getTextView(R.id.tvcategories).getText().toString());
	}

	@Test
	public void aDeletedStagedImageIsNotOverwrittenByTheNextPicture() throws Exception {
		member(null, "周五");
		mountDevice();
		AccountingPage acc = accounting(new Intent());
		for (int shot = 0; shot < 3; shot++) {
			// Before the third shot, the first of the two staged images is deleted.
			if (shot == 2) {
				photoDialog(acc, R.id.btchoocephoto);
				DmoPage pics = next(acc);
				ListView pictures = (ListView) pics.findViewById(android.R.id.list);
				assertEquals(2, pictures.getAdapter().getCount());
				pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.bDeleteImage).performClick();
				back(pics, acc);
			}
			photoDialog(acc, R.id.btCamera);
			Intent camera = started(acc);
			// The test writes the file at the path the page gave the camera, then reports
			// RESULT_OK as the camera would.
			png(new File(acc.getCameraPictureURI()));
			shadowOf(acc).receiveResult(camera, Activity.RESULT_OK, null);
		}
		org.zalmevia.android.util.List<String> staged = new org.zalmevia.android.util.List<String>(app().getString("imageList"));
		// Two images remain and they differ, so the third shot did not reuse the name of the one
		// still staged.
		assertEquals(2, staged.size());
		assertNotEquals(staged.get(0), staged.get(1));
	}

	@Test
	public void loansOfTheUserAndOfTheTeam() throws Exception {
		Store.User other = member(null, "吴六");
		// other's team holds D records of 20 and 5; me adds a D record of 30 and a G record of 99.
		record(other, "Z", "D", "20", "交通");
		record(other, "Z", "D", "5", "餐饮");
		Store.User me = member(other, "郑七");
		record(me, "Z", "D", "30", "办公");
		record(me, "Z", "G", "99", "办公");
		HomePage home = start(HomePage.class);
		home.findViewById(R.id.btHomeLoan).performClick();
		LoaningPage loans = next(home);
		ListView lv = list(loans, R.id.lvloanlist);
		assertEquals("郑七", loans.getTextView(R.id.tvUsername).getText().toString());
		// Only source D counts as a loan. The user's total is 30.00 from one row, and the G record
		// of 99 is left out.
		assertEquals("30.00", loans.getTextView(R.id.tvheji).getText().toString());
		assertEquals(1, lv.getAdapter().getCount());
		loans.findViewById(R.id.btteam).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 2);
		// The team view shows one row per member, totalling 20 + 5 + 30 = 55.00.
		assertEquals("55.00", loans.getTextView(R.id.tvheji).getText().toString());
		tap(lv, row(lv, R.id.tvname, "吴六"));
		// Tapping a member lists that member's loans by category, 20 + 5 = 25.00 in two rows.
		waitFor(() -> "25.00".equals(loans.getTextView(R.id.tvheji).getText().toString()) && lv.getAdapter().getCount() == 2);
		tap(lv, row(lv, R.id.tvname, "交通"));
		AccountingPage acc = next(loans);
		assertEquals("20", acc.getEditText(R.id.etamount).getText().toString());
		assertEquals("交通", acc.getTextView(R.id.tvcategories).getText().toString());
		assertTrue(acc.getRadioButton(R.id.amountresouceD).isChecked());
		// The record page is opened for the record's owner, not for the signed-in user.
		assertEquals(other.userId, last.getStringExtra("userId"));
	}

	@Test
	public void aSaveTheServerRefusesStaysOnThePage() throws Exception {
		Store.User u = member(null, "王八");
		AccountingPage acc = accounting(new Intent());
		// Clearing the user's team in the Store makes the server refuse the save with a noTeam
		// message.
		u.teamId = null;
		save(acc, "10");
		waitFor(() -> ShadowToast.getTextOfLatestToast().contains("noTeam"));
		// The toast carries the server's refusal; the page stays open and the Store gains no
		// record.
		assertFalse(acc.isFinishing());
		assertTrue(records(u).isEmpty());
	}

	@Test
	public void aRefusedPictureUploadLetsTheUserSaveAgain() throws Exception {
		Store.User u = member(null, "冯九");
		mountDevice();
		AccountingPage acc = accounting(new Intent());
		photoDialog(acc, R.id.btCamera);
		Intent camera = started(acc);
		png(new File(acc.getCameraPictureURI()));
		shadowOf(acc).receiveResult(camera, Activity.RESULT_OK, null);
		u.teamId = null;
		save(acc, "10");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("noTeam"));
		// After the refused upload, the progress dialog is gone and the save button works again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(acc.findViewById(R.id.iv_save).isEnabled());
		assertTrue(records(u).isEmpty());
	}

	@Test
	public void ledgerLoansAndCategoriesLeaveNoLoaderThreadBehind() throws Exception {
		Store.User u = member(null, "冯九");
		record(u, "Z", "D", "10", "交通");
		// The value of TeamTest.loopers() before any page opens; it must come back down to this
		// once their loading is done.
		long before = TeamTest.loopers();
		AccountdetailPage ledger = start(AccountdetailPage.class);
		list(ledger, R.id.listview_expenses);
		ledger.findViewById(R.id.btDatePrev).performClick();
		LoaningPage loans = start(LoaningPage.class);
		list(loans, R.id.lvloanlist);
		loans.findViewById(R.id.btteam).performClick();
		loans.findViewById(R.id.btuser).performClick();
		// Opened with amountType Z, the type the seeded records carry.
		list(start(AccountcategoriesPage.class, new Intent().putExtra("amountType", "Z")), R.id.lvaccountcategories);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the loading notices' time
		waitFor(() -> TeamTest.loopers() <= before);
	}

	@Test
	public void loansOfAUserWhoLeftTheTeamSayWhyAndClose() throws Exception {
		Store.User u = member(null, "陈十");
		// With no team, the loan page shows a toast and finishes itself.
		u.teamId = null;
		LoaningPage loans = start(LoaningPage.class);
		waitFor(loans::isFinishing);
		assertEquals("您还没有加入团队", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLoanTurnedToCashLeavesTheUsersLoanList() throws Exception {
		Store.User u = member(null, "褚一");
		record(u, "Z", "D", "10", "交通");
		LoaningPage loans = start(LoaningPage.class);
		ListView lv = list(loans, R.id.lvloanlist);
		tap(lv, 0);
		AccountingPage acc = next(loans);
		// Switching the source to G turns the loan into cash, so the record drops out of the loan
		// list.
		acc.getRadioButton(R.id.amountresouceG).setChecked(true);
		save(acc, "10");
		waitFor(acc::isFinishing);
		back(acc, loans);
		waitFor(() -> lv.getAdapter().getCount() == 0);
		// No child views remain either, so the list shows no leftover rows.
		assertEquals(0, lv.getChildCount());
	}
}
