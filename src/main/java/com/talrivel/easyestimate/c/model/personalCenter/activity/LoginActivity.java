/*
 * Login screen with two paths: phone plus password, and third-party authorization through UMutils
 * for WEIXIN or QQ. Both paths send a LoginRequestModel to the same login endpoint. On success,
 * ClientInfo gets the user id and token, and getHxInfo requests chat credentials, which are then
 * used to log into EMClient. Account, login type and chat credentials are saved and MyActivity
 * started only after that chat login succeeds or reports the user is already logged in. userTye
 * records the path ("1" password, "2" QQ, "3" WEIXIN) and is read later in the chat callbacks.
 * Links open registration and account recovery.
 */
package com.talrivel.easyestimate.c.model.personalCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Md5;
import com.dalvitec.data.utils.PhoneMessage;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.config.ClientInfo;
import com.talrivel.easyestimate.c.model.main.activity.MyActivity;
import com.talrivel.easyestimate.c.model.personalCenter.request.LoginRequestModel;
import com.talrivel.easyestimate.c.model.personalCenter.response.HXResponseModel;
import com.talrivel.easyestimate.c.model.personalCenter.response.LoginResponseModel;
import com.talrivel.easyestimate.c.utils.UMutils;
import com.ui.uiframework.listener.OnTitleClickListener;
import com.ui.uiframework.ui.CustomTitle;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseActivity implements OnTitleClickListener, View.OnClickListener {

    private TextView userAccount, userPassword, frgtion, wechat, tencent_qq,sina_weibo,rm;
    private Button login;
    /**
     * name, token, icon_url and openid hold the last third-party authorization. userTye is the
     * login kind that the chat callbacks read.
     */
    private String name, token, icon_url, openid, userTye, password,phone;
    private Drawable qian, hou;
    /**
     * Kept from the login reply so the chat callbacks can read its mobile number.
     */
    private LoginResponseModel loginModel;
    /**
     * Path for the chat credentials request; unlike the login path it is passed to request()
     * without the platform base URL.
     */
    private String hx_url = "service/getImUser";
    private static final String URL_LOGIN = "mobile/user/login";
    private static final String URL_SAVE = "mobile/user/saveUserInfo";
    private String TAG = LoginActivity.class.getSimpleName();
    private UMutils uMutils;

    /**
     * Builds an Intent that opens this screen.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        uMutils = new UMutils(LoginActivity.this);
        initView();
    }


    private void initView() {

        frgtion = (TextView) findViewById(R.id.fast_registration);
        frgtion.setOnClickListener(this);


        rm = (TextView) findViewById(R.id.remember_pwd);
        rm.setOnClickListener(this);

        CustomTitle title = (CustomTitle) findViewById(R.id.title);
        title.addLeftImg(R.drawable.back_icon, R.id.back);
        title.addMiddleStr("登录");
        title.setTitleListener(this);
        userAccount = (TextView) findViewById(R.id.userAccount);
        userPassword = (TextView) findViewById(R.id.userPassword);
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(this);

        wechat = (TextView) findViewById(R.id.wechat);
        tencent_qq = (TextView) findViewById(R.id.tencent_qq);
        wechat.setOnClickListener(this);
        tencent_qq.setOnClickListener(this);


        qian = getResources().getDrawable(R.drawable.login_button_bg);
        hou = getResources().getDrawable(R.drawable.login_button_input_bg);

        userPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six or more trimmed password characters switch login to hou. This changes just
                // the look, because isOnclickDown only requires both fields to be non-empty.
                if (userPassword.getText().toString().trim().length()>=6){
                    login.setBackground(hou);
                }else{
                    login.setBackground(qian);
                }
            }
        });


    }


    /**
     * Hashes the trimmed password with Md5, so the request carries the hash rather than the typed
     * text. User type "1" marks a password login and is remembered in userTye for the chat step.
     * The client id is the device IMEI from PhoneMessage.
     */
    private void requestLogin() {
        LoginRequestModel loginRequestModel = new LoginRequestModel();
        phone = userAccount.getText().toString().trim();
        password = userPassword.getText().toString().trim();
        password = Md5.md5Encryption(password);
        loginRequestModel.setUserCode(phone);
        loginRequestModel.setPassword(password);
        userTye = "1";
        loginRequestModel.setUserType("1");
        loginRequestModel.setClientId(PhoneMessage.getInstance().getImei());
        request("https://app-backend.example/platform/" + URL_LOGIN, loginRequestModel, LoginResponseModel.class);
    }

    /**
     * Sends the provider's openid as both user code and open id, along with its access token,
     * name, avatar URL and type. It uses the same endpoint as requestLogin, so onSuccess handles
     * both paths alike.
     */
    private void authLogin(String openid, String token, String name, String icon_url, String type) {
        LoginRequestModel loginRequestModel = new LoginRequestModel();

        loginRequestModel.setUserCode(openid);
        loginRequestModel.setOpenId(openid);
        loginRequestModel.setAccessToken(token);
        loginRequestModel.setHeadUrl(icon_url);
        loginRequestModel.setUserName(name);
        loginRequestModel.setUserType(type);
        loginRequestModel.setClientId(PhoneMessage.getInstance().getImei());

        request("https://app-backend.example/platform/" + URL_LOGIN, loginRequestModel, LoginResponseModel.class);


    }


    private void getHxInfo() {
        BaseRequest request = new BaseRequest();
        request(hx_url, request, HXResponseModel.class);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        // A login reply from either path stores the id and token, then requests chat credentials;
        // the screen does not move on yet.
        if (response instanceof LoginResponseModel) {
            loginModel = (LoginResponseModel) response;
            ClientInfo.getInstance().setUserId(loginModel.getUserId());
            ClientInfo.getInstance().setToken(loginModel.getToken());

            getHxInfo();

        } else if (response instanceof HXResponseModel) {
            final HXResponseModel model = (HXResponseModel) response;

            Log.i(TAG, "getImUserName=====" + model.getImUserName());
            // Logs into the chat service with the returned name and password. The next screen
            // opens only from the success callback or from the already-logged-in error.
            EMClient.getInstance().login(model.getImUserName(), model.getImPassword(), new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Loads groups and conversations once the chat login succeeds.
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    Log.d("main", "登录聊天服务器成功！");
                    // The Thread serves only as a Runnable: runOnUiThread calls its run method on
                    // the UI thread, and no new thread is started.
                    LoginActivity.this.runOnUiThread(new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Account and tel come from the reply's mobile only for password
                            // logins; for QQ and WEIXIN, onComplete already set the account to the
                            // provider name.
                            if (userTye!=null&&userTye.equals("1")){
                                ClientInfo.getInstance().setUserAccount(loginModel.getMobile());
                                ClientInfo.getInstance().setTel(loginModel.getMobile());
                            }
                            ClientInfo.getInstance().setUserType(userTye);
                            ClientInfo.getInstance().setImUserName(model.getImUserName());
                            ClientInfo.getInstance().setImPassword(model.getImPassword());

                            LoginActivity.this.startActivity(MyActivity.getStartActivityIntent(false, false));
                        }
                    });


                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    // The already-logged-in error is handled like success, with the same storing
                    // and navigation. Any other code shows a failure message that includes the
                    // code.
                    if (code==EMError.USER_ALREADY_LOGIN){
                        if (userTye!=null&&userTye.equals("1")){
                            ClientInfo.getInstance().setUserAccount(loginModel.getMobile());
                            ClientInfo.getInstance().setTel(loginModel.getMobile());
                        }
                        ClientInfo.getInstance().setUserType(userTye);
                        ClientInfo.getInstance().setImUserName(model.getImUserName());
                        ClientInfo.getInstance().setImPassword(model.getImPassword());

                        LoginActivity.this.startActivity(MyActivity.getStartActivityIntent(false, false));
                    }else{
                        com.dalvitec.data.utils.Toast.show("登录失败"+code);
                    }



                }
            });

        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login:
                if (isOnclickDown()){
                    requestLogin();
                }

                break;
            // Registration opens directly; recovery opens for a result with request code 0.
            case R.id.fast_registration:

                Intent fg = new Intent(this, RegisterActivity.class);
                startActivity(fg);
                break;

            case R.id.remember_pwd:

                Intent pwd = new Intent(this, ForgetAccountActivity.class);
                // The result of this request is not read in onActivityResult, which only hands
                // results to UMShareAPI.
                startActivityForResult(pwd,0);
                break;
            case R.id.wechat:
                // Starts authorization with the chosen provider; the outcome arrives in
                // umAuthListener.
                uMutils.getInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;

            case R.id.tencent_qq:
                uMutils.getInfo(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                break;

        }

    }

    /**
     * True only when both trimmed fields are non-empty; there is no format or length check.
     */
    private boolean isOnclickDown() {
        if (!TextUtils.isEmpty(userAccount.getText().toString().trim())&&
                !TextUtils.isEmpty(userPassword.getText().toString().trim())
                ) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Passes every activity result to UMShareAPI, which delivers the outcome of the
        // authorization started in onClick.
        UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void TitleClickListener(ViewGroup viewGroup, View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    /**
     * 授权回调
     */

    UMAuthListener umAuthListener = new UMAuthListener() {
        // Reads screen_name, access_token, profile_image_url and openid from the provider map and
        // sets userTye to "2" for QQ or "3" for WEIXIN. It stores the token, the name as the
        // account, and the avatar in ClientInfo, then calls authLogin with these values.
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
            switch (share_media) {
                case QQ:
                    userTye = "2";
                    name = map.get("screen_name");//名字
                    token = map.get("access_token");
                    icon_url = map.get("profile_image_url");//头像
                    openid = map.get("openid");
                    // The provider token is stored now; onSuccess later replaces it with the token
                    // from the login reply.
                    ClientInfo.getInstance().setToken(token);
                    ClientInfo.getInstance().setUserAccount(name);

                    ClientInfo.getInstance().setIconUrl(icon_url);
                    break;

                case WEIXIN:
                    userTye = "3";
                    name = map.get("screen_name");//名字
                    token = map.get("access_token");
                    icon_url = map.get("profile_image_url");//头像
                    openid = map.get("openid");
                    ClientInfo.getInstance().setToken(token);
                    ClientInfo.getInstance().setUserAccount(name);

                    ClientInfo.getInstance().setIconUrl(icon_url);

                    break;
            }

            authLogin(openid, token, name, icon_url, userTye);
        }


        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            // Failure and cancel only show a message, and no login request is sent.
            Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

            Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

}
