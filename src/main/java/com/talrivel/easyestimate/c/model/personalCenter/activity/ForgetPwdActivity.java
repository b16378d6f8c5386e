/*
 * Final step of password recovery, where the user enters a new password. The finish button is
 * enabled only while the trimmed text is at least six characters and matches PASSWORD_REGEX.
 * Tapping it runs one more check through RegularUtils and, if that passes, posts the MD5 hash of
 * the password to the reset endpoint. onSuccess tells replies apart by response class. A reset
 * reply clears the stored user type, token and user id, returns result code 1 and closes.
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
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.config.ClientInfo;
import com.talrivel.easyestimate.c.model.personalCenter.request.ForgetPwdRequestModel;
import com.talrivel.easyestimate.c.model.personalCenter.response.ForgetPwdResponseModel;
import com.talrivel.easyestimate.c.model.personalCenter.response.HXResponseModel;
import com.talrivel.easyestimate.c.model.personalCenter.response.ModifyResponseModel;
import com.talrivel.easyestimate.c.utils.RegularUtils;
import com.ui.uiframework.listener.OnTitleClickListener;
import com.ui.uiframework.ui.CustomTitle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码，设置密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener,OnTitleClickListener{
	/**
	 * 接口
	 */
	private static final String URL_FORGET = "mobile/user/resetPassword";
	/**
	 * 关闭按钮，和标题
	 */
	private CustomTitle title;
	/**
	 * 完成按钮
	 */
	private Button fs;
	/**
	 * 输入新密码
	 */
	private EditText new_pwd;
	private String hx_url="service/getImUser";//app环信用户信息(含登录用户名和密码)
	
	private Drawable qian, hou;
	/**
	 * 密码长度6-20位，须同时包含字母和数字，可含符号
	 */
	public static final String PASSWORD_REGEX = "^(?![^A-Za-z]+$)(?![^0-9]+$)[\\x21-\\x7e]{6,20}$";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		initView();
	}
	/**
	 * 初始化页面
	 */
	private void initView() {
		fs = (Button) findViewById(R.id.finish);
		fs.setOnClickListener(this);
		title = (CustomTitle) findViewById(R.id.title);
		title.addLeftImg(R.drawable.back_icon, R.id.back);
		title.addMiddleStr("忘记密码");
		title.setTitleListener(this);
		new_pwd = (EditText) findViewById(R.id.new_userPassword);
		qian = getResources().getDrawable(R.drawable.login_button_bg);
		hou = getResources().getDrawable(R.drawable.login_button_input_bg);
		new_pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Below six trimmed characters the button is disabled without running the pattern,
				// so the empty-input case of pswFilter is never reached from here.
				if(new_pwd.getText().toString().trim().length()>=6){
					boolean valid = pswFilter(new_pwd.getText().toString().trim());
					if(valid){
						fs.setEnabled(true);
					}else{
						fs.setEnabled(false);
					}
				}else{
					fs.setEnabled(false);
				}
			}
		});
	}
	
	/**
	 * 请求服务器，修改新密码
	 */
	private void requestResetPsd(){
		ForgetPwdRequestModel forgetRequestModel = new ForgetPwdRequestModel();
		// The hash is taken of the text exactly as typed, including any surrounding spaces, while
		// both checks looked at the trimmed text.
		forgetRequestModel.setPassword(Md5.md5Encryption(new_pwd.getText().toString()));
		// The endpoint is built from a fixed base address plus URL_FORGET rather than passed as a
		// relative path.
		request("https://server.example/platform/" + URL_FORGET, forgetRequestModel, ForgetPwdResponseModel.class);
	}
	
	@Override
	public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
		super.onSuccess(baseRequest, baseResponse);
		// A ModifyResponseModel reply is accepted and nothing is done with it.
		if(baseResponse instanceof ModifyResponseModel){
			//修改密码的响应不做处理
			
		}else if(baseResponse instanceof HXResponseModel){
			// Stores the IM user name and password from the reply in the ClientInfo instance.
			HXResponseModel hx =(HXResponseModel) baseResponse;
			ClientInfo.getInstance().setImUserName(hx.getImUserName());
			ClientInfo.getInstance().setImPassword(hx.getImPassword());
		}else if(baseResponse instanceof ForgetPwdResponseModel){
			//重置密码成功
			ClientInfo.clientInfo.setUserType("");
			ClientInfo.clientInfo.setToken("");
			ClientInfo.clientInfo.setUserId("");
			// With the session fields above set to empty strings, the caller gets result code 1 so
			// it can react to the reset.
			setResult(1);
			finish();
			
		}
	}
	@Override
	public void TitleClickListener(ViewGroup headerBar, View view) {
		switch (view.getId()) {
		case R.id.back:
			//关闭按钮
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//完成按钮
		case R.id.finish:
			//判断是否输入合法
			if(isOnclickDown()){
				requestResetPsd();
			  
			}
			break;
		default:
			break;
		}

	}
	/**
	 * 判断输入是否合法
	 * @return
	 */
	private boolean isOnclickDown() {
		// The click checks RegularUtils.pswFilter, not the local pswFilter used while typing, so
		// both must accept the password before a request is sent.
		return RegularUtils.pswFilter(new_pwd.getText().toString().trim());
	}
	
	/**
	 * Returns false only for non-empty text that fails PASSWORD_REGEX: 6 to 20 printable ASCII
	 * characters without spaces, not all non-letters and not all non-digits. So "abc123" passes,
	 * "abcdef" and "123456" fail, and an empty string returns true.
	 */
	private boolean pswFilter(CharSequence psw) {
		boolean validate = true;
		if (!TextUtils.isEmpty(psw)) {
			Pattern pattern = Pattern.compile(PASSWORD_REGEX); // 验证密码
			Matcher matcher = pattern.matcher(psw);
			if (!matcher.matches()) {
				validate = false;
			}
		}
		return validate;
	}
	
}
