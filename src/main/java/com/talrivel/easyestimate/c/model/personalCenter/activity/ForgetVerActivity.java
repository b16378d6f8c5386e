/*
 * Second step of password recovery: it shows a masked phone number, sends an SMS code to that
 * number on request and submits the code the user types. A successful check stores the returned
 * user id and token in ClientInfo and opens ForgetPwdActivity. The resend button is locked by a
 * 60-second CountDownTimer after each confirmed send. The send time is kept in the shared static
 * YiPingGuApp.time, so reopening this screen resumes the remaining wait. Both requests go through
 * the base class's request method, and replies come back through onSuccess or onFail, told apart
 * by request or response type.
 */
package com.talrivel.easyestimate.c.model.personalCenter.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Toast;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.app.YiPingGuApp;
import com.talrivel.easyestimate.c.config.ClientInfo;
import com.talrivel.easyestimate.c.model.personalCenter.request.CaptchaRequest;
import com.talrivel.easyestimate.c.model.personalCenter.request.RegisterRequestModel;
import com.talrivel.easyestimate.c.model.personalCenter.response.RegisterResponseModel;
import com.ui.uiframework.listener.OnTitleClickListener;
import com.ui.uiframework.ui.CustomTitle;

public class ForgetVerActivity extends BaseActivity implements View.OnClickListener, OnTitleClickListener {


