/*
 * Shows the user disclaimer agreement screen: onCreate inflates the layout, sets up the custom
 * title bar with a back icon and a caption, registers this activity as the title listener, and
 * then loads a fixed web page into the WebView. TitleClickListener receives taps on title items
 * and closes the screen when the back icon is tapped.
 */
package com.talrivel.easyestimate.c.model.personalCenter.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.talrivel.easyestimate.c.R;
import com.ui.uiframework.listener.OnTitleClickListener;
import com.ui.uiframework.ui.CustomTitle;

/**
 *
 * 用户协议界面
 */
public class UagreementActivity extends BaseActivity implements OnTitleClickListener{

    private CustomTitle title;
    private WebView webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        title = (CustomTitle) findViewById(R.id.title);
        webview = (WebView) findViewById(R.id.webview);
        // The back icon is given the id R.id.back here, and TitleClickListener matches that same
        // id.
        title.addLeftImg(R.drawable.back_icon,R.id.back);
        title.addMiddleStr("用户免责协议");
        title.setTitleListener(this);
        // 加载Web地址
        webview.loadUrl("http://platform.example/static/app/registrationAgreement.html");
    }

    @Override
    public void TitleClickListener(ViewGroup titleLayout, View view) {
        // Only the back id is handled; taps on any other title item fall through the switch and do
        // nothing.
        switch (view.getId()){
            case R.id.back:
                finish();
        }
    }
}
