/*
 * Registers a new user by phone number through a chain of requests: a verification code is
 * requested, the typed code is checked, the account and MD5-hashed password are uploaded, and chat
 * user credentials are fetched, with each later step started from onSuccess when the previous one
 * answers. Three text watchers and a checkbox listener share account, password, verificationCode
 * and isCheck to decide whether the next-step button is enabled. After a successful code request
 * the send button is locked for 60 seconds by a CountDownTimer whose start time is kept in
 * YiPingGuApp.time, so reopening the screen within that minute resumes the remaining countdown.
 * The returned user id, token and chat credentials end up in ClientInfo.
 */
package com.talrivel.easyestimate.c.model.personalCenter.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Md5;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.app.YiPingGuApp;
import com.talrivel.easyestimate.c.config.ClientInfo;
import com.talrivel.easyestimate.c.model.main.activity.MyActivity;
import com.talrivel.easyestimate.c.model.personalCenter.request.CaptchaRequest;
import com.talrivel.easyestimate.c.model.personalCenter.request.HXRequestModel;
import com.talrivel.easyestimate.c.model.personalCenter.request.RegisterRequestModel;
import com.talrivel.easyestimate.c.model.personalCenter.request.SavemessageRequestModel;
import com.talrivel.easyestimate.c.model.personalCenter.response.HXResponseModel;
import com.talrivel.easyestimate.c.model.personalCenter.response.RegisterResponseModel;
import com.talrivel.easyestimate.c.utils.RegularUtils;
import com.ui.uiframework.listener.OnTitleClickListener;
import com.ui.uiframework.ui.CustomTitle;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, OnTitleClickListener {
    /**
     * Relative path prefixed with the platform base in register(); the RegisterResponseModel it
     * returns is what lets onSuccess go on to saveUserInfo.
     */
    private static final String URL_REGISTER = "mobile/user/checkVcode"; //验证验证码
    /*获取验证码的URL地址*/
    private String captcha_url = "mobile/user/getMobileVcode";
    /*保存用户信息的URL地址*/
    private String saveInfo_url = "mobile/user/saveUserInfo";
    /*获取环信用户名密码的URL地址*/
    private String hx_url = "service/getImUser";


    private EditText userAccount;
    private EditText userPassword;//密码
    private Drawable normalBackground; //注册按钮可用背景
    private Drawable inputBackground;//注册按钮不可用背景
    private String verificationCode; //验证码
    private DrawerLayout drawer_layout;
    /**
     * Written only by the three text watchers and read by the disclaimer listener, so ticking the
     * box later enables the button only if the fields passed their last check.
     */
    private boolean isCheck = false;//判断填写内容是否正确，只有基于正确后，同意免责条件按钮才能点击
    private String TAG = "RegisterActivity";
    private CustomTitle title;
    private TextView agreement;
    private CheckBox disclaimer;
    private Button nextStepButton;
    private EditText verificationCodeInput; //验证码输入框
    private Button captchaButton; //获取验证码按钮
    private String phone;            //手机号
    private String account; //获取的账号
    private String password; //获取的密码
    private String captchaStr;

    /**
     * Taken at the moment the code request is sent, and copied to YiPingGuApp.time only once that
     * request succeeds, so a failed send starts no lockout.
     */
    private long millis; // 记录点击获取验证码的时间
    private CountDownTimer timer;// 定时器
    private View placeholderView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();

        long currentTime = System.currentTimeMillis();
        // Local value shadowing the field: time since the last successful code send. For example,
        // a send 45 s ago gives 45000, so the timer below runs for 15000 ms and the button counts
        // down from about 15 seconds; at 60000 or more no timer starts and the button stays
        // usable.
        long millis = currentTime - YiPingGuApp.time;

        if (millis<60000) {
            //更新ui
            //开启定时器
            timer = new CountDownTimer(60000 - millis,1000 ){

                @Override
                public void onTick(long millisUntilFinished) {
                    // Reapplied on every tick so the button stays locked for the whole countdown;
                    // cancleTimer unlocks it in onFinish.
                    captchaButton.setClickable(false);
                    captchaButton.setText(millisUntilFinished/1000+"秒后可点击");
                    captchaButton.setBackgroundResource(R.drawable.login_button_bg);
                }

                @Override
                public void onFinish() {
                    cancleTimer();
                }
            }.start();
        }
    }

    private void initView() {
        userAccount = (EditText) findViewById(R.id.userAccount);
        userPassword = (EditText) findViewById(R.id.userPassword);
        title = (CustomTitle) findViewById(R.id.title);
        title.addLeftImg(R.drawable.back_icon, R.id.back);
        title.addMiddleStr(R.string.register);
        title.setTitleListener(this);
        nextStepButton = (Button) findViewById(R.id.next_Step);
        nextStepButton.setOnClickListener(this);
        verificationCodeInput = (EditText) findViewById(R.id.ver);
        captchaButton = (Button) findViewById(R.id.yanzhengma);
        disclaimer = (CheckBox) findViewById(R.id.disclaimer);
        agreement = (TextView) findViewById(R.id.agreement);
        verificationCodeInput.setOnClickListener(this);
        captchaButton.setOnClickListener(this);
        agreement.setOnClickListener(this);
        normalBackground = getResources().getDrawable(R.drawable.login_button_bg);
        inputBackground = getResources().getDrawable(R.drawable.login_button_input_bg);

        //设置验证码监听
        verificationCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each of the three watchers keeps the same rule: the next-step button is enabled
                // only when account has exactly 11 characters, the code is non-empty, password
                // passes RegularUtils.pswFilter and the disclaimer is ticked; any failed condition
                // disables it.
                verificationCode = verificationCodeInput.getText().toString().trim();
                if (account != null && account.length() == 11 && !TextUtils.isEmpty(verificationCode)) {
                    boolean psw = RegularUtils.pswFilter(password);
                    if (psw) {
                        isCheck = true;
                        // isCheck is set even when the box is unticked, so the checkbox listener
                        // can enable the button once it is ticked.
                        if (disclaimer.isChecked()) {
                            nextStepButton.setEnabled(true);
                        }
                    } else {
                        isCheck = false;
                        nextStepButton.setEnabled(false);
                    }
                } else {
                    isCheck = false;
                    nextStepButton.setEnabled(false);
                }
            }
        });
        //设置手机号码监听
        userAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                account = userAccount.getText().toString().trim();
                // Here password is checked for null and emptiness before it reaches pswFilter,
                // since the password field may not have been typed in yet.
                if (account.length() == 11 && !TextUtils.isEmpty(verificationCode) && password != null && password.length() > 0) {
                    boolean psw = RegularUtils.pswFilter(password);
                    if (psw) {
                        isCheck = true;
                        if (disclaimer.isChecked()) {
                            nextStepButton.setEnabled(true);
                        }
                    } else {
                        isCheck = false;
                        nextStepButton.setEnabled(false);
                    }
                } else {
                    isCheck = false;
                    nextStepButton.setEnabled(false);
                }
            }
        });
        //设置密码的监听
        userPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                password = editable.toString().trim();
                // Passwords shorter than six characters are rejected before pswFilter runs; for
                // example "abc12" (5 characters) disables the button straight away.
                if (password.length() >= 6) {
                    boolean psw = RegularUtils.pswFilter(password);
                    if (account != null && account.length() == 11 && psw && !TextUtils.isEmpty(verificationCode)) {
                        isCheck = true;
                        if (disclaimer.isChecked()) {
                            nextStepButton.setEnabled(true);
                        }
                    } else {
                        isCheck = false;
                        nextStepButton.setEnabled(false);
                    }
                } else {
                    isCheck = false;
                    nextStepButton.setEnabled(false);
                }
            }
        });
        //设置同意免责条件中的监听
        disclaimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.i(TAG, "B====" + isChecked);
                // Ticking enables the button only when the watchers last set isCheck; unticking
                // always disables it.
                if (isChecked) {
                    if (isCheck) {
                        nextStepButton.setEnabled(true);
                    } else {
                        nextStepButton.setEnabled(false);
                    }
                } else {
                    nextStepButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_Step://下一步
                // Only non-empty fields are rechecked here; length and password rules were already
                // enforced by the button's enabled state. The password is not sent now but in
                // saveUserInfo, after the code is accepted.
                if(isOnclickDown()) {
                    register();
                }
                break;
            case R.id.agreement:// 是否同意用户协议
                Intent intent = new Intent(this, UagreementActivity.class);
                startActivity(intent);
                if (drawer_layout != null) {
                    // 将侧滑的抽屉关闭
                    drawer_layout.closeDrawer(Gravity.LEFT);
                }
                break;

            case R.id.yanzhengma: // 获取验证码
                getCaptcha();
                break;
        }
    }

    @Override
    public void TitleClickListener(ViewGroup v, View view) {
        switch (view.getId()) {
            case R.id.back:  //结束当前注册界面
                finish();
                break;
        }
    }

    private void getCaptcha() {
        // Only emptiness is checked before sending; the 11-character rule applies to the next-step
        // button, not to this request.
        phone = userAccount.getText().toString().trim();
        /*判断userAccount中用户名是否为空*/
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
        } else {
            CaptchaRequest captchaRequest = new CaptchaRequest();
            captchaRequest.setMobile(phone);
            captchaRequest.setOperate("1");
            String urlPath = "http://app.example/platform/" + captcha_url;
            request(urlPath, captchaRequest, BaseResponse.class);
            // Recorded at send time, so the countdown is measured from the moment of the request,
            // not of the reply.
            millis = System.currentTimeMillis();
        }
    }

    /*注册时验证码是否正确请求*/
    private void register() {
        // phone is reread here and reused by saveUserInfo as both user name and mobile, so it
        // holds the number whose code was checked.
        phone = userAccount.getText().toString().trim();
        RegisterRequestModel registerRequestModel = new RegisterRequestModel();
        registerRequestModel.setMobile(phone);
        registerRequestModel.setVcode(verificationCode);
        registerRequestModel.setOperate("1");
        request("http://app.example/platform/" + URL_REGISTER, registerRequestModel, RegisterResponseModel.class);
    }

    /*请求环信用户名及密码*/
    private void registerHx() {
        HXRequestModel hxRequestModel = new HXRequestModel();
        // This path is passed to request as is, without the base address the other requests put in
        // front of their paths.
        request(hx_url, hxRequestModel, HXResponseModel.class);
    }

    /*上传信息（包括账号密码）*/
    private void saveUserInfo() {
        userPassword.getText().toString().trim();
        SavemessageRequestModel savemessageRequestModel = new SavemessageRequestModel();
        // The hash is taken from the untrimmed field text, while the watchers validated the
        // trimmed value, so leading or trailing spaces change the stored hash.
        savemessageRequestModel.setPassword(Md5.md5Encryption(userPassword.getText().toString()));
        savemessageRequestModel.setUserName(phone);
        savemessageRequestModel.setMobile(phone);
        String urlPath = "https://app.example/platform/" + saveInfo_url;
        request(urlPath, savemessageRequestModel, BaseResponse.class);
    }

    // 请求成功后执行的方法 baseRequest 请求的model
    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
        super.onSuccess(baseRequest, baseResponse);
        // Drives the registration chain: code sent starts the countdown, code accepted stores user
        // id and token then uploads the account, upload done requests chat credentials, and those
        // credentials open MyActivity. The second branch matches on the response type, the others
        // on the request type.
        if (baseRequest instanceof CaptchaRequest) { //验证码请求成功

            // Stored only now that the server accepted the request; the timer that follows gives a
            // full 60-second lockout from the reply and replaces the timer field, so onDestroy
            // cancels only the latest one.
            YiPingGuApp.time = millis;
            //启动计时器
            timer = new CountDownTimer(60000,1000 ){

                @Override
                public void onTick(long millisUntilFinished) {
                    captchaButton.setClickable(false);
                    captchaButton.setText(millisUntilFinished/1000+"秒后重发");
                    captchaButton.setBackgroundResource(R.drawable.login_button_bg);
                }

                @Override
                public void onFinish() {
                    cancleTimer();
                }
            }.start();
        } else if (baseResponse instanceof RegisterResponseModel) {  //注册用户时返回验证码校验，记录返回的user id 与token
            RegisterResponseModel model = (RegisterResponseModel) baseResponse;
            /*得到的user id 和 token 记录在ClientInfo 用于请求保存用户信息接口*/
            ClientInfo.getInstance().setUserId(model.getUserId());
            ClientInfo.getInstance().setToken(model.getToken());
            /*请求保存用户信息接口，上传账号与密码等信息*/
            saveUserInfo();
        } else if (baseRequest instanceof SavemessageRequestModel) { /*注册用户时保存用户信息接口上传用户信息*/
            registerHx();
        } else if (baseRequest instanceof HXRequestModel) { /*请求返回环信用户名及密码*/
            // Chat user name and password are stored in ClientInfo before MyActivity starts; this
            // activity itself is not finished.
            HXResponseModel model = (HXResponseModel) baseResponse;
            ClientInfo.getInstance().setImUserName(model.getImUserName());
            ClientInfo.getInstance().setImPassword(model.getImPassword());
            Intent intent = MyActivity.getStartActivityIntent(true, false);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not update captchaButton after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    //定时器的取消
    private void cancleTimer(){
        // Restores the button when a countdown ends; called only from the timers' onFinish.
        captchaButton.setText("重新获取");
        captchaButton.setClickable(true);
        captchaButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_button_input_bg));
    }

    private boolean isOnclickDown() {

        // Returns true only when phone, password and code are all non-blank after trimming.
        if (TextUtils.isEmpty(userAccount.getText().toString().trim())) {
            return false;
        }
        if (TextUtils.isEmpty(userPassword.getText().toString().trim())) {
            return false;
        }
        if (TextUtils.isEmpty(verificationCodeInput.getText().toString().trim())) {
            return false;
        }
        return true;
    }
}
