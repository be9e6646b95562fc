/*
 * Home screen built on DmoPage. On create it hides the manage button, reads the stored user id,
 * and asks the server for the user's team and for this month's totals. Server replies arrive as a
 * list whose first element is a status and whose second is the payload or a message. The team
 * reply fills the static userid, teamId and teamName that other pages read, shows the manage
 * button to managers, and shows the avatar; a noTeam reply shows the message and quits. Tapping
 * the avatar picks an image and uploads it; returning from any other page reloads the totals.
 */
package com.ixrelin.cyz.page.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.homebottom.AccountdetailPage;
import com.ixrelin.cyz.page.homebottom.InvitefriendsPage;
import com.ixrelin.cyz.page.homebottom.LoaningPage;
import com.ixrelin.cyz.page.homehelp.FeedBackPage;
import com.ixrelin.cyz.page.homehelp.HotLinePage;
import com.ixrelin.cyz.page.homehelp.ShareAccountPage;
import com.ixrelin.cyz.page.homehelp.UseHelpPage;
import com.ixrelin.cyz.page.manager.detail.RecordActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

import org.zalmevia.android.DmoPage;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.zalmevia.android.util.Validator;

/**
 * 首页：团队与权限、本月收支、头像，以及各功能入口
 */
public class HomePage extends DmoPage {
	/**
	 * Lets onPageResult tell the picked photo apart from other pages returning.
	 */
	private static final int REQUEST_PHOTO = 1;
	/**
	 * 当前用户、团队，供其它页面读取
	 */
	public static String userid = "";
	/**
	 * These keep their previous values until the team reply arrives, so pages opened earlier may
	 * read stale or initial values.
	 */
	public static String teamId = "";
	public static String teamName = "";

	public HomePage() {
		super(R.layout.home_page);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		titleBar.getTitle().setText(R.string.hometitle);
		titleBar.hideBackButton();
		// Hidden first and shown only when the team reply marks the user as a manager.
		getView(R.id.btHomeManage).setVisibility(View.GONE);
		userid = app.getString("userId");
		// A missing stored id becomes an empty string, so the requests below don't send null.
		if (userid == null) userid = "";
		loadTeam();
		loadSum();
	}

	@Override
	public void onClick(int resId, View view) {
		switch (resId) {
		case R.id.ivUserPhoto:
			getPictureFromMedia(REQUEST_PHOTO);
			break;
		case R.id.btHomeAngle:
			gotoPage(AngleActivity.class, new Intent().putExtra("userId", userid));
			break;
		case R.id.btHomeTeam:
			gotoPage(InvitefriendsPage.class);
			break;
		case R.id.btHomeHelp:
			gotoPage(UseHelpPage.class);
			break;
		case R.id.btHomeFeedback:
			gotoPage(FeedBackPage.class);
			break;
		case R.id.btHomeRecord:
			gotoPage(RecordActivity.class);
			break;
		case R.id.btHomeHotline:
			gotoPage(HotLinePage.class);
			break;
		case R.id.btHomeShare:
			gotoPage(ShareAccountPage.class);
			break;
		case R.id.btHomeCompany:
			// Passes whatever teamId the team reply has set so far.
			gotoPage(CompanyRegister.class, new Intent().putExtra("teamId", teamId));
			break;
		case R.id.btHomeAccount:
			gotoPage(AccountingPage.class);
			break;
		case R.id.btHomeDetail:
			gotoPage(AccountdetailPage.class);
			break;
		case R.id.btHomeLoan:
			gotoPage(LoaningPage.class);
			break;
		case R.id.btHomeBank:
			gotoPage(BankRegisterPage.class);
			break;
		case R.id.btHomeOffice:
			gotoPage(OfficeAddress.class);
			break;
		case R.id.btHomeTax:
			gotoPage(TaxEnvironment.class);
			break;
		case R.id.btHomeManage:
			gotoPage(ManagePage.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PHOTO) {
			// A cancelled picker, or one that returned no URI, uploads nothing.
			if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
				uploadPhoto(data.getData().toString());
			}
		} else {
			// 从其它页面返回时刷新本月收支
			loadSum();
		}
	}

