/*
 * Settings screen offering a password change and logout. Logout passes through a confirmation
 * dialog that is built once and reused, whose buttons feed back into this activity's onClick;
 * confirming sends the logout request, and a success ends the chat client session, clears
 * ClientInfo and opens MyActivity, while a failure only shows a toast. The section held in line is
 * shown only to users whose ClientInfo type is "1".
 */
package com.talrivel.easyestimate.c.model.personalCenter.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.config.ClientInfo;
import com.talrivel.easyestimate.c.model.main.activity.MyActivity;
import com.talrivel.easyestimate.c.model.personalCenter.request.ExitloginRequestModel;
import com.talrivel.easyestimate.c.model.personalCenter.response.ExitloginResponseModel;
import com.ui.uiframework.listener.OnTitleClickListener;
import com.ui.uiframework.ui.CustomTitle;

public class SettingActivity extends BaseActivity implements OnTitleClickListener, View.OnClickListener {
    private CustomTitle title;
    private static final String URL_LOGINOUT = "mobile/user/logout"; //退出登录
    //修改密码
    private TextView modifypwd;
    private Button btn_exit;//退出登录
    private AlertDialog dialog;
    private LinearLayout line;
    private TextView message;
    private TextView sound;
    private TextView taskitemcancel;
    private TextView taskitemConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initListener();
        String userType = ClientInfo.getInstance().getUserType();
        // A null user type or any value other than "1" hides line; the empty branch leaves it
        // visible.
        if (userType != null && userType.equals("1")) {
        } else {
            line.setVisibility(View.GONE);
        }
    }

    private void initView() {
        modifypwd = (TextView) findViewById(R.id.modify_pwd);
        line = (LinearLayout) findViewById(R.id.line);
        btn_exit = (Button) findViewById(R.id.btn_exit);
        title = (CustomTitle) findViewById(R.id.title);
        title.addLeftImg(R.drawable.back_icon, R.id.back);
        title.addMiddleStr("我的设置");
        title.setTitleListener(this);
    }

    private void initListener() {
        modifypwd.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
    }


    //退出登录的对话框
    public void initDialog(){
        // The dialog is built only once; later presses of the exit button reshow the same dialog
        // with its listeners already attached.
        if(dialog == null){
            dialog = new AlertDialog.Builder(this).create();
            // The dialog is shown before its window content is replaced, and the confirm and
            // cancel views are then looked up in that window.
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.item_dialog);
            // Both buttons route to this activity's onClick, under the taskitemcancel and
            // taskitemConfirm cases.
            window.findViewById(R.id.taskitemcancel).setOnClickListener(this);
            window.findViewById(R.id.taskitemConfirm).setOnClickListener(this);
        }else{
            dialog.show();
        }
    }
    //退出登录
    private void requestExitlogin() {
        ExitloginRequestModel exitloginRequestModel = new ExitloginRequestModel();
        request("http://app.example/platform/" + URL_LOGINOUT, exitloginRequestModel, ExitloginResponseModel.class);
    }

    /*退出成功时 清空user id token ,转入主界面*/
    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
        super.onSuccess(baseRequest, baseResponse);
        if (baseResponse instanceof ExitloginResponseModel) {
            // The chat client session is ended and ClientInfo cleared only after the server
            // confirms logout; on failure the stored login is kept.
            EMClient.getInstance().logout(true);
            ClientInfo.getInstance().clear();
            // MyActivity is started without finishing this screen.
            Intent intent = new Intent(this, MyActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onFail(BaseRequest baseRequest) {
        super.onFail(baseRequest);
        if (baseRequest instanceof ExitloginRequestModel) {
            // Only a logout failure is reported here; other failures are left to the base class.
            Toast.makeText(this, "退出失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void TitleClickListener(ViewGroup v, View view) {
        switch (view.getId()) {
            case R.id.back:  //结束当前界面
                finish();
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_pwd://修改密码
                Intent intentmp = new Intent(getApplicationContext(), ModifyPwdActivity.class);
                startActivity(intentmp);
                break;
            case R.id.btn_exit://退出登录
                initDialog();
                break;
            case R.id.taskitemcancel:
                if(dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.taskitemConfirm:
                // The dialog is dismissed but kept, so initDialog can reuse it if logout is tried
                // again.
                if(dialog != null) {
                    dialog.dismiss();
                }
                requestExitlogin();
                break;
        }
    }
}
