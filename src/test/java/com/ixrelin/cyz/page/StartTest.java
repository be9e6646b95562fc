/*
 * Drives the start-up and sign-in pages under Robolectric against a store-backed server. Each test
 * seeds the store (users, codes, version XML, account records), starts one page, presses its
 * buttons and polls with waitFor until the server's answer reaches the UI. It then checks the page
 * started next, the app's settings and the store. Replies arrive off the main thread, so where
 * nothing can be polled a test sleeps briefly and then idles the main Looper to run the posted UI
 * work. The settings keys currentPhone and currentPhoneStatus are read by the pages, so each test
 * sets the ones it relies on before starting a page.
 */
package com.ixrelin.cyz.page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.AppCase;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.home.HomePage;
import com.ixrelin.cyz.page.usebefore.AcceptInvitationPage;
import com.ixrelin.cyz.page.usebefore.LoginPage;
import com.ixrelin.cyz.page.usebefore.RegisterPage;
import com.ixrelin.cyz.page.usebefore.UseBeforePage;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;

import standin.server.Store;

/**
 * Start, welcome and update, log in, register, accept an invitation, home.
 */
public class StartTest extends AppCase {
	/** The server's answer to a code that is not the one it sent. */
	private static final String WRONG_CODE = "验证码错误，请重新获取";

	/** A mistyped code: any code but the one the server sent to phone. */
	private static String wrong(String phone) {
		// Compares against the code the store holds for the phone, so the result never equals it:
		// if the sent code is 999999 the mistyped one is 888888, otherwise it is 999999.
		return "999999".equals(store().code(phone)) ? "888888" : "999999";
	}