	/**
	 * 团队与权限：管理员才显示管理入口
	 */
	private void loadTeam() {
		API.controlAuthority(this, new Line<String, Object>("userId", userid), new HttpCallback() {
			@Override
			public void onResult(String result) {
				List<Object> json = new List<Object>(result);
				// The size checks keep a short reply from throwing when the second element is
				// read.
				if (json.size() > 1 && "OK".equals(json.get(0).toString())) {
					Line<String, Object> team = (Line<String, Object>) json.get(1);
					teamId = team.get("teamId").toString();
					teamName = team.get("teamName").toString();
					getTextView(R.id.tvTeamName).setText(teamName);
					// The other keys are read with fallbacks: no userName shows empty, no manager
					// flag counts as not a manager, and no photo counts as "0".
					getTextView(R.id.tvUserName).setText(team.get("userName", "").toString());
					if ("1".equals(team.get("manager", "0").toString())) {
						getView(R.id.btHomeManage).setVisibility(View.VISIBLE);
					}
					// showPhoto skips "0" and empty names, so a user without a photo keeps the
					// layout's image.
					showPhoto(team.get("userPhote", "0").toString());
				} else if (json.size() > 1 && "noTeam".equals(json.get(0).toString())) {
					msgbox(json.get(1).toString());
					app.quit();
				} else if (json.size() > 1) {
					msgbox(json.get(1).toString());
				} else {
					// A reply with fewer than two elements is treated as a network failure.
					msgbox(getString(R.string.network_error));
				}
			}

			@Override
			public void onProgress(int percent) {
			}
		});
	}

	/**
	 * 本月收入、支出与结余
	 */
	private void loadSum() {
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// Calendar months count from 0, so 1 is added; March gives 3, which is sent as "03".
		int month = now.get(Calendar.MONTH) + 1;
		getTextView(R.id.tvMonth).setText(getString(R.string.home_month, year, month));
		Line<String, Object> params = new Line<String, Object>();
		params.put("userId", userid);
		params.put("year", String.valueOf(year));
		params.put("month", String.format("%02d", month));
		API.doGetBookKSumByuserId(this, params, new HttpCallback() {
			@Override
			public void onResult(String result) {
				List<Object> json = new List<Object>(result);
				if (json.size() > 1 && "OK".equals(json.get(0).toString())) {
					Line<String, Object> sum = (Line<String, Object>) json.get(1);
					// Missing totals count as 0, and a non-numeric value throws
					// NumberFormatException. The balance is income minus expense: 1200.5 and 300
					// show 900.50.
					double income = Double.parseDouble(sum.get("income", "0").toString());
					double expense = Double.parseDouble(sum.get("expense", "0").toString());
					getTextView(R.id.tvIncome).setText(getString(R.string.home_income, money(income)));
					getTextView(R.id.tvExpense).setText(getString(R.string.home_expense, money(expense)));
					getTextView(R.id.tvBalance).setText(getString(R.string.home_balance, money(income - expense)));
				} else if (json.size() > 1) {
					msgbox(json.get(1).toString());
				}
			}

			@Override
			public void onProgress(int percent) {
			}
		});
	}

	private String money(double amount) {
		// Rounds to two decimals in the default locale, so 12.3 shows as 12.30, -5 as -5.00, and
		// the separator may be a comma.
		return String.format("%.2f", amount);
	}

	private void showPhoto(String userPhote) {
		if (!Validator.isEmpty(userPhote) && !"0".equals(userPhote)) {
			// The photo URL is the API base plus the download path, with the user id and the photo
			// name as query parameters.
			ImageLoader.getInstance().displayImage(getString(R.string.api_url) + "common/doDownload.do?userId="
					+ userid + "&userPhote=" + userPhote, getImageView(R.id.ivUserPhoto));
		}
	}

	/**
	 * uri is the picked content URI as a string; on success the reply's second element is the new
	 * photo name, which is shown at once.
	 */
	private void uploadPhoto(String uri) {
		List<String> files = new List<String>();
		files.add(uri);
		API.doUploadUserPhoto(this, new Line<String, Object>("userId", userid), files, new HttpCallback() {
			@Override
			public void onResult(String result) {
				List<Object> json = new List<Object>(result);
				if (json.size() > 1 && "OK".equals(json.get(0).toString())) {
					showPhoto(json.get(1).toString());
				} else {
					// Any failing reply shows the generic network error instead of the server's
					// message.
					msgbox(getString(R.string.network_error));
				}
			}

			@Override
			public void onProgress(int percent) {
			}
		});
	}
}
