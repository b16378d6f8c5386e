/*
 * First step of password recovery, where the user types a phone number. If the number passes a
 * length and pattern check, ForgetVerActivity is opened for a result with the trimmed number as
 * "phone". The next button's background switches when the trimmed input is exactly 11 characters.
 * When the started screen returns result code 1, this screen passes code 1 on to its own caller
 * and closes.
 */
package com.talrivel.easyestimate.c.model.personalCenter.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.talrivel.easyestimate.c.R;
import com.ui.uiframework.listener.OnTitleClickListener;
import com.ui.uiframework.ui.CustomTitle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码，输入手机号，进入确认界面
 */
public class ForgetAccountActivity extends BaseActivity implements View.OnClickListener,OnTitleClickListener {
	/**
	 * 返回
	 */
	private CustomTitle title;
	/**
	 * 下一步按钮
	 */
	private Button next;
	/**
	 * 手机号输入框
	 */
	private EditText retrieve_Account;
	
	/**
	 * 输入的手机号
	 */
	private String phone;
	/**
	 * 验证手机号
	 */
	public static final String PHONE_PATTERN = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
	
	/**
	 * Backgrounds for the next button: qian at any length other than 11, hou at exactly 11.
	 */
	private Drawable qian, hou;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_froget_account);
		initView();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		next = (Button) findViewById(R.id.next_Step);
		next.setOnClickListener(this);
		title = (CustomTitle) findViewById(R.id.title);
		title.addLeftImg(R.drawable.back_icon, R.id.back);
		title.addMiddleStr("忘记密码");
		title.setTitleListener(this);
		retrieve_Account = (EditText) findViewById(R.id.retrieve_Account);
		qian = getResources().getDrawable(R.drawable.login_button_bg);
		hou = getResources().getDrawable(R.drawable.login_button_input_bg);
		//设置手机号，背景的样式
		retrieve_Account.addTextChangedListener(new TextWatcher() {
			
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
				if(retrieve_Account.getText().toString().trim().length()==11){
					
					next.setBackground(hou);
				}else{
					next.setBackground(qian);
				}
			}
		});
		
	}

	@Override
	public void TitleClickListener(ViewGroup headerBar, View view) {
		switch (view.getId()) {
		case R.id.back:
			//	关闭按钮销毁Activiy
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//点击下一步按钮跳转到下一个界面
		case R.id.next_Step:
			// The raw text is checked. length() counts untrimmed characters and isMobile matches
			// the whole string, so surrounding spaces make it fail. For example, "13912345678"
			// passes, while "12912345678" fails on its second digit.
			phone =retrieve_Account.getText().toString();
			if(retrieve_Account.length() != 11 || !isMobile(phone)){
    			Toast.makeText(ForgetAccountActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
    			break;
    		}
			//判断输入是否合法，在次判断
			if(isOnclickDown()){
				// The trimmed text sent on equals the checked text, since the pattern allows no
				// spaces.
				String message = retrieve_Account.getText().toString().trim();
				Intent intent = new Intent(this,ForgetVerActivity.class);
				intent.putExtra("phone", message);
				startActivityForResult(intent, 0);
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match: request 0 is the screen started above, and its result 1 is
		// forwarded unchanged, so the caller of this screen sees the same outcome.
		if(requestCode ==0 && resultCode==1){
			setResult(1);
			finish();
		}
	}
	
	private boolean isOnclickDown(){
		return !TextUtils.isEmpty(retrieve_Account.getText().toString().trim());
	}
	
	/**
	 * Returns whether the whole string is 11 characters: a 1, then one character from the bracket
	 * class, then nine digits. The pattern is compiled anew on each call.
	 */
	public static boolean isMobile(String str) {   
        Pattern p = null;  
        Matcher m = null;  
        boolean b = false;    
        p = Pattern.compile("^[1][3,5,8][0-9]{9}$"); // 验证手机号  
        m = p.matcher(str);  
        b = m.matches();    
        return b;  
  } 
}
