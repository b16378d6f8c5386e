/*
 * Collects free-text feedback and posts it to the "user/userFeedback" endpoint through the base
 * activity's request call. The title bar's back image closes the screen. The submit button reads
 * the input, and the base class routes the server reply to onSuccess, which confirms and closes.
 */
package com.talrivel.easyestimate.c.model.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.model.main.request.UserFeedbackRequest;
import com.ui.uiframework.listener.OnTitleClickListener;
import com.ui.uiframework.ui.CustomTitle;

/**
 * 用户反馈
 */
public class UserFeedbackActivity extends BaseActivity implements OnTitleClickListener,View.OnClickListener{
	/**
	 * Relative path handed to request(); the base activity decides how it is resolved against a
	 * server.
	 */
	private String url ="user/userFeedback";
	/**
	 * 设置页面的的公共的头部，包含后退按钮
	 */
	private CustomTitle title;
	/***
	 * 提交按钮
	 */
	private Button submit;
	/**
	 * 意见反馈输入框
	 */
	private EditText opinion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_feedback);
		initView();
		title.addMiddleStr("用户反馈");
		title.addLeftImg(R.drawable.back_icon, R.id.back);
		title.setTitleListener(this);
		
		submit.setOnClickListener(this);
	}
	
	private void initView() {
		title=(CustomTitle) findViewById(R.id.title);
		submit = (Button) findViewById(R.id.submit);
		opinion = (EditText) findViewById(R.id.opinion);
	}
	
	@Override
	public void TitleClickListener(ViewGroup headerBar, View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			seubmitOpinion();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * The input is trimmed first, so whitespace-only text counts as empty and the tap does
	 * nothing, with no message shown.
	 */
	private void seubmitOpinion() {
		String text = opinion.getText().toString().trim();
		if(!TextUtils.isEmpty(text)){
			UserFeedbackRequest request =new UserFeedbackRequest();
			// Every submission is tagged with type "1".
			request.setType("1");
			request.setContent(text);
			request(url, request, BaseResponse.class);
		}
		
	}
	
	/**
	 * The base handler runs before the toast and finish, so shared success handling still happens.
	 * The request type is not checked because this screen sends only one kind of request.
	 */
	@Override
	public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
		super.onSuccess(baseRequest, baseResponse);
		Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
		finish();
	}
}
