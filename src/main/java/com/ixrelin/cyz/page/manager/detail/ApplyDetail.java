/*
 * Shows one application record passed in through the launching Intent and lets the user send a
 * remark about it. onCreate binds the views first, then initData reads the serialized record and
 * two origin markers and, depending on the application type, asks GetBankTaxOfficeData for the
 * related office details. initAdapter fills the remaining fields from a list of BankInfo. The send
 * button uploads the typed remark through UploadMessage, tagged with the origin marker that was
 * passed in.
 */
package com.ixrelin.cyz.page.manager.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cyz.MyActivity;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.bankinfo.BankInfo;
import com.ixrelin.cyz.page.data.GetBankTaxOfficeData;
import com.ixrelin.cyz.page.data.UploadMessage;
import com.ixrelin.cyz.page.info.RepplyInfo;

import java.util.ArrayList;

public class ApplyDetail extends MyActivity {

    private TextView apply_teamName, apply_telephone_number, handle_money,
            detail_address, consult_phone;
    private TextView apply_detail;
    private EditText handle_message;
    private ImageView refer_message;

    private String applyMessId, applyType, telephone;
    private String remarks, flag, applyId, remarkMess;

    /**
     * Null when the launching Intent did not carry this extra; the send handler depends on that.
     */
    private String havetogradfragment; // 标记待抢单OrderInfo的点击事件
    private String alreadyprocessed; // 标记已处理OrderInfo的点击事件

    private RepplyInfo data;

    // 全局变量 用来接受从网络解析好的数据
    private ArrayList<BankInfo> listInfo = new ArrayList<BankInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData reads handle_message and sets text
        // on the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_bank_detail);

        initView();
        initData();
        listener();
    }

    @SuppressWarnings("deprecation")
    private void listener() {

        refer_message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty remark only shows a prompt and uploads nothing.
                remarks = handle_message.getText().toString();

                if (remarks.equals("")) {
                    Toast.makeText(ApplyDetail.this, "请输入备注信息", Toast.LENGTH_LONG).show();
                } else {
                    // If the marker is null, equals throws a NullPointerException that is caught,
                    // so this upload is skipped. If both markers are set, both uploads run.
                    try {
                        if (havetogradfragment
                                .equals("havetogradfragment")) {
                            UploadMessage.uploadMessage(ApplyDetail.this,
                                    applyId, remarks, "havetogradfragment");
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (alreadyprocessed.equals("alreadyprocessed")) {
                            UploadMessage.uploadMessage(ApplyDetail.this,
                                    applyId, remarks, "alreadyprocessed");
                        }
                    } catch (Exception e) {

                    }

                }

            }
        });

    }

    /**
     * The public method taking a View matches what a layout onClick attribute needs. ACTION_CALL
     * places the call directly and needs the CALL_PHONE permission.
     */
    public void dialTelephone(View v) {
        // 收听被点击后--跳转到打电话的界面
        Intent calintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + telephone));
        startActivity(calintent);
    }

    @SuppressWarnings("static-access")
    private void initData() {
        // Assumes the extras and every getter used below are non-null; any null here throws before
        // the screen is filled.
        data = (RepplyInfo) getIntent().getExtras().getSerializable("infoData");
        applyMessId = data.getApplyMessId().toString();
        applyType = data.getApplyType().toString();
        telephone = data.getRegisterMobile().toString();
        applyId = data.getApplyId().toString();
        remarkMess = data.getRemarkMess().toString();
        remarks = handle_message.getText().toString();

        flag = getIntent().getExtras().getString("flag");
        apply_teamName.setText(data.getApplyTeamName().toString());
        apply_telephone_number.setText(telephone);

        // getString returns null for a missing key, which leaves the marker null.
        try {
            // -- 接收从待抢单OrdrtInfo穿过来的一个字段用作标记点击事件来自待抢单
            havetogradfragment = this.getIntent().getExtras()
                    .getString("havetogradfragment");
        } catch (Exception e) {

        }
        
        try {         
            // -- 接收从已处理OrdrtInfo穿过来的一个字段用作标记点击事件来自已处理
            alreadyprocessed = this.getIntent().getExtras()
                    .getString("alreadyprocessed");
        } catch (Exception e) {

        }
        
        // Type codes map to query codes: B to B, C to O and D to T. Any other type starts no
        // detail request, so the detail fields stay unfilled.
        if (applyType.equals("B")) {
            // 通过网络初始化账户相关信息
            GetBankTaxOfficeData.getDetail(this, applyMessId, "B");

        }
        if (applyType.equals("C")) {
            // 通过网络初始化账户相关信息
            GetBankTaxOfficeData.getDetail(this, applyMessId, "O");

        }
        if (applyType.equals("D")) {
            // 通过网络初始化账户相关信息
            GetBankTaxOfficeData.getDetail(this, applyMessId, "T");

        }
    }

    private void initView() {
        apply_teamName = (TextView) findViewById(R.id.apply_teamName);
        apply_telephone_number = (TextView) findViewById(R.id.apply_telephone_number);
        apply_detail = (TextView) findViewById(R.id.apply_detail);
        detail_address = (TextView) findViewById(R.id.detail_address);
        consult_phone = (TextView) findViewById(R.id.consult_phone);
        handle_money = (TextView) findViewById(R.id.handle_money);

        handle_message = (EditText) findViewById(R.id.handle_message);

        refer_message = (ImageView) findViewById(R.id.refer_message);
    }

    // 给现在是否数据进行显示
    public void initAdapter(ArrayList<BankInfo> list) {
        // Only the first entry is displayed. An empty list makes get(0) throw an
        // IndexOutOfBoundsException.
        listInfo = list;

        apply_detail.setText(list.get(0).getName().toString());
        // Street and address are joined with no separator, so a street of A and an address of B
        // display as AB.
        detail_address.setText(list.get(0).getStreet().toString()
                + list.get(0).getAddress().toString());
        consult_phone.setText(list.get(0).getTelephone().toString());

        handle_money.setText(list.get(0).getCost().toString());
        // A stored remark of "0" means there is no remark, so the box is cleared. Otherwise the
        // record's remark is shown for editing.
        if (remarkMess.equals("0")) {
            handle_message.setText("");
        } else {
            handle_message.setText(data.getRemarkMess().toString());
        }

    }

    /**
     * Finishing the activity returns the user to the previous screen without sending anything.
     */
    public void GoBack(View v) {
        this.finish();
    }
};
