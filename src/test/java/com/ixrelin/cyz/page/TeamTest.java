/*
 * Covers the pages opened from HomePage buttons: the team list with member removal, inviting a
 * picked contact, the help list, feedback, hotline, share and voice recording. Each test creates a
 * team creator in the store; open starts HomePage as that user, taps an entry and returns the page
 * it started. The Rows cursor fakes contact lookups, and row forces a layout so list rows exist to
 * be read without a screen. loopers counts message-loop threads, so a test can check that pages
 * which load in the background leave none running.
 */
package com.ixrelin.cyz.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cyz.AppCase;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.home.HomePage;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/**
 * Team members, invite, help, feedback, hotline and share, voice note; each opened from
 * HomePage.
 */
public class TeamTest extends AppCase {
	/** Opens HomePage as user, taps the entry and returns the page it starts. */
	private Activity open(Store.User user, int entry) throws Exception {
		// HomePage learns who is using it from the app's userId value, so it is set before the
		// page starts.
		app().put("userId", user.userId);
		HomePage home = start(HomePage.class);
		home.findViewById(entry).performClick();
		return follow(home);
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** The list's rows, laid out as on a screen. */
	private static View row(ListView list, int position) {
		// A ListView creates child rows only during layout, so the list is measured and laid out
		// at 480x1600 before getChildAt. The list is at the top, so the child index equals the
		// adapter position.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list.getChildAt(position);
	}

	@Test
	public void teamShowsCreatorAndMembersAndTheCreatorRemovesOne() throws Exception {
		Store.User boss = creator("团队甲", "张三");
		// Two members with status 0 join the creator's team. The list holds only the members, so
		// the count is 2, and the creator appears in the header fields.
		Store.User li = store().addUser(newPhone(), "李四", boss.teamId, "0");
		Store.User wang = store().addUser(newPhone(), "王五", boss.teamId, "0");
		Activity page = open(boss, R.id.btHomeTeam);
		ListView list = page.findViewById(R.id.lvfriends);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("张三", text(page, R.id.tvusername));
		assertEquals(boss.phone, text(page, R.id.tvuserphone));
		View first = row(list, 0);
		assertEquals("李四", ((TextView) first.findViewById(R.id.tvfriendname)).getText().toString());
		View quit = first.findViewById(R.id.btquit);
		assertEquals(View.VISIBLE, quit.getVisibility());
		// The remove button asks for confirmation. After the positive button, the adapter drops to
		// one row, the toast appears and the store clears the member's teamId.
		quit.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1 && ShadowToast.showedToast("已经请出！"));
		assertNull(store().user(li.userId).teamId);
		assertEquals("王五", ((TextView) row(list, 0).findViewById(R.id.tvfriendname)).getText().toString());
		// a member sees the team but may remove no one
		Activity other = open(wang, R.id.btHomeTeam);
		ListView others = other.findViewById(R.id.lvfriends);
		waitFor(() -> others.getAdapter() != null && others.getAdapter().getCount() == 1);
		assertEquals(View.GONE, row(others, 0).findViewById(R.id.btquit).getVisibility());
	}

	/** A cursor with one column, one row a value. */
	private static class Rows extends BaseCursor {
		/**
		 * pos starts at -1, before the first row, until the cursor is moved.
		 */
		private final String column;
		private final String[] values;
		private int pos = -1;

		Rows(String column, String... values) {
			this.column = column;
			this.values = values;
		}

		@Override
		public boolean moveToFirst() {
			// With no values this returns false, so a reader that checks it sees an empty cursor.
			pos = 0;
			return values.length > 0;
		}

		@Override
		public boolean moveToNext() {
			// Advances first and then checks, so past the last value it returns false with pos one
			// beyond the end.
			return ++pos < values.length;
		}

		@Override
		public int getColumnIndex(String name) {
			// The single column sits at index 0; any other name gives -1.
			return column.equals(name) ? 0 : -1;
		}

		@Override
		public String getString(int index) {
			// The index is ignored because there is one column; the value at the current position
			// is returned.
			return values[pos];
		}

