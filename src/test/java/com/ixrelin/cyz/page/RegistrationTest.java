/*
 * Checks company registration from both sides against the seeded store. registered() writes a row
 * into "registrations" and sets the team's isRegister state; the pages turn that into a progress
 * picture, and the manager page lists teams by state under three tabs. Customer tests check the
 * picture, the application row an apply writes with its phone, and the toast when the server
 * cannot be reached. Manager tests start a registration, step it through to the end and narrow the
 * list of teams to start by search and by filter.
 */
package com.ixrelin.cyz.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cyz.AppCase;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.adapter.MyPageAdapter;
import com.ixrelin.cyz.page.home.CompanyRegister;
import com.ixrelin.cyz.page.home.EntityHomeData;
import com.ixrelin.cyz.page.home.HomePage;
import com.ixrelin.cyz.page.home.ManagerCompanyRegister;
import com.ixrelin.cyz.page.usebefore.LoginPage;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Json;
import standin.server.Store;

/**
 * The customer's registration progress and application, the manager's teams by state and
 * the steps of a registration.
 */
public class RegistrationTest extends AppCase {
	private Store.Team team(String name) {
		// The nanoTime suffix makes every team name unique, so lists, search and filter never
		// match a team left by another test.
		return store().team(creator(name + System.nanoTime(), "张三").teamId);
	}

	/** A registration of team at step progress, the team in state. */
	private void registered(Store.Team team, String progress, String state) {
		// The registration ids are the team id with an "r" or "c" prefix. The team's isRegister is
		// set under the same lock, so the row and the team's state change together.
		synchronized (store()) {
			store().table("registrations").add(Json.map("registerId", "r" + team.teamId, "teamId", team.teamId,
					"companyId", "c" + team.teamId, "companyName", team.teamName, "teamClass", "", "progress", progress,
					"currState", state, "modifyTime", "2016-05-03 09:05", "description", ""));
			team.isRegister = state;
		}
	}

	private static int shown(View v) {
		// The resource id the view's background was created from, or 0 with no background; tests
		// wait for a nonzero value to know the picture has loaded.
		return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** The row of list that shows team, once the list has it; -1 while it has not. */
	private static int row(ListView list, Store.Team team) {
		// Gives the first matching row, and -1 while the adapter is null because the list has not
		// loaded yet.
		Adapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (((EntityHomeData) a.getItem(i)).getTeamId().equals(team.teamId)) return i;
		}
		return -1;
	}

	private static void tab(ManagerCompanyRegister page, int index) {
		// The first child of the viewpager_zhuce view holds the tab buttons; tab 1 shows
		// lv_banlizhong and tab 2 lv_yiwancheng.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.viewpager_zhuce)).getChildAt(0);
		tabs.getChildAt(index).performClick();
	}

	private static void tap(ListView list, int row) {
		// The row is passed as both position and id.
		list.performItemClick(null, row, row);
	}

