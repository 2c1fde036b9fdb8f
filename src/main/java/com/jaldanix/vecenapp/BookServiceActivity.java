/*
 * Booking form that collects a contact name, a phone number, a service type from a picker, a
 * chosen entry, and a description, then submits them through HttpManager.submitBookService. The
 * chosen entry's name and id can come from the starting intent or later from ServiceActivity via
 * onActivityResult, and both sources overwrite the same two fields. save validates the inputs in
 * order and stops at the first failure with a toast; on success a progress dialog covers the
 * request, and a confirmation dialog that finishes the activity is shown when errcode is 0.
 */
package com.jaldanix.vecenapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.company.datetimeview.SelectManager;
import com.company.httpbean.BookServiceInfo;
import com.company.httpbean.ResponseInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.CommonDialog;

import java.util.Arrays;

public class BookServiceActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_name;

    private EditText edit_phonenumber;

    private EditText edit_service_type;

    private EditText edit_selected;

    private EditText edit_describe;

    private Button btn_save;

    private String mName;

    /**
     * When the starting intent lacks an "id" extra, getStringExtra returns null and replaces this
     * default, so "-1" survives only if getIntent returns null.
     */
    private String mSelectUserID="-1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookservice);

        Intent intent=getIntent();
        if(intent!=null) {
            mName =intent.getStringExtra("name");
            mSelectUserID =intent.getStringExtra("id");
        }

        setupView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, and data is assumed non-null when
        // it matches.
        if(resultCode==mResultCode){
            mName=data.getStringExtra("name");
            mSelectUserID=data.getStringExtra("id");

            edit_selected.setText(mName);
        }
    }

    private void setupView(){
        setupTitle();
        Intent intent = getIntent();
        setRight("记录");
        // Any "showrecord" extra hides the record button, whatever its value.
        if (intent != null && intent.hasExtra("showrecord"))
            hideRight();
        setTitle(getString(R.string.book_service));

        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_phonenumber = (EditText) findViewById(R.id.edit_phonenumber);
        edit_service_type = (EditText) findViewById(R.id.edit_service_type);
        edit_service_type.setOnClickListener(this);
        edit_selected = (EditText) findViewById(R.id.edit_selected);
        edit_selected.setOnClickListener(this);
        edit_describe = (EditText) findViewById(R.id.edit_describe);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        // A null name from the intent leaves the field empty.
        edit_selected.setText(mName);
    }

    @Override
    public void onClick(View v) {
        if(v==edit_service_type)
        {
            hideSoftBoard();
            selecter(edit_service_type,R.array.service_type);
        }
        else if(v==edit_selected)
        {
            hideSoftBoard();
            Intent intent = new Intent(mContext, ServiceActivity.class);
            intent.putExtra(ServiceActivity.Extra_Name,ServiceActivity.Extra_Key_Book);
            // The chosen name and id come back through onActivityResult.
            startActivityForResult(intent,mRequestCode);
        }
        else if(v==btn_save)
        {
            save();
        }
    }

    private void save()
    {
        // Name is trimmed, so a name of only spaces is rejected.
        String userName = edit_name.getText().toString().trim();
        if(TextUtils.isEmpty(userName)){
            Toast.makeText(mContext, "联系人不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Phone is not trimmed, so spaces count toward the exact 11-character check below, and no
        // digit check is made.
        String phoneNumber = edit_phonenumber.getText().toString();
        if(TextUtils.isEmpty(phoneNumber)){
            Toast.makeText(mContext, "联系人电话不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phoneNumber.length() != 11) {
            Toast.makeText(mContext, "电话格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        String describe=edit_describe.getText().toString();
        if(TextUtils.isEmpty(describe)){
            Toast.makeText(mContext, "描述内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Position of the field's text in the service_type array; text not in the array, such as
        // an empty field, gives indexOf -1, which Math.max turns into 0, so the first type is
        // sent.
        int  serviceType=Math.max(0, Arrays.asList(getResources().getStringArray(R.array.service_type)).indexOf(edit_service_type.getText().toString()));

        String selectUserID=mSelectUserID;


        final BookServiceInfo mod=new BookServiceInfo();
        mod.name = userName;
        mod.mobile=phoneNumber;
        mod.servicetype=serviceType;
        mod.userid=selectUserID;
        mod.description=describe;

        ApkSharedPreferences preferences=new ApkSharedPreferences(mContext);
        // memberid is the user id stored in shared preferences, separate from the selected userid
        // above.
        mod.memberid=  preferences.getUserID();

        final CommonDialog dialog=new CommonDialog(this);
        // The progress dialog is closed in both the error and the data callbacks.
        dialog.openProgressDialog("正在提交...");

        HttpManager.submitBookService(mContext, mod, new DataCallBack() {
            @Override
            public void onError(String msg) {
                dialog.closeProgressDialog();
                Toast.makeText(mContext,"提交失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public <T> void onDataCallback(T DataClass) {
                dialog.closeProgressDialog();
                ResponseInfo mod = (ResponseInfo) DataClass;

                // errcode 0 means success; mod is not null-checked before this read.
                if (mod.errcode == 0) {
                    dialog.openConfirmDialog("我们将尽快派工程师与您联系", "预约成功", "确定", "", new CommonDialog.DialogButtonInterface() {
                        @Override
                        public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
                            if (dialogResult == CommonDialog.DialogResult.Yes) {
                                // Only the Yes button finishes the activity; any other result
                                // leaves the form open.
                                finish();
                            }
                        }
                    });
                } else {
                    Toast.makeText(mContext, "提交失败:" + mod.errmsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void selecter(final EditText txtView, int arrayID) {
        String[]items= getResources().getStringArray(arrayID);

        SelectManager manager = new SelectManager();

        // curIndex counts the items before the first exact match; when nothing matches it ends at
        // items.length, and an empty field keeps it at 0.
        int curIndex = 0;
        String val = txtView.getText().toString().trim();
        if (!TextUtils.isEmpty(val)) {
            for (String str : items) {
                if (str.equals(val)) break;
                curIndex++;
            }
        }
        manager.select(this, txtView, curIndex, items, new SelectManager.OnSelectedListener() {

            @Override
            public void onSelected(int index, String value) {
               txtView.setText(value);
            }
        });
    }

    private void hideSoftBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when no view has focus, so this relies on a focused view at
        // the time of the call.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        Intent intent = new Intent(mContext, BookServiceHistoryActivity.class);
        // Opens the history screen with "showbook" set to false.
        intent.putExtra("showbook", false);
        startActivity(intent);
    }
}
