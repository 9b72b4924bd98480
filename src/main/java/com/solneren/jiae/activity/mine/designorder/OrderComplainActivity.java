/*
 * Lets the user file a complaint about one order. onCreate reads the order id from the launching
 * intent and wires the submit button. onClick checks the two fields and posts them, with the order
 * id, to "order/complain" under tag 100. When the reply for tag 100 arrives, onSuccess returns
 * RESULT_OK and closes the screen, which lets the caller refresh.
 */
package com.solneren.jiae.activity.mine.designorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.ValidateUtils;
import com.loopj.android.http.RequestParams;

public class OrderComplainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the "orderId" intent extra. It is null if the extra was absent, and it is
     * sent unchanged.
     */
    String orderId;

    private Button submitButton;
    private EditText contactEdit;
    private EditText contentEdit;

    @Override
    protected final void onSuccess(int type, BaseRespData respData) {
        super.onSuccess(type, respData);
        // 100 is the tag given to sendPost in onClick, so only the complaint reply reaches this
        // branch.
        if (type == 100) {
            showToast("反馈成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextBtn:
                String content = contentEdit.getText().toString().trim();
                String contact = contactEdit.getText().toString().trim();
                // The checks run in a fixed order: content present, contact present, then contact
                // format. The first one that fails shows a toast and breaks out without sending
                // anything. Because both values are trimmed, input that is only spaces counts as
                // empty.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入反馈内容");
                    break;
                }
                if (TextUtils.isEmpty(contact)) {
                    showToast("请输入联系方式");
                    break;
                }
                if (!ValidateUtils.isValid(contact)) {
                    showToast("请输入正确的联系方式");
                    break;
                }

                RequestParams params = new RequestParams();
                params.put("orderId", orderId);
                params.put("content", content);
                params.put("contact", contact);
                // The trailing true and message ask the base class to show a progress message
                // while the post runs. The result returns through onSuccess with tag 100.
                sendPost("order/complain", params, BaseRespData.class, 100, true, "正在提交反馈");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_complain);
        toolbarTitle.setText("投诉反馈");
        orderId = getIntent().getStringExtra("orderId");
        submitButton = findViewById(R.id.nextBtn);
        contactEdit = findViewById(R.id.edContact);
        contentEdit = findViewById(R.id.edContent);
        submitButton.setOnClickListener(this);
    }
}