	@Test
	public void customerSeesItsStepAndApplies() throws Exception {
		Store.Team team = team("客户队");
		Store.User user = store().members(team.teamId).get(0);
		registered(team, "4", "B");
		// as after a start through MainPage with the user's phone
		MainPage.currentPhone = user.phone;
		LoginPage.mobile = null;
		app().put("userId", user.userId);
		HomePage home = start(HomePage.class);
		// HomePage finds the user's team on its own; applying before that would send no team.
		waitFor(() -> team.teamId.equals(HomePage.teamId));
		home.findViewById(R.id.btHomeCompany).performClick();
		Activity page = follow(home);
		View picture = page.findViewById(R.id.imageView);
		waitFor(() -> shown(picture) != 0);
		assertEquals(R.drawable.cyz_company_register_progress4, shown(picture));
		page.findViewById(R.id.company_register_repply).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("成功提交"));
		// The newest application row is the one this tap wrote.
		Map<String, Object> apply = store().table("applications").get(store().table("applications").size() - 1);
		assertEquals("A", apply.get("applyType"));
		assertEquals(team.teamId, apply.get("applyTeamId"));
		assertEquals(user.phone, apply.get("registerMobile"));
	}

	@Test
	public void anApplicationGoesWithTheLoginPhoneAndAFailureIsNotReportedAsSent() throws Exception {
		Store.Team team = team("申请队");
		HomePage.teamId = team.teamId;
		HomePage.teamName = team.teamName;
		// logged in on a device whose number is known too
		MainPage.currentPhone = newPhone();
		LoginPage.mobile = newPhone();
		Activity page = start(CompanyRegister.class, new Intent(app(), CompanyRegister.class).putExtra("teamId", team.teamId));
		View picture = page.findViewById(R.id.imageView);
		waitFor(() -> shown(picture) != 0);
		page.findViewById(R.id.company_register_repply).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("成功提交"));
		Map<String, Object> apply = store().table("applications").get(store().table("applications").size() - 1);
		assertEquals(team.teamId, apply.get("applyTeamId"));
		assertEquals(LoginPage.mobile, apply.get("registerMobile"));
		// the server cannot be reached (the app's calls go through the proxy setting)
		ShadowToast.reset();
		String proxyPort = System.getProperty("http.proxyPort");
		// The socket takes a free port and is closed when the block ends, so connections to that
		// port are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			page.findViewById(R.id.company_register_repply).performClick();
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			// Restored in finally so a failed wait cannot leave later tests pointed at the closed
			// port.
			System.setProperty("http.proxyPort", proxyPort);
		}
		assertEquals(page.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pictureBeforeTheStartAndAfterTheEnd() throws Exception {
		Store.Team team = team("未注册队");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyRegister.class).putExtra("teamId", team.teamId);
		View before = start(CompanyRegister.class, intent).findViewById(R.id.imageView);
		waitFor(() -> shown(before) != 0);
		assertEquals(R.drawable.cyz_company_register, shown(before));
		registered(team, "10", "C");
		View after = start(CompanyRegister.class, intent).findViewById(R.id.imageView);
		waitFor(() -> shown(after) != 0);
		assertEquals(R.drawable.cyz_company_register_progress9, shown(after));
	}

	@Test
	public void managerStartsAndStepsARegistration() throws Exception {
		Store.Team team = team("管家队");
		ManagerCompanyRegister page = start(ManagerCompanyRegister.class);
		ListView todo = (ListView) page.findViewById(R.id.lv_weibanli);
		waitFor(() -> row(todo, team) >= 0);
		tap(todo, row(todo, team));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(team.teamName, ((TextView) dialog.findViewById(R.id.dialog_name_textview)).getText().toString());
		dialog.findViewById(R.id.confirm_button).performClick();
		// Confirming starts a new manager page, which follow returns; the dialog's page is not
		// reused.
		ManagerCompanyRegister again = (ManagerCompanyRegister) follow(page);
		waitFor(() -> !dialog.isShowing());
		assertEquals("B", team.isRegister);

		tab(again, 1);
		ListView doing = (ListView) again.findViewById(R.id.lv_banlizhong);
		waitFor(() -> row(doing, team) >= 0);
		tap(doing, row(doing, team));
		Activity steps = follow(again);
		assertEquals(R.drawable.cyz_company_register_progress1, shown(steps.findViewById(R.id.iv_progress)));
		TextView name = (TextView) steps.findViewById(R.id.edittext);
		assertEquals(team.teamName, name.getText().toString());
		name.setText("创业有限公司");
		steps.findViewById(R.id.button_name).performClick();
		steps.findViewById(R.id.bt_next).performClick();
		assertEquals(R.drawable.cyz_company_register_progress2, shown(steps.findViewById(R.id.iv_progress)));
		assertEquals("创业有限公司", ((TextView) steps.findViewById(R.id.textview_company)).getText().toString());
		// Eight more nexts, steps 2 to 9, reach the end; the picture stays at progress9 and the
		// page opens the list again.
		for (int i = 2; i < 10; i++) {
			steps.findViewById(R.id.bt_next).performClick();
		}
		assertEquals(R.drawable.cyz_company_register_progress9, shown(steps.findViewById(R.id.iv_progress)));
		ManagerCompanyRegister last = (ManagerCompanyRegister) follow(steps);
		assertTrue(steps.isFinishing());
		waitFor(() -> "C".equals(team.isRegister));
		Map<String, Object> reg = store().table("registrations").get(store().table("registrations").size() - 1);
		assertEquals("创业有限公司", reg.get("companyName"));
		assertEquals("10", reg.get("progress"));

		tab(last, 2);
		ListView done = (ListView) last.findViewById(R.id.lv_yiwancheng);
		waitFor(() -> row(done, team) >= 0);
	}

	@Test
	public void aLaterStepKeepsTheTeamNameOnNext() throws Exception {
		Store.Team team = team("四步队");
		registered(team, "4", "B");
		ManagerCompanyRegister page = start(ManagerCompanyRegister.class);
		tab(page, 1);
		ListView doing = (ListView) page.findViewById(R.id.lv_banlizhong);
		waitFor(() -> row(doing, team) >= 0);
		tap(doing, row(doing, team));
		Activity steps = follow(page);
		steps.findViewById(R.id.bt_next).performClick();
		assertEquals(R.drawable.cyz_company_register_progress5, shown(steps.findViewById(R.id.iv_progress)));
		assertEquals(team.teamName, ((TextView) steps.findViewById(R.id.textview_company)).getText().toString());
	}

	@Test
	public void searchNarrowsTheTeamsToStart() throws Exception {
		Store.Team wanted = team("搜索甲"), other = team("其它乙");
		ManagerCompanyRegister page = start(ManagerCompanyRegister.class);
		ListView todo = (ListView) page.findViewById(R.id.lv_weibanli);
		waitFor(() -> row(todo, wanted) >= 0 && row(todo, other) >= 0);
		((TextView) page.findViewById(R.id.et_weibanli)).setText(wanted.teamName);
		page.findViewById(R.id.iv_search).performClick();
		waitFor(() -> row(todo, other) < 0);
		assertEquals(1, todo.getAdapter().getCount());
		assertEquals(0, row(todo, wanted));
	}

	@Test
	public void theTeamFilterNarrowsTheRowsShown() throws Exception {
		Store.Team wanted = team("过滤甲"), other = team("其它丙");
		ManagerCompanyRegister page = start(ManagerCompanyRegister.class);
		ListView todo = (ListView) page.findViewById(R.id.lv_weibanli);
		waitFor(() -> row(todo, wanted) >= 0 && row(todo, other) >= 0);
		((MyPageAdapter) todo.getAdapter()).getFilter().filter(wanted.teamName);
		waitFor(() -> row(todo, other) < 0);
		assertEquals(1, todo.getAdapter().getCount());
		assertEquals(0, row(todo, wanted));
	}
}
