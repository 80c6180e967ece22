/*
 * Lets the user confirm or edit the consignee name, phone and address of one order before saving
 * them. The form is prefilled from the "name", "phone", "address" and "order_id" extras, which
 * WinDetailActivity supplies. The confirm tap trims the three fields, checks them in order, shows
 * a progress dialog and calls AppBo.saveOrderAddress. DataCallBack closes the dialog and toasts
 * the server's message; the screen closes only on success.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.tabfive.person.AddressListActivity;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.ui.tools.TopUtil;

public class UpdateAddressActivity extends BaseVPBActivity {
    private EditText nameTv, phoneEt, addrssEt;
    private TextView gotoTv, sureTv;
    /**
     * Hold the intent values until a confirm tap overwrites name, phone and address with the
     * trimmed field text; orderId is never changed.
     */
    private String address, name, phone, orderId;
    @Override
    protected void initComponents() {
        nameTv = (EditText) findViewById(R.id.nameTv);
        phoneEt = (EditText) findViewById(R.id.phoneEt);
        addrssEt = (EditText) findViewById(R.id.addrssEt);
        gotoTv = (TextView) findViewById(R.id.gotoTv);
        sureTv = (TextView) findViewById(R.id.sureTv);
        // A missing extra yields null, which the EditTexts show as empty.
        address = getIntent().getStringExtra("address");
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        orderId = getIntent().getStringExtra("order_id");
    }

    @Override
    protected void initData() {
        TopUtil.updateTitle(mActivity, R.id.top_title, "确认地址");
        nameTv.setText(name);
        phoneEt.setText(phone);
        addrssEt.setText(address);
        gotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address list without asking for a result, so nothing chosen there is
                // copied back into these fields.
                Intent intent = new Intent(UpdateAddressActivity.this, AddressListActivity.class);
                startActivity(intent);
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = nameTv.getText().toString().trim();
                phone = phoneEt.getText().toString().trim();
                address = addrssEt.getText().toString().trim();
                // Only the first empty field is reported: with name and phone both blank, only the
                // name message appears.
                if (StringUtil.isEmpty(name)) {
                    ToastUtil.showShort("收货人姓名不能为空");
                } else if (StringUtil.isEmpty(phone)) {
                    ToastUtil.showShort("收货人联系电话不能为空");
                } else if (StringUtil.isEmpty(address)) {
                    ToastUtil.showShort("收货地址不能为空");
                } else {
                    showProgressDialog("数据提交中...");
                    // orderId is sent exactly as received from the intent.
                    AppBo.newInstance(mContext).saveOrderAddress(new DataCallBack(), orderId, name, phone, address);
                }
            }
        });
    }
    @Override
    protected int getMainContentViewId() {
        return R.layout.act_update_address;
    }

    private class DataCallBack implements HttpCallBack<BaseResp> {
        @Override
        public void progress(Object... obj) {
        }

        @Override
        public void onNetWorkError() {
            dismissProgressDialog();
            ToastUtil.showShort("网络异常");
        }

        @Override
        public void call(BaseResp response) {
            dismissProgressDialog();
            // Both outcomes show the server's description; only success calls finish().
            if (response.isSuccess()) {
                ToastUtil.showShort(response.getDesc());
                finish();
            } else {
                ToastUtil.showShort(response.getDesc());
            }
        }
    }
}
