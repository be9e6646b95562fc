/*
 * Drives the startup-loan pages as a user would, checking the recorded events, the toasts and the
 * loan row the server stores.
 */
package com.ixrelin.cyz.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrelin.cyz.AppCase;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.home.AngleTryAcivity;
import com.ixrelin.cyz.page.home.HomePage;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/**
 * The startup loan, from HomePage's entry through the intro and the form to the server.
 */
public class AngleTest extends AppCase {
	private static String events() {
		// Events are read from the shared preferences file zhuge_events, under the key events; the
		// result is an empty string when nothing was kept.
		return app().getSharedPreferences("zhuge_events", 0).getString("events", "");
	}

	/** Opens the term popup and picks the button bt; returns its label. */
	private static String pickTerm(AngleTryAcivity form, int bt) {
		form.findViewById(R.id.angle_month).performClick();
		// The term buttons live in the latest popup window, so the click above must open that
		// window first.
		Button b = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(bt);
		b.performClick();
		return b.getText().toString();
	}

	@Test
	public void applyForAStartupLoan() throws Exception {
		Store.User user = creator("己队", "赵六");
		// Pages read the current user from the app's values under userId.
		app().put("userId", user.userId);
		HomePage home = start(HomePage.class);
		home.findViewById(R.id.btHomeAngle).performClick();
		Activity intro = follow(home);
		assertTrue(events().contains("\"eid\":\"创业贷\""));
		intro.findViewById(R.id.angle_try).performClick();
		AngleTryAcivity form = (AngleTryAcivity) follow(intro);
		assertEquals("9个月", pickTerm(form, R.id.bt_4));
		assertEquals("9个", ((TextView) form.findViewById(R.id.angle_month)).getText().toString());
		((EditText) form.findViewById(R.id.angle_money)).setText("5");
		((EditText) form.findViewById(R.id.angle_why)).setText("开一家咖啡店");
		form.findViewById(R.id.angle_submit).performClick();
		// started consumes the launch, so the Intent for HomePage can be checked only once, here.
		assertEquals(HomePage.class.getName(), started(form).getComponent().getClassName());
		assertEquals("申请贷款信息已提交", ShadowToast.getTextOfLatestToast());
		assertTrue(events().contains("\"eid\":\"创业贷申请提交\""));
		Map<String, Object> loan = null;
		for (Map<String, Object> row : store().table("loans")) {
			if (user.userId.equals(row.get("loanman"))) loan = row;
		}
		// The amount typed as 5 is stored multiplied by 10000. The nine-month term is stored as
		// 270, that is 9 times 30.
		assertEquals("50000", loan.get("loanamount"));
		assertEquals("270", loan.get("loandeadline"));
		assertEquals("开一家咖啡店", loan.get("loanpurpose"));
		assertEquals("B", loan.get("loanclass"));
	}

	@Test
	public void formOpensWithoutAUserId() throws Exception {
		// as AngleActivity starts it when it has no userId: no extras at all
		AngleTryAcivity form = start(AngleTryAcivity.class);
		assertEquals("6个月", pickTerm(form, R.id.bt_6));
	}

	@Test
	public void formCapsTheAmountAndNeedsAmountAndTerm() throws Exception {
		AngleTryAcivity form = start(AngleTryAcivity.class,
				new Intent(app(), AngleTryAcivity.class).putExtra("userId", store().manager().userId));
		EditText money = (EditText) form.findViewById(R.id.angle_money);
		money.setText("25");
		// Typing 25 is cut back to the cap of 20 at once, and a toast explains why.
		assertEquals("20", money.getText().toString());
		assertEquals("贷款金额不能超过20万元", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.angle_submit).performClick();
		assertEquals("贷款额度和贷款期限不能为空", ShadowToast.getTextOfLatestToast());
		// The sleep and idle give any page start posted by the click a chance to appear before the
		// test checks that none did.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(form).getNextStartedActivity());
	}
}
