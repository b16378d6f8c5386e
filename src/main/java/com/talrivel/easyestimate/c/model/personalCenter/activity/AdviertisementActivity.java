/*
 * Shows a full-screen splash ad before MyActivity. The ad list arrives in the starting Intent
 * under "advertisement". getAdvertiseUrl picks the image, click and third link by type, or falls
 * back to a bundled image and fixed links when the list is empty. A Handler runs a five-second
 * countdown on the skip button and then opens the main screen. Tapping skip opens it at once, and
 * tapping the image opens the click link in a viewer.
 */
package com.talrivel.easyestimate.c.model.personalCenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.model.main.activity.MyActivity;
import com.talrivel.easyestimate.c.model.personalCenter.response.AdvertisementResponse;
import com.talrivel.easyestimate.c.utils.ImageLoaderHelper;

import java.util.List;

public class AdviertisementActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_advertise;

	private Button btn_exit;
	private String pic_url;
	private String click_url;
	private String jian_url;
	private int count;
	/**
	 * True when no ads came from the server, so the bundled drawable is shown instead of loading
	 * pic_url.
	 */
	private boolean isNative;
	private List<AdvertisementResponse.Advertisement> advertisementLst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去除状态栏
		setContentView(R.layout.activity_adviertisement);
		// This has to come before the image branch below, which reads the isNative and pic_url
		// values set here.
		getAdvertiseUrl();
		iv_advertise = (ImageView) findViewById(R.id.iv_advertise);
		if(isNative){
			iv_advertise.setImageResource(R.drawable.advert_test);
		}else{
			ImageLoaderHelper.display(pic_url, iv_advertise);
		}
		btn_exit = (Button) findViewById(R.id.exit_button);
		iv_advertise.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The countdown restarts at 5 on every resume. Because onPause clears both messages,
		// leaving and coming back restarts the full five seconds instead of opening the main
		// screen in the background.
		count = 5;
		btn_exit.setText("跳过 [ 5 ]");
		handler.sendEmptyMessageDelayed(1, 1000);
		handler.sendEmptyMessageDelayed(0, 5 * 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeMessages(0);
		handler.removeMessages(1);
	}

	/**
	 * Message 0 ends the splash, and message 1 is the one-second tick that reposts itself. For
	 * example, after three ticks count is 2 and the button reads "跳过 [ 2 ]".
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// 时间到了,进入主页面
				Intent intent = new Intent(AdviertisementActivity.this,
						MyActivity.class);
				startActivity(intent);
				finish();
				break;

			case 1:
				// 每隔1s更新倒计时
				count--;
				btn_exit.setText("跳过 [ " + count + " ]");
				handler.sendEmptyMessageDelayed(1, 1000);
				break;

			default:
				break;
			}
		};
	};

	private void getAdvertiseUrl() {
		AdvertisementResponse advertisementResponse = (AdvertisementResponse) getIntent().getSerializableExtra("advertisement");
		advertisementLst = advertisementResponse.getAdvertisementLst();
		if(advertisementLst!=null&&advertisementLst.size()>0){
			isNative=false;
			for (AdvertisementResponse.Advertisement advertisement : advertisementLst) {
				// Type "1" is the image, "2" the click-through link and "3" the third link. If a
				// type repeats, the last entry wins, and other types are ignored.
				if(advertisement.getAdvertType().equals("1")){
					 pic_url = advertisement.getAdvertPath();
				}else if (advertisement.getAdvertType().equals("2")){
					 click_url =  advertisement.getAdvertPath();
				}else if(advertisement.getAdvertType().equals("3")){
					 jian_url =  advertisement.getAdvertPath();
				}

			}
		}else{
			//如果没有从服务器获得到数据那么久加载本地数据
			isNative=true;
			// Fallback links for the bundled ad; pic_url stays unset here because the bundled
			// drawable is shown.
			click_url="http://tr.wa.marketin.cn/mt/MjQ1Mw/c/k=,c=,u=,p=,c1=,o=,i=,m=,i1=,o1=,a=,a1=,i2=,t=,o2=,t1=,a2=,a3=,i3=,i4=,m1=,u1=,c2=,m2=,a4=,p1=,a5=,d=,b=,h=,w=,u2=,p2=,g=";
			jian_url="http://tr.wa.marketin.cn/mt/MjQ1Mw/o/k=,c=,u=,p=,c1=,o=,i=,m=,i1=,o1=,a=,a1=,i2=,t=,o2=,t1=,a2=,a3=,i3=,i4=,m1=,u1=,c2=,m2=,a4=,p1=,a5=,d=,b=,h=,w=,u2=,p2=,g=";
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_advertise:
			// An ad without a click link opens nothing.
			if (click_url == null) {
				break;
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(click_url);
			intent.setData(content_url);
			startActivity(intent);
			break;
		case R.id.exit_button:
			// 点击跳过按钮直接进入主页面
			Intent mainIntent = new Intent(this, MyActivity.class);
			startActivity(mainIntent);
			finish();

			break;

		default:
			break;
		}

	}
}