		/**
		 * Nothing to release, so the page may deactivate or close the cursor freely.
		 */
		@Override
		public void deactivate() {
		}

		@Override
		public void close() {
		}
	}

	@Test
	public void anInvitationGoesToAPickedContact() throws Exception {
		Store.User boss = creator("团队乙", "张三");
		Activity team = open(boss, R.id.btHomeTeam);
		team.findViewById(R.id.ivinvite).performClick();
		Activity page = follow(team);
		String phone = newPhone();
		// Formats the number in 3, 4 and remaining groups, e.g. 13812345678 becomes 138 1234-5678.
		// This is the second number the contact lists, and it must end up in etPhone.
		String shown = phone.substring(0, 3) + " " + phone.substring(3, 7) + "-" + phone.substring(7);
		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
		// The picked contact's URI resolves to one row with _ID 7, and the phone query resolves to
		// two numbers.
		shadowOf(page.getContentResolver()).setCursor(contact, new Rows(ContactsContract.Contacts._ID, "7"));
		shadowOf(page.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new Rows(ContactsContract.CommonDataKinds.Phone.NUMBER, "010-12345678", shown));
		page.findViewById(R.id.tv_address).performClick();
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
		assertEquals(shown, text(page, R.id.etPhone));
		page.findViewById(R.id.iv_sendinvitation).performClick();
		waitFor(() -> ShadowToast.showedToast("邀请成功！"));
		// Sending clears the field, and the store records the invitation under the digits-only
		// phone with the creator's team.
		assertEquals("", text(page, R.id.etPhone));
		assertEquals(boss.teamId, store().invitation(phone).teamId());
	}