    /**
     * Endpoint that checks the entered code; register() appends it to the platform base URL.
     */
    private static final String URL_REGISTER = "mobile/user/checkVcode";
    private Button next, yzm;
    private CustomTitle title;
    private EditText ver;
    private CountDownTimer timer;
    /**
     * Endpoint that sends a code to the phone; used by getCaptcha().
     */
    private String captcha_url = "mobile/user/getMobileVcode";
    /**
     * qian is the inactive button look, hou the look once a six-character code is entered.
     */
    private Drawable qian, hou;
    private TextView pleaseinput;
    /**
     * phone is the raw number from the intent; pwPhone is its masked form shown in the prompt.
     */
    private String phone, pwPhone;
    /**
     * Time the last code request went out; it is copied into YiPingGuApp.time only after the
     * server confirms the send.
     */
    private long millis;
    private String TAG = ForgetVerActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_vercode);
        initView();

        // Time since the last confirmed send, shared across the app. Example: a send 15000 ms ago
        // gives s = 15000, so the timer runs 45000 ms and counts down from 45. At 60 seconds or
        // more no timer starts and the button stays usable.
        long s =System.currentTimeMillis()- YiPingGuApp.time;
        if (s<60000){
            timer = new CountDownTimer(60000-s,1000){
                @Override
                public void onTick(long millisUntilFinished) {

                    yzm.setClickable(false);
                    // Integer division floors the remaining time, so 44999 ms shows 44.
                    yzm.setText(millisUntilFinished/1000+"秒后可点击");
                    yzm.setBackgroundResource(R.drawable.login_button_bg);
                }

                @Override
                public void onFinish() {
                    cancleTimer();

                }
            }.start();
        }
        phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            // Keeps the first three characters and everything from index 7 on, with four asterisks
            // in between; "12345678901" becomes "123****8901".
            pwPhone = phone.substring(0,3)+"****"+phone.substring(7);
        }


        pleaseinput.setText("请输入"+pwPhone+"收到的验证码");
    }

    private void initView() {
        next = (Button) findViewById(R.id.next_Step);
        next.setOnClickListener(this);

        yzm = (Button) findViewById(R.id.huoqu);
        yzm.setOnClickListener(this);

        pleaseinput = (TextView) findViewById(R.id.please_input);

        title = (CustomTitle) findViewById(R.id.title);
        title.addLeftImg(R.drawable.back_icon, R.id.back);
        title.addMiddleStr("忘记密码");
        title.setTitleListener(this);
        ver = (EditText) findViewById(R.id.ver);

        qian = getResources().getDrawable(R.drawable.login_button_bg);
        hou = getResources().getDrawable(R.drawable.login_button_input_bg);

        ver.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact trimmed length of six switches next to hou. This changes just the
                // look, because isOnclickDown only checks that the field is not empty.
                if (ver.getText().toString().trim().length() == 6) {
                    next.setBackground(hou);
                } else {
                    next.setBackground(qian);
                }
            }
        });


    }

    /**
     * Sends the phone number with operate "2" and records the send time. The lockout timer starts
     * in onSuccess, not here.
     */
    private void getCaptcha() {
        CaptchaRequest captchaRequest = new CaptchaRequest();
        captchaRequest.setMobile(phone);
        captchaRequest.setOperate("2");
        request("https://app-backend.example/platform/" + captcha_url, captchaRequest, BaseResponse.class);
        millis = System.currentTimeMillis();
    }

    /**
     * Submits the trimmed code with the phone and operate "2" to the code-check endpoint; the
     * reply arrives as a RegisterResponseModel.
     */
    private void register() {
        String vercode = ver.getText().toString().trim();
        RegisterRequestModel registerRequestModel = new RegisterRequestModel();
        registerRequestModel.setVcode(vercode);
        registerRequestModel.setMobile(phone);
        registerRequestModel.setOperate("2");
        request("https://app-backend.example/platform/" + URL_REGISTER, registerRequestModel, RegisterResponseModel.class);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        // The send reply is recognised by its request type, while the code check is recognised by
        // its response type.
        if (request instanceof CaptchaRequest){
            Toast.show("验证码已发送");
            // Publishing the send time app-wide lets a new instance of this screen resume the wait
            // in onCreate.
            YiPingGuApp.time=millis;
            timer = new CountDownTimer(60000,1000){
                @Override
                public void onTick(long millisUntilFinished) {

                    yzm.setClickable(false);
                    yzm.setText(millisUntilFinished/1000+"秒后重发");
                    yzm.setBackgroundResource(R.drawable.login_button_bg);
                }

                @Override
                public void onFinish() {
                    cancleTimer();


                }
            }.start();
        }else if (response instanceof RegisterResponseModel){
            RegisterResponseModel model = (RegisterResponseModel) response;

            model.getUserId();
            // Saves the id and token from the code check in the shared ClientInfo before the next
            // screen opens.
            ClientInfo.getInstance().setUserId(model.getUserId());
            ClientInfo.getInstance().setToken(model.getToken());

            Intent intent = new Intent(this,ForgetPwdActivity.class);
            // Request code 0 is matched in onActivityResult.
            startActivityForResult(intent,0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1 from ForgetPwdActivity is passed on to this screen's caller before
        // finishing; any other result leaves this screen open.
        if (requestCode==0){
            if (resultCode==1){
                setResult(1);
                finish();
            }
        }
    }

    @Override
    public void onFail(BaseRequest failedRequest) {
        super.onFail(failedRequest);


        // Only a failed code check shows a message here; a failed send is left to the base class.
        if (failedRequest instanceof RegisterRequestModel) {
            android.widget.Toast.makeText(this, "验证码错误", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_Step:
                // Requires only a non-empty trimmed code, not six characters.
                if (isOnclickDown()) {
                    register();
                }
                break;
            case R.id.huoqu:
                // While a countdown has made the button unclickable, this case is not reached.
                getCaptcha();

                break;
        }

    }

    @Override
    public void TitleClickListener(ViewGroup viewGroup, View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private boolean isOnclickDown() {
        if (!TextUtils.isEmpty(ver.getText().toString().trim())
                ) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update the button after the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Returns the resend button to its usable label, clickability and background when a countdown
     * ends.
     */
    private void cancleTimer() {
        yzm.setText("重新获取");
        yzm.setClickable(true);
        yzm.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_button_input_bg));
    }
}
