/*
 * Shows the usage instructions in a WebView under a title bar whose back icon closes the screen.
 * onCreate loads a fixed page at start. If an InstructionResponse later reaches onSuccess, the URL
 * it carries is loaded into the same WebView and replaces that page.
 */
package com.talrivel.easyestimate.c.model.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.model.main.response.InstructionResponse;
import com.ui.uiframework.listener.OnTitleClickListener;
import com.ui.uiframework.ui.CustomTitle;

public class  InstructionActivity extends BaseActivity implements OnTitleClickListener {

    private CustomTitle title;
    private String url="service/getUsageUrl";
    private WebView webview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
        title = (CustomTitle) findViewById(R.id.title);
        webview = (WebView) findViewById(R.id.webview);
        // The back icon is registered under R.id.back, the same id TitleClickListener switches on,
        // so changing one without the other leaves the back button doing nothing.
        title.addLeftImg(R.drawable.back_icon, R.id.back);
        title.addMiddleStr("使用说明");
        title.setTitleListener(this);
        webview.loadUrl("http://app.service.example/platform/static/app/instructions.html");
    }



    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
        // The base handler runs first; only an InstructionResponse is acted on here, and any other
        // response type is left to the base class.
        super.onSuccess(baseRequest, baseResponse);
        if (baseResponse instanceof InstructionResponse) {
            String usageUrl = ((InstructionResponse) baseResponse).getUsageUrl();
            webview.loadUrl(usageUrl);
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

    
}