	/**
	 * Starts MainPage with currentPhone set and returns the class name of the page it goes on to.
	 * currentPhoneStatus is removed first, so the wait only ends once MainPage has written a fresh
	 * status from its check. Idling five seconds of main-Looper time then runs any delayed tasks
	 * MainPage posted, so the next page has been started before started reads its intent.
	 */
	private String startFrom(String phone) throws Exception {
		app().getSetting().remove("currentPhoneStatus");
		app().getSetting().setProperty("currentPhone", phone);
		Activity main = start(MainPage.class);
		waitFor(() -> app().getSetting().getProperty("currentPhoneStatus") != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return started(main).getComponent().getClassName();
	}

	@Test
	public void mainPageChecksThePhoneAndGoesOn() throws Exception {
		// A phone the store has never seen gets status 0 and goes to the welcome page. A team
		// creator's phone goes straight to HomePage, and that user's id is put into the app.
		assertEquals(UseBeforePage.class.getName(), startFrom(newPhone()));
		assertEquals("0", app().getSetting().getProperty("currentPhoneStatus"));
		Store.User user = creator("甲队", "张三");
		assertEquals(HomePage.class.getName(), startFrom(user.phone));
		assertEquals(user.userId, app().getString("userId"));
	}

	@Test
	public void welcomeHidesRegisterForAnInvitedPhone() {
		// The welcome page reads currentPhoneStatus when it starts: with 2 the register button is
		// gone, and with 0 it is shown.
		app().getSetting().setProperty("currentPhoneStatus", "2");
		assertEquals(View.GONE, start(UseBeforePage.class).findViewById(R.id.btregister).getVisibility());
		app().getSetting().setProperty("currentPhoneStatus", "0");
		assertEquals(View.VISIBLE, start(UseBeforePage.class).findViewById(R.id.btregister).getVisibility());
	}

	@Test
	public void updateCheckOffersOnlyANewerVersion() throws Exception {
		// Each format call fills the version number and the name shown in the dialog. Version 1
		// must draw no dialog and version 2 must draw one naming cyz 2.
		String xml = "<update><version>%d</version><name>cyz %d</name><url>http://127.0.0.1:8090/cyz/cyz.apk</url></update>";
		store().setVersionXml(String.format(xml, 1, 1));
		start(UseBeforePage.class);
		// No dialog is expected here, so there is nothing to poll for. The sleep gives the
		// background check time to answer, and the idle runs its result before the absence is
		// asserted.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		store().setVersionXml(String.format(xml, 2, 2));
		start(UseBeforePage.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("cyz 2"));
	}

	@Test
	public void anAcceptedUpdateIsDownloadedForTheInstaller() throws Exception {
		// The accepted update is saved to a file, so device storage is mounted before the page
		// starts.
		mountDevice();
		store().setVersionXml("<update><version>2</version><name>cyz 2</name>"
				+ "<url>http://127.0.0.1:8090/cyz/common/doDownloadApk.do</url></update>");
		UseBeforePage page = start(UseBeforePage.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Accepting the dialog downloads the file. The page then starts a VIEW intent whose data
		// path is the saved file, and that file must equal the store's update file byte for byte.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = started(page);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertArrayEquals(store().getUpdateFile(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void logInWithTheSentCodeOnly() throws Exception {
		Store.User user = creator("乙队", "张三");
		LoginPage login = start(LoginPage.class);
		login.getEditText(R.id.etPhone).setText(user.phone);
		login.findViewById(R.id.btPhone).performClick();
		waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// After sending, the code is not among the app's settings values; the test reads it only
		// from the store.
		assertFalse(app().getSetting().containsValue(store().code(user.phone)));
		login.getEditText(R.id.etCode).setText(wrong(user.phone));
		login.findViewById(R.id.bLogin).performClick();
		waitFor(() -> WRONG_CODE.equals(ShadowToast.getTextOfLatestToast()));
		login.getEditText(R.id.etCode).setText(store().code(user.phone));
		// With save-login checked, a successful login keeps the phone under savePhone.
		login.getCheckBox(R.id.cbSaveLogin).setChecked(true);
		login.findViewById(R.id.bLogin).performClick();
		assertEquals(HomePage.class.getName(), started(login).getComponent().getClassName());
		assertEquals(user.userId, app().getString("userId"));
		assertEquals(user.phone, app().getSetting().getProperty("savePhone"));
	}

	@Test
	public void registerANewTeam() throws Exception {
		String phone = newPhone();
		RegisterPage page = start(RegisterPage.class);
		page.getEditText(R.id.etTeamname).setText("丙队");
		page.getEditText(R.id.etUsername).setText("李四");
		page.getEditText(R.id.etPhone).setText(phone);
		page.findViewById(R.id.btPhone).performClick();
		// The wait ends once the store has issued a code. The short sleep plus idle lets the page
		// handle the reply before the settings are checked.
		waitFor(() -> store().code(phone) != null);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app().getSetting().containsValue(store().code(phone)));
		page.getEditText(R.id.etCode).setText(wrong(phone));
		page.findViewById(R.id.btregister).performClick();
		waitFor(() -> WRONG_CODE.equals(ShadowToast.getTextOfLatestToast()));
		// The rejected attempt creates no user for the phone.
		assertNull(store().userByPhone(phone));
		page.getEditText(R.id.etCode).setText(store().code(phone));
		page.findViewById(R.id.btregister).performClick();
		assertEquals(HomePage.class.getName(), started(page).getComponent().getClassName());
		Store.User user = store().userByPhone(phone);
		// The new user belongs to a new team named as typed.
		assertEquals("丙队", store().team(user.teamId).teamName);
		assertEquals(user.userId, app().getString("userId"));
	}

	@Test
	public void acceptAnInvitation() throws Exception {
		Store.User inviter = creator("丁队", "张三");
		String phone = newPhone();
		// A one-element array lets the anonymous callback set a flag that the lambda below reads,
		// since both may capture only effectively final locals.
		final boolean[] sent = new boolean[1];
		// The invitation is sent through the app's own API call, and an answer starting with ["OK"
		// counts as sent.
		API.doSendInvite(app(), new Line<String, Object>("userId", inviter.userId, "phone", phone), new HttpCallback() {
			public void onResult(String json) {
				sent[0] = json.startsWith("[\"OK\"");
			}

			public void onProgress(int percent) {
			}
		});
		waitFor(() -> sent[0]);
		// Status 2, with the invited phone as currentPhone, makes the accept page load that
		// phone's invitation; its title names the inviting team.
		app().getSetting().setProperty("currentPhoneStatus", "2");
		app().getSetting().setProperty("currentPhone", phone);
		AcceptInvitationPage page = start(AcceptInvitationPage.class);
		TextView title = page.getTextView(R.id.tvacceptinvitationtitle);
		waitFor(() -> title.getText().toString().contains("丁队"));
		page.getEditText(R.id.etUsername).setText("王五");
		page.findViewById(R.id.btPhone).performClick();
		// Both conditions must hold: currentPhone is still the invited phone, and the store holds
		// a code for it.
		waitFor(() -> phone.equals(app().getSetting().getProperty("currentPhone")) && store().code(phone) != null);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app().getSetting().containsValue(store().code(phone)));
		page.getEditText(R.id.etCode).setText(store().code(phone));
		page.findViewById(R.id.btregister).performClick();
		assertEquals(HomePage.class.getName(), started(page).getComponent().getClassName());
		// Accepting puts the new user in the inviter's team.
		assertEquals(inviter.teamId, store().userByPhone(phone).teamId);
	}

