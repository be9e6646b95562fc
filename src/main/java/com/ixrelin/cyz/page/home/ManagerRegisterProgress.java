/*
 * Shows a manager's company registration as one of nine step images and moves it forward one step
 * per Next tap, reporting each new step to the server. onCreate reads the home data and progress
 * info from the intent extras, turns the progress string into the step counter id and picks the
 * first image. The team name can only be edited at step 1, where the edit box and its upload
 * button show. The Next listener raises id, swaps the image and label, and sends the new step with
 * registerId through GetProgressData.sendProgress; a tap past step 9 goes to
 * ManagerCompanyRegister. The onClick method handles the name button by uploading the edited name
 * with UpLoadData.upLoad.
 */
package com.ixrelin.cyz.page.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.info.ProgressInfo;

/**
 * 管家 : 注册 点击下方进度下一步 进入注册进度界面
 */
public class ManagerRegisterProgress extends Activity {
	private ImageView iv_progress;

	private Button bt_next, button_name;

	private EditText mEditText;

	private EntityHomeData data;

	private ProgressInfo progressData;
	/**
	 * Identifies the registration record; it is sent with every step change.
	 */
	private String registerId;

	private TextView textview_company;
	/**
	 * teamId and companyId are read once in onCreate and reused by the name upload in onClick.
	 */
	String companyId, teamId, teamName, progress;

	/**
	 * 图片资源数组
	 */

	private int[] progressImages = new int[] {
			R.drawable.cyz_company_register_progress1,
			R.drawable.cyz_company_register_progress2,
			R.drawable.cyz_company_register_progress3,
			R.drawable.cyz_company_register_progress4,
			R.drawable.cyz_company_register_progress5,
			R.drawable.cyz_company_register_progress6,
			R.drawable.cyz_company_register_progress7,
			R.drawable.cyz_company_register_progress8,
			R.drawable.cyz_company_register_progress9 };
	/**
	 * Current step number; the image shown is progressImages[id - 1], so step 3 shows the third
	 * image.
	 */
	int id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.manager_register_progress);
		initView();
		// Both extras must be present, and each getter used below must return non-null, or the
		// toString calls throw.
		data = (EntityHomeData) getIntent().getExtras().getSerializable("data");
		progressData = (ProgressInfo) getIntent().getExtras().getSerializable(
				"progressData");
		System.out.println(progressData);
		teamId = data.getTeamId().toString();
		progress = progressData.getProgress().toString();
		teamName = data.getTeamName().toString();
		companyId = progressData.getCompanyId().toString();
		System.out.println("companyId" + companyId);
		registerId = progressData.getRegisterId().toString();
		// parseInt throws if progress is not a plain integer, and this value also decides which
		// image is shown first.
		id = Integer.parseInt(progress);
		// At step 1 the name can still be changed, so the edit box and upload button show; later
		// steps show the name as fixed text instead.
		if (progress.equals("1")) {
			iv_progress.setBackgroundResource(progressImages[id - 1]);
			mEditText.setVisibility(View.VISIBLE);
			mEditText.setText(data.getTeamName().toString());
			button_name.setVisibility(View.VISIBLE);
		} else {
			textview_company.setVisibility(View.VISIBLE);
			textview_company.setText(data.getTeamName().toString());
			// Next shows the edit box's text, so it holds the name here too.
			mEditText.setText(data.getTeamName().toString());
			iv_progress.setBackgroundResource(progressImages[id - 1]);
			button_name.setVisibility(View.INVISIBLE);
		}

		bt_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name can no longer be changed once any step is taken, so the edit box and
				// its button are hidden on every tap.
				mEditText.setVisibility(View.GONE);
				button_name.setVisibility(View.INVISIBLE);
				// The step rises before the image is chosen, so the string sent below is the new
				// step: a tap at step 4 sends "5".
				id++;
				String newProgress = Integer.toString(id);// 因为id +1

				if (id == 1) {

					iv_progress.setBackgroundResource(progressImages[id]);
					textview_company.setVisibility(View.VISIBLE);
					textview_company.setText(data.getTeamName().toString());

				} else if (id == 2) {
					// Steps 2 to 9 each show image id - 1 and copy the edit box text, which holds
					// the team name set in onCreate, into the label.
					iv_progress.setBackgroundResource(progressImages[id - 1]);
					textview_company.setVisibility(View.VISIBLE);
					textview_company
							.setText(mEditText.getText().toString());

				} else if (id == 3) {
					iv_progress.setBackgroundResource(progressImages[id - 1]);
					textview_company.setVisibility(View.VISIBLE);
					textview_company
							.setText(mEditText.getText().toString());
				} else if (id == 4) {
					iv_progress.setBackgroundResource(progressImages[id - 1]);
					textview_company.setVisibility(View.VISIBLE);
					textview_company
							.setText(mEditText.getText().toString());
				} else if (id == 5) {
					iv_progress.setBackgroundResource(progressImages[id - 1]);
					textview_company.setVisibility(View.VISIBLE);
					textview_company
							.setText(mEditText.getText().toString());
				} else if (id == 6) {
					iv_progress.setBackgroundResource(progressImages[id - 1]);
					textview_company.setVisibility(View.VISIBLE);
					textview_company
							.setText(mEditText.getText().toString());
				} else if (id == 7) {
					iv_progress.setBackgroundResource(progressImages[id - 1]);
					textview_company.setVisibility(View.VISIBLE);
					textview_company
							.setText(mEditText.getText().toString());
				} else if (id == 8) {
					iv_progress.setBackgroundResource(progressImages[id - 1]);
					textview_company.setVisibility(View.VISIBLE);
					textview_company
							.setText(mEditText.getText().toString());
				} else if (id == 9) {
					iv_progress.setBackgroundResource(progressImages[id - 1]);
					textview_company.setVisibility(View.VISIBLE);
					textview_company
							.setText(mEditText.getText().toString());
					// At the last image the button turns into the finish button, so the next tap
					// reaches id 10.
					bt_next.setText("完成注册");
				}

				// Step 10 has no image; it opens the company register page and closes this one,
				// and the send below still runs with "10".
				if (id == 10) {
					Intent intent = new Intent(ManagerRegisterProgress.this,
							ManagerCompanyRegister.class); // 点击完成注册回到管家页面
					startActivity(intent);
					finish();
				}
				System.out.println(newProgress + "        ========================");
				// Runs on every tap, after the image and label are updated.
				GetProgressData.sendProgress(ManagerRegisterProgress.this,
						registerId, newProgress);
			}
		});

	}

	/**
	 * Must run after setContentView, since findViewById looks in the layout that was set.
	 */
	private void initView() {
		iv_progress = (ImageView) findViewById(R.id.iv_progress);
		bt_next = (Button) findViewById(R.id.bt_next);
		mEditText = (EditText) findViewById(R.id.edittext);
		button_name = (Button) findViewById(R.id.button_name);
		textview_company = (TextView) findViewById(R.id.textview_company);

	}

	public void GoBack(View view) {
		finish();
	}

	public void onClick(View view) {

		switch (view.getId()) {

		// Sends only teamId, the edited name and companyId, with the other fields null and "2"
		// passed as given.
		case R.id.button_name: // 给管家 公司名称修改过后上传到主站
			UpLoadData.upLoad(ManagerRegisterProgress.this, null, null, null,
					null, teamId, mEditText.getText().toString(), companyId,
					null, "2");
			break;
		}

	}

}
