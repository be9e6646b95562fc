/*
 * Tests the manager's side of applications. Applications are sent through the same
 * ReferApplyMessage call the customer pages use. The manager reads them in RepplyMessageActivity's
 * three tabs, whose fragments are reached through static fragment fields. An application moves
 * from tab 1 to tab 2 by confirming a dialog, or by marking it taken in the store with taken; a
 * swipe or tap on tab 2 then finishes it or opens its detail page. Store rows are live maps, so
 * after the UI acts a test reads the row's managerId, dealStatus or remarkMess directly. Rows are
 * edited under the store's lock.
 */
package com.ixrelin.cyz.page.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cyz.AppCase;
import com.ixrelin.cyz.page.MainPage;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.bankinfo.BankInfo;
import com.ixrelin.cyz.page.customview.RepplyDialog;
import com.ixrelin.cyz.page.data.ReferApplyMessage;
import com.ixrelin.cyz.page.fragment.AlreadyProcessedFragment;
import com.ixrelin.cyz.page.fragment.HaveToGradFragment;
import com.ixrelin.cyz.page.fragment.NewMessageFragment;
import com.ixrelin.cyz.page.home.BankRegisterDetail;
import com.ixrelin.cyz.page.home.HomePage;
import com.ixrelin.cyz.page.home.ManagerBankAccount;
import com.ixrelin.cyz.page.home.ManagerCompanyRegister;
import com.ixrelin.cyz.page.home.ManagerOfficeAdress;
import com.ixrelin.cyz.page.home.ManagerTaxEnvironment;
import com.ixrelin.cyz.page.info.RepplyInfo;
import com.ixrelin.cyz.page.manager.detail.ApplyDetail;
import com.ixrelin.cyz.page.manager.detail.RemarkDetail;
import com.ixrelin.cyz.page.manager.detail.RepplyMessageActivity;
import com.ixrelin.cyz.page.usebefore.LoginPage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The manager's inbox (take, process) and the application details with their remarks.
 */
public class InboxTest extends AppCase {
	/** A customer sends an application as the app does; returns its row in the store. */
	private Map<String, Object> apply(String type, String placeId, String team) throws Exception {
		// A plain set-up Activity is enough as the context for the send call.
		Activity customer = Robolectric.buildActivity(Activity.class).setup().get();
		ReferApplyMessage.referApplyMessage(customer, type, placeId, "1", team, "13700001111");
		waitFor(() -> "您已成功提交申请，请耐心等候处理！".equals(ShadowToast.getTextOfLatestToast()));
		// Resetting toasts keeps this success toast from satisfying a later wait.
		ShadowToast.reset();
		// The row is found by team name, so each test uses a team name of its own; with no match
		// an AssertionError is thrown. The store's lock keeps the list from changing during the
		// scan.
		synchronized (store()) {
			for (Map<String, Object> row : store().table("applications")) {
				if (team.equals(row.get("applyTeamName"))) return row;
			}
		}
		throw new AssertionError("not stored: " + team);
	}

	/** The manager opens the inbox on tab 1, as ManagePage does. */
	private RepplyMessageActivity inbox() {
		// Pages identify the reading user by the static HomePage.userid, so the manager's id is
		// set before the inbox starts.
		HomePage.userid = store().manager().userId;
		Intent intent = new Intent(app(), RepplyMessageActivity.class).putExtra("managepage", "managepage");
		return start(RepplyMessageActivity.class, intent);
	}

	private static ListView list(int id, View page) {
		return (ListView) page.findViewById(id);
	}