	@Test
	public void homeShowsTheTeamAndTheMonthsTotals() throws Exception {
		Store.User user = creator("戊队", "张三");
		// Both records carry the current year and month, so they fall in the month HomePage
		// totals.
		Calendar now = Calendar.getInstance();
		// An S record of 100.5 and a Z record of 40 give income 100.50 and balance 100.5 - 40 =
		// 60.50, each shown with two decimals.
		record(user, "S", "100.5", now);
		record(user, "Z", "40", now);
		app().put("userId", user.userId);
		HomePage home = start(HomePage.class);
		waitFor(() -> home.getTextView(R.id.tvBalance).getText().length() > 0
				&& home.getTextView(R.id.tvTeamName).getText().length() > 0);
		assertEquals("戊队", home.getTextView(R.id.tvTeamName).getText().toString());
		// HomePage keeps the team id and user id in static fields; InboxTest sets these directly.
		assertEquals(user.teamId, HomePage.teamId);
		assertEquals("收入：100.50", home.getTextView(R.id.tvIncome).getText().toString());
		assertEquals("结余：60.50", home.getTextView(R.id.tvBalance).getText().toString());
		// A plain team creator does not see the manage button.
		assertEquals(View.GONE, home.findViewById(R.id.btHomeManage).getVisibility());
		assertEquals(user.userId, HomePage.userid);
	}

	@Test
	public void homeChangesTheUsersPhoto() throws Exception {
		Store.User user = creator("己队", "张三");
		app().put("userId", user.userId);
		HomePage home = start(HomePage.class);
		home.findViewById(R.id.ivUserPhoto).performClick();
		// Tapping the photo starts a pick intent. It is answered with an 8x8 PNG written to the
		// cache dir, and the photo view must end up showing a bitmap 8 pixels wide.
		Intent pick = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File file = new File(home.getCacheDir(), "me.png");
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		ImageView photo = home.getImageView(R.id.ivUserPhoto);
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 8);
		// The store's user object has a photo after the change.
		assertNotNull(user.photo);
	}

	/**
	 * Adds one account record to the store for user in the month of when. The month is 1-based and
	 * zero-padded, so January gives 01, and amount is kept as the string given.
	 */
	private void record(Store.User user, String type, String amount, Calendar when) {
		Map<String, Object> rec = new HashMap<String, Object>();
		rec.put("userId", user.userId);
		rec.put("accountType", type);
		rec.put("amount", amount);
		rec.put("createAtYear", String.valueOf(when.get(Calendar.YEAR)));
		rec.put("createAtMonth", String.format("%02d", when.get(Calendar.MONTH) + 1));
		store().addRecord(rec);
	}
}
