/*
 * Shows how far a team's company registration has progressed by picking one of ten images from a
 * server response. init must run first: it finds the views, reads teamId from the intent and wires
 * the apply button. onCreate then requests the progress for teamId through API.doGetProgress. The
 * callback parses the body into a List and picks an image from its first element, and on "OK" from
 * the "progress" number in the JSON second element. The apply button sends a request of type "A"
 * for the HomePage team.
 */
package com.ixrelin.cyz.page.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.MyActivity;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.MainPage;
import com.ixrelin.cyz.page.data.ReferApplyMessage;
import com.ixrelin.cyz.page.usebefore.LoginPage;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyRegister extends MyActivity {
	private ImageView miImageView;
	private TextView company_register_repply;
	/**
	 * Read from the "teamId" extra in init and sent as the only request parameter.
	 */
	String teamId;
	/**
	 * Index 0 is the base image and indexes 1 to 9 are the progress steps; the callback picks an
	 * index from the response.
	 */
	private int[] progressImageIds = new int[] {R.drawable.cyz_company_register,R.drawable.cyz_company_register_progress1,
			R.drawable.cyz_company_register_progress2,R.drawable.cyz_company_register_progress3,
			R.drawable.cyz_company_register_progress4,
			R.drawable.cyz_company_register_progress5,R.drawable.cyz_company_register_progress6,
			R.drawable.cyz_company_register_progress7,R.drawable.cyz_company_register_progress8,R.drawable.cyz_company_register_progress9};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_register_page);
		// Must precede building params, since init is what sets teamId.
		init();
		Line<String, Object> params = new Line<String, Object>();
		params.put("teamId", teamId);
		API.doGetProgress(this, params,new HttpCallback() {
			@Override
			public void onResult(String responseBody) {
				String progress = null;
				List<Object> respond = new List<Object>(responseBody);
				System.out.println(respond.toString());
				// The three checks are separate ifs, but the first element can match at most one
				// of them: "ERR" shows image 0, "10" shows image 9, and "OK" parses the progress.
				if (respond.get(0).equals("ERR")) {
					miImageView.setBackgroundResource(progressImageIds[0]);
				}
				if(respond.get(0).equals("10")){
					miImageView.setBackgroundResource(progressImageIds[9]);
				}
				if (respond.get(0).equals("OK")) {						
					try {
						JSONObject datas = new JSONObject(respond.get(1).toString());
						progress =datas.get("progress").toString();
						// Example: progress "4" shows index 4, "12" shows index 9, and "0" or a
						// negative number matches no branch, so the image is left unchanged.
						int progress1 =Integer.parseInt(progress);	
						if(progress1 == 1){
							miImageView.setBackgroundResource(progressImageIds[1]);
						}else if(progress1 == 2){
							miImageView.setBackgroundResource(progressImageIds[2]);
						}else if(progress1 == 3){
							miImageView.setBackgroundResource(progressImageIds[3]);
						}else if(progress1 == 4){
							miImageView.setBackgroundResource(progressImageIds[4]);
						}else if(progress1 == 5){
							miImageView.setBackgroundResource(progressImageIds[5]);
						}else if(progress1 == 6){
							miImageView.setBackgroundResource(progressImageIds[6]);
						}else if(progress1 == 7){
							miImageView.setBackgroundResource(progressImageIds[7]);
						}else if(progress1 == 8){
							miImageView.setBackgroundResource(progressImageIds[8]);
						}else if(progress1 >= 9){
							miImageView.setBackgroundResource(progressImageIds[9]);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Transfer progress is ignored; only the final result updates the screen.
			public void onProgress(int i) {			
			}
		});
	}
	private void init() {
		miImageView=(ImageView) findViewById(R.id.imageView);
		company_register_repply=(TextView) findViewById(R.id.company_register_repply);
		teamId=getIntent().getExtras().getString("teamId");
		company_register_repply.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			// If LoginPage.mobile is null, MainPage.currentPhone is sent, otherwise LoginPage.mobile.
			if(LoginPage.mobile == null){
				// Type "A" with id "0" identifies the request, and the team comes from HomePage's
				// fields.
				ReferApplyMessage.referApplyMessage(CompanyRegister.this, "A","0" , HomePage.teamId, HomePage.teamName, MainPage.currentPhone);
			}else{
				ReferApplyMessage.referApplyMessage(CompanyRegister.this, "A","0" , HomePage.teamId, HomePage.teamName, LoginPage.mobile);
			}
			}
		});	
	}
		/**
		 * Bound from the layout as a click handler taking the tapped View; it closes this screen.
		 */
		public void GoBack(View v) {
			finish();
		}
}