	/** Waits until the list holds (or, if not there, no longer holds) the team; returns its position. */
	private static int row(ListView list, String team, boolean there) throws Exception {
		// The position is kept in an array so the polling lambda can write it. Each poll resets to
		// -1 and keeps the last matching index. With there false, it waits until no row matches
		// and returns -1. The short idle lets the list lay out new rows before callers use
		// getChildAt.
		int[] at = new int[1];
		waitFor(() -> {
			ListAdapter a = list.getAdapter();
			at[0] = -1;
			for (int i = 0; a != null && i < a.getCount(); i++) {
				if (team.equals(((RepplyInfo) a.getItem(i)).getApplyTeamName())) at[0] = i;
			}
			return a != null && (at[0] >= 0) == there;
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return at[0];
	}

	private static void taken(Map<String, Object> row) {
		synchronized (store()) {
			// manageStatus 2 with the manager's id marks the row as taken, which puts it on tab 2
			// without going through the dialog.
			row.put("manageStatus", "2");
			row.put("managerId", store().manager().userId);
		}
	}

	private static void swipeLeft(ListView list, int position) {
		// Child views are numbered from the first visible position, so that offset is taken off
		// the adapter position.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// The drag starts 10 px from the right edge at the row's middle and makes ten moves of 30
		// px. It ends 300 px to the left at 120 ms, which must open the row's menu fully.
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
	}

	@Test
	public void anApplicationIsTakenThenProcessed() throws Exception {
		// Type B is sent with place 0, and the dialog on tab 1 shows it as the bank-account type.
		Map<String, Object> sent = apply("B", "0", "收件甲队");
		RepplyMessageActivity page = inbox();
		ListView tab1 = list(R.id.new_message_listview, NewMessageFragment.fragment.getView());
		int at = row(tab1, "收件甲队", true);
		// Tapping the row opens a RepplyDialog. Confirming it takes the application: the inbox is
		// started again, the row leaves tab 1, the dialog closes and the manager's id is stored on
		// the row.
		tab1.performItemClick(tab1.getChildAt(at - tab1.getFirstVisiblePosition()), at, at);
		RepplyDialog dialog = (RepplyDialog) ShadowDialog.getLatestDialog();
		assertEquals("银行开户", ((TextView) dialog.findViewById(R.id.dialog_type_textview)).getText().toString());
		dialog.findViewById(R.id.confirm_button).performClick();
		assertEquals(RepplyMessageActivity.class.getName(), started(page).getComponent().getClassName());
		row(tab1, "收件甲队", false);
		assertFalse(dialog.isShowing());
		assertEquals(store().manager().userId, sent.get("managerId"));

		page.findViewById(R.id.radio_button2).performClick();
		ListView tab2 = list(R.id.listView, HaveToGradFragment.fragment.getView());
		at = row(tab2, "收件甲队", true);
		// Showing tab 2 hides tab 1's fragment view.
		assertEquals(View.GONE, NewMessageFragment.fragment.getView().getVisibility());
		swipeLeft(tab2, at);
		ViewGroup swiped = (ViewGroup) tab2.getChildAt(at - tab2.getFirstVisiblePosition());
		// A swipe row holds its content at child 0 and its menu at child 1. Fully open means the
		// row is scrolled by exactly the menu's width.
		ViewGroup menu = (ViewGroup) swiped.getChildAt(1);
		assertTrue(menu.getWidth() > 0);
		assertEquals(menu.getWidth(), swiped.getScrollX());
		TextView done = (TextView) menu.getChildAt(0);
		assertEquals("已处理", done.getText().toString());
		assertEquals(Color.WHITE, done.getCurrentTextColor());
		// Tapping the white done item sets dealStatus to 1 and moves the application from tab 2 to
		// tab 3.
		done.performClick();
		row(tab2, "收件甲队", false);
		assertEquals("1", sent.get("dealStatus"));

		page.findViewById(R.id.radio_button3).performClick();
		ListView tab3 = list(R.id.new_message_listview, AlreadyProcessedFragment.fragment.getView());
		row(tab3, "收件甲队", true);
	}

	@Test
	public void theTabShownReloadsOnReturnToTheInbox() throws Exception {
		// Tabs 2 and 3 are loaded, and then tab 2 is chosen again. An application taken afterwards
		// must appear on tab 2 once the activity passes through pause, stop, restart, start and
		// resume.
		HomePage.userid = store().manager().userId;
		ActivityController<RepplyMessageActivity> inbox = Robolectric.buildActivity(RepplyMessageActivity.class,
				new Intent(app(), RepplyMessageActivity.class).putExtra("managepage", "managepage")).setup();
		RepplyMessageActivity page = inbox.get();
		page.findViewById(R.id.radio_button2).performClick();
		ListView tab2 = list(R.id.listView, HaveToGradFragment.fragment.getView());
		waitFor(() -> tab2.getAdapter() != null);
		page.findViewById(R.id.radio_button3).performClick();
		ListView tab3 = list(R.id.new_message_listview, AlreadyProcessedFragment.fragment.getView());
		waitFor(() -> tab3.getAdapter() != null);
		page.findViewById(R.id.radio_button2).performClick();
		taken(apply("B", "0", "收件戊队"));
		inbox.pause().stop().restart().start().resume();
		row(tab2, "收件戊队", true);
	}

	@Test
	public void applyDetailShowsThePlaceAndSavesARemark() throws Exception {
		Map<String, Object> place = new HashMap<String, Object>();
		// A place with flag O. The expected address joins cityArea and address directly, so
		// cityArea's trailing space separates them.
		place.put("flag", "O");
		place.put("id", store().nextId("place"));
		place.put("name", "创业大厦");
		place.put("cityArea", "浙江 杭州 西湖区 ");
		place.put("address", "文三路1号");
		place.put("telephone", "0571-8888");
		place.put("cost", "免费");
		synchronized (store()) {
			store().table("places").add(place);
		}
		Map<String, Object> sent = apply("O", (String) place.get("id"), "收件乙队");
		// An application sent with type O is stored with applyType C.
		assertEquals("C", sent.get("applyType"));
		taken(sent);
		ApplyDetail detail = (ApplyDetail) openFromTab2("收件乙队");
		TextView name = (TextView) detail.findViewById(R.id.apply_detail);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("创业大厦", name.getText().toString());
		assertEquals("浙江 杭州 西湖区 文三路1号", ((TextView) detail.findViewById(R.id.detail_address)).getText().toString());
		assertEquals("0571-8888", ((TextView) detail.findViewById(R.id.consult_phone)).getText().toString());
		assertEquals("免费", ((TextView) detail.findViewById(R.id.handle_money)).getText().toString());
		((TextView) detail.findViewById(R.id.handle_message)).setText("已电话联系");
		// Sending the remark returns to the inbox and saves the text on the application row.
		detail.findViewById(R.id.refer_message).performClick();
		assertEquals(RepplyMessageActivity.class.getName(), started(detail).getComponent().getClassName());
		assertEquals("已电话联系", sent.get("remarkMess"));
	}

	@Test
	public void aBankApplicationNamesTheCustomersTeamAndPhone() throws Exception {
		// A bank place is added and HomePage's static team fields are set. MainPage.currentPhone
		// gets a fresh phone and LoginPage.mobile is cleared. The application sent from
		// BankRegisterDetail must then show currentPhone as the customer's phone on the manager's
		// detail page.
		String id = store().nextId("place");
		synchronized (store()) {
			store().table("places").add(standin.server.Json.map("flag", "B", "id", id, "name", "收件银行", "telephone", "010-6666", "pictures", new ArrayList<Object>()));
		}
		HomePage.teamId = store().addTeam("收件丁队").teamId;
		HomePage.teamName = "收件丁队";
		MainPage.currentPhone = newPhone();
		LoginPage.mobile = null;
		Intent intent = new Intent(app(), BankRegisterDetail.class).putExtra("flag", "B")
				.putExtra("data", new BankInfo("", "", "", "收件银行", "0", id, "010-6666", "", "", ""));
		start(BankRegisterDetail.class, intent).findViewById(R.id.company_register_repply).performClick();
		waitFor(() -> "您已成功提交申请，请耐心等候处理！".equals(ShadowToast.getTextOfLatestToast()));
		synchronized (store()) {
			// The application is found by applyMessId, which holds the place id, and is marked
			// taken.
			for (Map<String, Object> row : store().table("applications")) if (id.equals(row.get("applyMessId"))) taken(row);
		}
		ApplyDetail detail = (ApplyDetail) openFromTab2("收件丁队");
		assertEquals(MainPage.currentPhone, ((TextView) detail.findViewById(R.id.apply_telephone_number)).getText().toString());
	}

	/** Opens the inbox on tab 2 and taps the team's application there; returns the detail page. */
	private Activity openFromTab2(String team) throws Exception {
		RepplyMessageActivity page = inbox();
		page.findViewById(R.id.radio_button2).performClick();
		ListView tab2 = list(R.id.listView, HaveToGradFragment.fragment.getView());
		int at = row(tab2, team, true);
		// The tapped row starts a detail page, and follow returns it.
		tab2.performItemClick(tab2.getChildAt(at - tab2.getFirstVisiblePosition()), at, at);
		return follow(page);
	}

	@Test
	public void remarkDetailSavesOneRemarkForARegistration() throws Exception {
		Map<String, Object> sent = apply("A", "0", "收件丙队");
		taken(sent);
		RemarkDetail detail = (RemarkDetail) openFromTab2("收件丙队");
		assertEquals("收件丙队", ((TextView) detail.findViewById(R.id.team_name)).getText().toString());
		// An empty remark is refused with a toast.
		detail.findViewById(R.id.iv_upload).performClick();
		assertEquals("请输入备注信息", ShadowToast.getTextOfLatestToast());
		((TextView) detail.findViewById(R.id.remark_message)).setText("材料已齐");
		detail.findViewById(R.id.iv_upload).performClick();
		// A filled remark returns to the inbox with the haveremarkdetail extra and is saved as
		// remarkMess. After 300 ms and an idle, no second page has started and the dialog is
		// closed.
		Intent back = started(detail);
		assertEquals("haveremarkdetail", back.getStringExtra("haveremarkdetail"));
		assertEquals("材料已齐", sent.get("remarkMess"));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void homeOffersTheManagerHisHubWithItsFivePages() throws Exception {
		app().put("userId", store().manager().userId);
		HomePage home = start(HomePage.class);
		// The manage button appears only once HomePage knows the user is the manager.
		waitFor(() -> home.findViewById(R.id.btHomeManage).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.btHomeManage).performClick();
		Activity page = follow(home);
		int[] entries = { R.id.iv_gongsizhuce, R.id.iv_yinhangkaihu, R.id.iv_bangongdizhi, R.id.iv_shuishouhuanjing, R.id.repply_message };
		Class<?>[] pages = { ManagerCompanyRegister.class, ManagerBankAccount.class, ManagerOfficeAdress.class,
				ManagerTaxEnvironment.class, RepplyMessageActivity.class };
		// Entries and pages are paired by index; each hub button must start its own page.
		for (int i = 0; i < entries.length; i++) {
			page.findViewById(entries[i]).performClick();
			assertEquals(pages[i].getName(), started(page).getComponent().getClassName());
		}
	}
}
