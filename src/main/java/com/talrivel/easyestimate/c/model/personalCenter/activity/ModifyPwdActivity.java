/*
 * Screen for changing the account password. Two text fields feed text watchers that cache their
 * trimmed text and switch the Complete button on or off. Tapping Complete sends both values, each
 * passed through Md5.md5Encryption, in a ModifyRequestModel through the inherited request call.
 * When a ModifyResponseModel comes back, onSuccess shows a toast and closes the screen; the
 * title's back icon also closes it. The watchers share the npw and opw fields, so each check
 * compares its own text against the other field's last cached text.
 */
package com.talrivel.easyestimate.c.model.personalCenter.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Md5;
import com.dalvitec.data.utils.Toast;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.model.personalCenter.request.ModifyRequestModel;
import com.talrivel.easyestimate.c.model.personalCenter.response.ModifyResponseModel;
import com.talrivel.easyestimate.c.utils.RegularUtils;
import com.ui.uiframework.listener.OnTitleClickListener;
import com.ui.uiframework.ui.CustomTitle;

/**
 * Acts as the click listener for the Complete button and as the title listener for the back icon.
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener,OnTitleClickListener{

    private EditText oldPassword;
    private EditText newPassword;
    private Button complete;
    private CustomTitle title;

    private static final String URL_MODIFY = "mobile/user/resetPassword";
    /**
     * Trimmed text of the new-password field, updated on every edit. It is null until that field
     * is first edited, so opw.equals(npw) is false before then.
     */
    private String npw;
    /**
     * Trimmed text of the old-password field, with the same lifecycle as npw.
     */
    private String opw;

    private Drawable loginButtonBg;
    private Drawable loginButtonInputBg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypwd);
        initView();
    }

    private void initView() {
        oldPassword = (EditText) findViewById(R.id.oldPassword);
        newPassword = (EditText) findViewById(R.id.newPassword);
        complete = (Button) findViewById(R.id.complete);
        title = (CustomTitle) findViewById(R.id.title);

        // The back icon is registered under R.id.back, the id that TitleClickListener switches on
        // to finish the screen.
        title.addLeftImg(R.drawable.back_icon,R.id.back);
        title.addMiddleStr("修改密码");

        title.setTitleListener(this);
        complete.setOnClickListener(this);

        loginButtonBg = getResources().getDrawable(R.drawable.login_button_bg);
        loginButtonInputBg = getResources().getDrawable(R.drawable.login_button_input_bg);

        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caches the trimmed text so the old-password watcher can compare against it.
                npw = s.toString().trim();
                // Complete is enabled only when this text is at least 6 characters, equals the
                // cached old-password text and passes RegularUtils.pswFilter; every other path
                // disables it. Example: typing 'abc12' leaves it disabled at 5 characters,
                // whatever opw holds.
                if(npw.length() >= 6){
                    if(npw.equals(opw)){
                        if(RegularUtils.pswFilter(npw)){
                            complete.setEnabled(true);
                        }else{
                            complete.setEnabled(false);
                        }
                    }else{
                        complete.setEnabled(false);
                    }
                }else{
                    complete.setEnabled(false);
                }
            }
        });

        oldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the new-password watcher, running the same three checks from this side,
                // so editing either field re-evaluates the button.
                opw = s.toString().trim();
                if(opw.length() >= 6){
                    if(opw.equals(npw)){
                        if(RegularUtils.pswFilter(opw)){
                            complete.setEnabled(true);
                        }else{
                            complete.setEnabled(false);
                        }
                    }else{
                        complete.setEnabled(false);
                    }
                }else{
                    complete.setEnabled(false);
                }
            }
        });
    }

    private void requestModifyPsd() {
        ModifyRequestModel model = new ModifyRequestModel();
        // Both values are re-read from the fields and trimmed rather than taken from opw and npw,
        // then passed through Md5.md5Encryption before being set on the model.
        model.setOldPassword(Md5.md5Encryption(oldPassword.getText().toString().trim()));
        model.setPassword(Md5.md5Encryption(newPassword.getText().toString().trim()));
        // The reply arrives through the inherited onSuccess callback below.
        request("https://app.example/platform/mobile/user/resetPassword",model, ModifyResponseModel.class);
    }

    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
        // The base class handles the reply first; the instanceof check then limits the toast and
        // finish to replies of this request's response type.
        super.onSuccess(baseRequest, baseResponse);
        if(baseResponse instanceof ModifyResponseModel){
            Toast.show("修改成功");
            finish();
        }
    }

    @Override
    public void TitleClickListener(ViewGroup parent, View titleRoot) {
        switch (titleRoot.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.complete:
                requestModifyPsd();
                break;
        }
    }

    private boolean isOnclickDown() {
        if(!TextUtils.isEmpty(oldPassword.getText().toString().trim()) && !TextUtils.isEmpty(newPassword.getText().toString().trim())){
            return true;
        }else{
            return false;
        }
    }
}
