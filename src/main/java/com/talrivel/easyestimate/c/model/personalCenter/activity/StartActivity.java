/*
 * Splash screen that waits SPLASH_DELAY_MILLIS, then requests advertisements and moves on to
 * AdviertisementActivity either way, passing the server reply on success or an empty
 * AdvertisementResponse on failure, and finishes itself. The delayed request is posted to a
 * Handler whose callbacks are cleared in onDestroy.
 */
package com.talrivel.easyestimate.c.model.personalCenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.model.personalCenter.response.AdvertisementResponse;

public class StartActivity extends BaseActivity {
    /**
     * 启动页停留时间
     */
    private static final long SPLASH_DELAY_MILLIS = 2000;
    private static final String URL_ADVERTISEMENT = "http://ads.example:3080/platform/mobile/demo/advertisement"; // 广告获取
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        showlawout();
    }

    public void showlawout() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A plain BaseRequest is sent, so onSuccess treats any success as the
                // advertisement reply.
                request(URL_ADVERTISEMENT, new BaseRequest(), AdvertisementResponse.class);
            }
        }, SPLASH_DELAY_MILLIS);
    }

    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
        super.onSuccess(baseRequest, baseResponse);
        AdvertisementResponse advertisementResponse = (AdvertisementResponse) baseResponse;
        ((AdvertisementResponse) baseResponse).getAdvertisementLst();
        Intent intent = new Intent(this, AdviertisementActivity.class);
        intent.putExtra("advertisement", advertisementResponse);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFail(BaseRequest baseRequest) {
        // An empty response is passed on failure so AdviertisementActivity always receives the
        // "advertisement" extra.
        AdvertisementResponse advertisementResponse = new AdvertisementResponse();
        advertisementResponse.getAdvertisementLst();
        Intent intent = new Intent(this, AdviertisementActivity.class);
        intent.putExtra("advertisement", advertisementResponse);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so a splash closed within the delay never
        // sends the request.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 0 closes the splash.
        if (requestCode == 0) {
            finish();
        }
    }
}