	@Test
	public void helpListOpensAnAnswer() throws Exception {
		// The list must show every help topic from the store, in store order.
		List<Map<String, Object>> topics = store().helpTopics();
		Activity page = open(creator("团队丙", "张三"), R.id.btHomeHelp);
		ListView list = page.findViewById(R.id.lvusehelp);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == topics.size());
		View heading = row(list, 0);
		// Row 0 is a heading: its arrow is invisible, and tapping it shows no content.
		assertEquals(View.INVISIBLE, heading.findViewById(R.id.ivonoff).getVisibility());
		list.performItemClick(heading, 0, 0);
		assertEquals(View.GONE, heading.findViewById(R.id.tvusehelpcontent).getVisibility());
		View question = row(list, 1);
		TextView answer = question.findViewById(R.id.tvusehelpcontent);
		assertEquals(topics.get(1).get("helpTitle"), ((TextView) question.findViewById(R.id.tvusehelptitle)).getText().toString());
		assertEquals(View.GONE, answer.getVisibility());
		// Tapping a question toggles its answer: the first tap shows the topic's helpContent, and
		// the second hides it again.
		list.performItemClick(question, 1, 1);
		assertEquals(View.VISIBLE, answer.getVisibility());
		assertEquals(topics.get(1).get("helpContent"), answer.getText().toString());
		list.performItemClick(question, 1, 1);
		assertEquals(View.GONE, answer.getVisibility());
	}

	@Test
	public void aRecycledHeadingRowShowsAQuestionAsAQuestion() throws Exception {
		Activity page = open(creator("团队辛", "张三"), R.id.btHomeHelp);
		ListView list = page.findViewById(R.id.lvusehelp);
		waitFor(() -> list.getAdapter() != null);
		View question = list.getAdapter().getView(1, null, list);
		View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		TextView title = question.findViewById(R.id.tvusehelptitle), again = reused.findViewById(R.id.tvusehelptitle);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.ivonoff).getVisibility());
		assertEquals(title.getTextSize(), again.getTextSize(), 0);
		assertEquals(title.getCurrentTextColor(), again.getCurrentTextColor());
	}

	/** Threads, other than this one, that run a Looper. */
	static long loopers() {
		// Counts threads, other than the caller, whose stack contains Looper.loop, that is,
		// threads currently running a message loop.
		return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey() != Thread.currentThread()
				&& Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().equals("android.os.Looper") && f.getMethodName().equals("loop"))).count();
	}

	@Test
	public void helpAndTeamPagesLeaveNoLoaderThreadBehind() throws Exception {
		Store.User boss = creator("团队庚", "张三");
		// The count before opening is the baseline. Help and team are each opened twice, and after
		// the idle the count must fall back to at most the baseline.
		long before = loopers();
		for (int i = 0; i < 2; i++) {
			ListView help = open(boss, R.id.btHomeHelp).findViewById(R.id.lvusehelp);
			waitFor(() -> help.getAdapter() != null);
			ListView team = open(boss, R.id.btHomeTeam).findViewById(R.id.lvfriends);
			waitFor(() -> team.getAdapter() != null);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the loading notices' time
		waitFor(() -> loopers() <= before);
	}

	@Test
	public void feedbackIsSentAndKeptButNotWhenEmpty() throws Exception {
		Store.User user = creator("团队丁", "张三");
		// With no phone status and savePhone set, the feedback page shows the saved phone.
		app().getSetting().remove("currentPhoneStatus");
		app().getSetting().setProperty("savePhone", user.phone);
		Activity page = open(user, R.id.btHomeFeedback);
		assertEquals("手机：" + user.phone, text(page, R.id.tvPhone));
		List<Map<String, Object>> kept = store().table("feedback");
		int before = kept.size();
		// An empty message is refused with the msg_feedback toast, and nothing is sent.
		page.findViewById(R.id.btsendfeedback).performClick();
		assertEquals(page.getString(R.string.msg_feedback), ShadowToast.getTextOfLatestToast());
		((TextView) page.findViewById(R.id.etFeedBackMessage)).setText("希望能导出账单");
		page.findViewById(R.id.btsendfeedback).performClick();
		waitFor(() -> text(page, R.id.etFeedBackMessage).isEmpty());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("非常感谢"));
		// kept is the store's own list, which grows when the feedback is stored, so it is read
		// under the store's lock. The new row is appended at index before.
		synchronized (store()) {
			assertEquals(before + 1, kept.size());
			Map<String, Object> row = kept.get(before);
			assertEquals("希望能导出账单", row.get("feedbackmessage"));
			assertEquals(user.phone, row.get("phone"));
			assertEquals(user.userId, row.get("userId"));
		}
	}

	@Test
	public void hotlineAndShareOpenWithTheirTitles() throws Exception {
		Store.User user = creator("团队戊", "张三");
		Activity hotline = open(user, R.id.btHomeHotline);
		assertEquals(hotline.getString(R.string.bthotline), text(hotline, R.id.tvTitle_titlebar));
		// The hotline text carries at least one link span.
		assertTrue(((TextView) hotline.findViewById(R.id.hotlinecontent)).getUrls().length > 0);
		Activity share = open(user, R.id.btHomeShare);
		assertEquals(share.getString(R.string.sharetitle), text(share, R.id.tvTitle_titlebar));
	}

	/**
	 * Sends one touch at (10, 10) in the view's coordinates, with equal down time and event time.
	 */
	private static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	@Test
	public void voiceNoteHandsOnItsFile() throws Exception {
		Activity page = open(creator("团队己", "张三"), R.id.btHomeRecord);
		View button = page.findViewById(R.id.iv_record);
		// The permission is granted before the press, so touching starts a recording rather than a
		// permission request.
		shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		touch(button, MotionEvent.ACTION_DOWN);
		touch(button, MotionEvent.ACTION_UP);
		// The page logs the save path once under tag RECORD!!!. The text after "save to " (8
		// characters) is the path, and the file must sit directly in the app's files dir.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("RECORD!!!");
		assertEquals(1, logs.size());
		String path = logs.get(0).msg.substring(logs.get(0).msg.indexOf("save to ") + 8);
		assertEquals(page.getFilesDir(), new File(path).getParentFile());
		assertFalse(path.isEmpty());
	}
}
