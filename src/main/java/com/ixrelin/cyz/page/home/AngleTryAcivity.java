/*
 * Collects a loan request (an amount in units of ten thousand yuan, capped at 20, a term picked
 * from a bottom popup, and a purpose) and submits it through API.addLoan. onCreate makes the term
 * label open PopAngleMonth with a monthClick listener and attaches the amount watcher. monthClick
 * writes both the term label and the shared monthCount; AngleTry checks the label for emptiness
 * but builds the sent term from monthCount. On an OK reply the activity opens HomePage and
 * finishes; otherwise it shows the server's message or a connection failure toast.
 */
package com.ixrelin.cyz.page.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.MyActivity;
import com.ixrelin.cyz.R;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

public class AngleTryAcivity extends MyActivity {

	PopAngleMonth popMonth;
	TextView month;
	String loanamount, loandeadline, loanpurpose, userId;
	EditText et, why;
	/**
	 * Set only by monthClick and read by AngleTry to compute the term parameter.
	 */
	int monthCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_angletry);

		month = (TextView) findViewById(R.id.angle_month);
		// null when the launching Intent carries no userId (AngleActivity had none).
		userId = getIntent().getStringExtra("userId");
		month.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new popup is built on every tap, so popMonth always refers to the one
				// currently shown when monthClick dismisses it.
				popMonth = new PopAngleMonth(AngleTryAcivity.this,
						new monthClick());
				popMonth.showAtLocation(arg0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		why = (EditText) findViewById(R.id.angle_why);
		et = (EditText) findViewById(R.id.angle_money);
		et.addTextChangedListener(tw);

	}

	TextWatcher tw = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Drops a leading zero, so typing "05" leaves just "5"; setText re-enters this watcher
			// with the shortened text.
			if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
				et.setText(s.subSequence(1, 2));
				et.setSelection(1);
			}

			// Runs after the zero check on the current field text, so "25" becomes "20"; the
			// nested call made by setText("20") passes unchanged since 20 is not above the cap.
			if (!TextUtils.isEmpty(et.getText())
					&& Integer.parseInt(et.getText().toString()) > 20) {
				et.setText("20");
				et.setSelection(2);
				Toast.makeText(AngleTryAcivity.this, "贷款金额不能超过20万元",
						Toast.LENGTH_LONG).show();
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Centers the amount once it has text and reverts to vertical centering when cleared.
			if (!TextUtils.isEmpty(et.getText().toString())) {
				et.setGravity(Gravity.CENTER);
			} else {
				et.setGravity(Gravity.CENTER_VERTICAL);
			}

		}
	};

	public void GoBack(View v) {
		finish();
	}

	public void AngleTry(View v) {
		// The label text is checked only for emptiness; the sent term comes from monthCount
		// instead.
		loanamount = et.getText().toString();
		loandeadline = month.getText().toString();
		loanpurpose = why.getText().toString();

		if (TextUtils.isEmpty(loanamount) || TextUtils.isEmpty(loandeadline)) {
			Toast.makeText(AngleTryAcivity.this, "贷款额度和贷款期限不能为空",
					Toast.LENGTH_LONG).show();
			return;
		}

		ZhugeSDK.getInstance().track(getApplicationContext(), "创业贷申请提交");
		Line<String, Object> params = new Line<>();
		params.put("loanman", userId);
		// The field holds units of ten thousand, so appending four zeros converts "15" to
		// "150000".
		params.put("loanamount", loanamount + "0000");
		// Multiplication runs before string concatenation, so monthCount 2 becomes 6 and then "60";
		// with no month picked monthCount stays 0 and this sends "00".
		params.put("loandeadline", monthCount * 3 + "0");
		params.put("loanpurpose", loanpurpose);
		params.put("loanclass", "B");

		API.addLoan(AngleTryAcivity.this, params, new HttpCallback() {
			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onResult(String result) {

				// The reply is parsed into a list whose first element is a status and whose second
				// holds the error message when the status is not "OK".
				List<Object> result_list = new List<>(result);
				if (result_list.size() > 0) {
					if (result_list.get(0).equals("OK")) {
						Toast.makeText(AngleTryAcivity.this, "申请贷款信息已提交",
								Toast.LENGTH_SHORT).show();

						Intent i = new Intent(AngleTryAcivity.this,
								HomePage.class);
						startActivity(i);
						finish();
					} else {
						String error_msg = result_list.get(1).toString();
						Toast.makeText(AngleTryAcivity.this, error_msg,
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(AngleTryAcivity.this, "连接服务器失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	class monthClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Each term button sets the label, centers it and records the matching count.
			switch (v.getId()) {
			case R.id.bt_1:
				month.setText("1个");
				month.setGravity(Gravity.CENTER);
				monthCount = 1;
				break;
			case R.id.bt_2:
				month.setText("2个");
				month.setGravity(Gravity.CENTER);
				monthCount = 2;
				break;
			case R.id.bt_3:
				month.setText("3个");
				month.setGravity(Gravity.CENTER);
				monthCount = 3;
				break;
			case R.id.bt_4:
				month.setText("9个");
				month.setGravity(Gravity.CENTER);
				monthCount = 9;
				break;
			case R.id.bt_5:
				month.setText("12个");
				month.setGravity(Gravity.CENTER);
				monthCount = 12;
				break;
			case R.id.bt_6:
				month.setText("6个");
				month.setGravity(Gravity.CENTER);
				monthCount = 6;
				break;
			case R.id.bt_0:

				// The cancel button leaves monthCount and the chosen text unchanged.
				if (TextUtils.isEmpty(month.getText().toString())) {
					month.setGravity(Gravity.CENTER_VERTICAL);
				}

				break;

			default:
				break;
			}
			// Runs for every button, including cancel and unknown ids, so any click closes the
			// popup.
			popMonth.dismiss();
		}
	}
}
