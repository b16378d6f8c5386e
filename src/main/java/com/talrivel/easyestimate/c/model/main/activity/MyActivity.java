/*
 * Main screen with a left drawer: it shows the user's name and avatar, the app version and a
 * cached location on the title, and routes drawer, share and dialog clicks through onClick.
 * Several drawer entries open LoginActivity when no user is stored, otherwise their own screen,
 * and close the drawer. On create it checks for a new version and shows VersionCheckDialog for
 * upgrade codes "1" or "2", registers two broadcast receivers, offers a GPS prompt when no address
 * is cached, and sets the JPush alias to the IMEI through a Handler that retries on code 6002.
 * onNewIntent refreshes the user info and, depending on the extras, opens a share dialog or the
 * login screen.
 */
package com.talrivel.easyestimate.c.model.main.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.PhoneMessage;
import com.dalvitec.data.utils.SharedPrefUtil;
import com.dalvitec.version.dialog.VersionCheckDialog;
import com.dalvitec.version.model.VersionResponseModel;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.app.YiPingGuApp;
import com.talrivel.easyestimate.c.config.ClientInfo;
import com.talrivel.easyestimate.c.model.assess.activity.MyAssessActivity;
import com.talrivel.easyestimate.c.model.personalCenter.activity.LoginActivity;
import com.talrivel.easyestimate.c.model.personalCenter.activity.MyCarActivity;
import com.talrivel.easyestimate.c.model.personalCenter.activity.MyHistoryAssessActivity;
import com.talrivel.easyestimate.c.model.personalCenter.activity.SettingActivity;
import com.talrivel.easyestimate.c.utils.ImageLoaderHelper;
import com.talrivel.easyestimate.c.utils.LocationUtils;
import com.talrivel.easyestimate.c.utils.UMutils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Set;

public class MyActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The Handler message code that triggers a JPush alias set; the delayed retry reuses it.
     */
    private static final int MSG_SET_ALIAS = 1001;

    private ImageView message;
    private ImageView yipinggu;
    private ImageView user_icon;
    private LocationUtils locationUtils;
    /**
     * GPS prompt built once by createDialog; its setting and cancel3 buttons come back through
     * onClick.
     */
    private AlertDialog myDialog;
    private TextView titleStr;//地址
    private TextView set;
    private ImageView wachatCircle;
    private ImageView wechat;
    private ImageView qq;
    private ImageView qqSpace;
    private DrawerLayout drawer_layout;
    private TextView name;
    private TextView versoionText;
    private TextView car;
    private TextView instruction;
    private TextView feedback;

    /**
     * Share dialog shown from onNewIntent, built once in closeDialog() and reshown afterwards; its
     * four buttons reach onClick with ids ending in 2.
     */
    private AlertDialog closeDialog;
    private UMutils uMutils;
    /**
     * Page shared by the drawer's four share icons.
     */
    private static final String share_url = "http://app.service.example/platform/static/app/appshare.html";
    private TextView history;
    private VersionCheckDialog versionCheckDialog;
    private static final String URL_VERSION = "mobile/version/checkVersion";
    private String TAG = MyActivity.class.getSimpleName();
    private String userType;

    // 自定义的extra数据，我们这里没用。
    public static final String KEY_EXTRAS = "extras";
    /**
     * Extra keys read by MessageReceiver, which also uses them as labels in the text it builds.
     */
    public static final String KEY_MESSAGE = "message";


    /**
     * Static flag set true in onResume and false in onPause, so other code can tell whether this
     * screen is in front; one value is shared by all instances.
     */
    public static boolean isForeground = false;

    /**
     * The action MessageReceiver accepts; registerMessageReceiver subscribes to it.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    private MessageReceiver mMessageReceiver;
    /**
     * Handles the close-version-service broadcast. When its dataOne extra is "2" and no true flag
     * is stored for the current version code, it starts this activity again with single and dialog
     * both false, so neither the share dialog nor the login screen is requested.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ".ACTION_CLOSE_VERSION_SERVICE":
                    String dataOne = intent.getStringExtra("dataOne");
                    if ("2".equals(dataOne)) {
                        // The preference key is the version code as text, for example "12"; when
                        // nothing is stored the default false lets the restart go ahead.
                        if (!SharedPrefUtil.getValue("" + PhoneMessage.getInstance().getVersionCode(), false)) {
                            startActivity(getStartActivityIntent(false, false));
                        }
                    }
                    break;

            }
        }
    };
    /**
     * Page shared by the buttons in closeDialog's share dialog.
     */
    private static final String task_share_url = "http://app.service.example/platform/static/app/taskshare.html";


    /**
     * Built from the application context, so FLAG_ACTIVITY_NEW_TASK is needed when no activity is
     * starting it. single asks onNewIntent to open the login screen and dialog asks it to show the
     * share dialog.
     */
    public static Intent getStartActivityIntent(boolean single, boolean dialog) {
        return new Intent(DataApplication.getContext(), MyActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("single", single)
                .putExtra("dialog", dialog);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        initView();
        uMutils = new UMutils(this);
        setListener();
        checkVersion();

        // Prefixes the version name with the fixed label, so a name of 1.2.0 shows as 版本V1.2.0.
        versoionText.setText("版本V" + PhoneMessage.getInstance().getVersionName());


        // Both receivers registered below are unregistered in onDestroy, so each must be
        // registered exactly once per create.
        IntentFilter filter = new IntentFilter();
        filter.addAction(".ACTION_CLOSE_VERSION_SERVICE");

        registerMessageReceiver();  // used for receive msg

        registerReceiver(receiver, filter);


        // A LocationUtils is created only when no address is cached app-wide, and the GPS prompt
        // appears only if location is off. Otherwise locationUtils stays null, which onDestroy
        // checks before using it.
        if (TextUtils.isEmpty(YiPingGuApp.getInstance().address)) {
            locationUtils = new LocationUtils(MyActivity.this);
            boolean open = locationUtils.isOpen();
            if (!open) {
                createDialog();
            }
        }

        // The alias is set once per install: an empty stored alias queues MSG_SET_ALIAS carrying
        // the IMEI, and mAliasCallback stores the alias on success.
        String jpushAlias = ClientInfo.getInstance().getJpushAlias();
        if (TextUtils.isEmpty(jpushAlias)) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, PhoneMessage.getInstance().getImei()));
        }

    }


    /**
     * Finds every view before setListener and setUserInfo touch them; user_center gets its
     * listener here instead of in setListener. A cached address is appended to the title after a
     * middle dot, for example "·" plus the address.
     */
    private void initView() {
        message = (ImageView) findViewById(R.id.message);
        yipinggu = (ImageView) findViewById(R.id.yipinggu);
        user_icon = (ImageView) findViewById(R.id.user_icon);
        set = (TextView) findViewById(R.id.set);
        history = (TextView) findViewById(R.id.history);
        versoionText = (TextView) findViewById(R.id.versoionText);
        car = (TextView) findViewById(R.id.car);
        instruction = (TextView) findViewById(R.id.instruction);
        feedback = (TextView) findViewById(R.id.feedback);
        titleStr = (TextView) findViewById(R.id.titleStr);
        name = (TextView) findViewById(R.id.name);
        wachatCircle = (ImageView) findViewById(R.id.wechat_circle);
        wechat = (ImageView) findViewById(R.id.wechat);
        qq = (ImageView) findViewById(R.id.QQ);
        qqSpace = (ImageView) findViewById(R.id.qq_space);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        findViewById(R.id.user_center).setOnClickListener(MyActivity.this);
        if (!TextUtils.isEmpty(YiPingGuApp.getInstance().address)) {
            titleStr.append("·" + YiPingGuApp.getInstance().address);
        }
        setUserInfo();
    }

    /**
     * Reads the extras that getStartActivityIntent writes, with both defaulting to false when
     * absent. User info is refreshed first; then dialog shows the share dialog and single opens
     * the login screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean single = intent.getBooleanExtra("single", false);
        boolean dialog = intent.getBooleanExtra("dialog", false);
        setUserInfo();
        if (dialog) {
            closeDialog();
        }
        if (single) {
            startActivity(LoginActivity.getStartIntent(this));
        }
    }

    /**
     * 设置用户信息
     */
    private void setUserInfo() {
        String userIconUrl = ClientInfo.getInstance().getIconUrl();
        String userName = ClientInfo.getInstance().getUserAccount();
        String userType = ClientInfo.getInstance().getUserType();
        // An empty user type means signed out and shows the fixed label and default avatar. Type
        // "1" also gets the default avatar; any other type loads the stored icon URL through
        // ImageLoaderHelper.
        if (TextUtils.isEmpty(userType)) {
            name.setText("未登录");
            user_icon.setImageResource(R.drawable.morentouxiang);
        } else {
            name.setText(userName);
            if (userType.equals("1")) {
                user_icon.setImageResource(R.drawable.morentouxiang);
            } else {
                ImageLoaderHelper.displayIcon(userIconUrl, user_icon);
            }
        }
    }

    /**
     * Sends every drawer item and share icon to onClick; the dialog buttons are wired separately
     * when each dialog is built.
     */
    private void setListener() {
        history.setOnClickListener(this);
        yipinggu.setOnClickListener(this);
        user_icon.setOnClickListener(this);
        set.setOnClickListener(this);
        wechat.setOnClickListener(this);
        qq.setOnClickListener(this);
        qqSpace.setOnClickListener(this);
        wachatCircle.setOnClickListener(this);
        message.setOnClickListener(this);
        instruction.setOnClickListener(this);
        feedback.setOnClickListener(this);
        car.setOnClickListener(this);
    }

    /**
     * One dispatcher, keyed by view id, for the drawer, the share icons and both dialogs' buttons.
     * Gated entries send anyone without a stored user type to LoginActivity and close the drawer
     * before starting the next screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_center://用户信息
                drawer_layout.openDrawer(Gravity.LEFT);//选择左边为开启
                break;
            case R.id.yipinggu://宜评估
                String userType = ClientInfo.getInstance().getUserType();
                Intent intent2;
                if (TextUtils.isEmpty(userType)) {
                    intent2 = new Intent(this, LoginActivity.class);
                } else {
                    intent2 = new Intent(this, MyAssessActivity.class);
                }
                //无论跳到哪个界面 都关闭该侧滑
                if (drawer_layout != null)
                    drawer_layout.closeDrawer(Gravity.LEFT);
                startActivity(intent2);
                break;
            case R.id.message://消息
                String userType2 = ClientInfo.getInstance().getUserType();
                Intent intent1;
                if (TextUtils.isEmpty(userType2)) {
                    intent1 = new Intent(this, LoginActivity.class);
                } else {
                    intent1 = new Intent(this, MessageActivity.class);
                }
                //无论跳到哪个界面 都关闭该侧滑
                if (drawer_layout != null)
                    drawer_layout.closeDrawer(Gravity.LEFT);
                startActivity(intent1);
                break;
            // The avatar opens login only when signed out; when signed in the click does nothing
            // and the drawer stays open.
            case R.id.user_icon://登录
                String userType7 = ClientInfo.getInstance().getUserType();
                if (TextUtils.isEmpty(userType7)) {
                    Intent intent3 = new Intent(this, LoginActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.set://设置
                String userType3 = ClientInfo.getInstance().getUserType();
                Intent intent4;
                if (TextUtils.isEmpty(userType3)) {
                    intent4 = new Intent(this, LoginActivity.class);
                } else {
                    intent4 = new Intent(this, SettingActivity.class);
                }
                //无论跳到哪个界面 都关闭该侧滑
                if (drawer_layout != null)
                    drawer_layout.closeDrawer(Gravity.LEFT);
                startActivity(intent4);
                break;
            case R.id.wechat_circle://微信朋友圈
                uMutils.share(this, share_url, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.wechat://微信好友
                uMutils.share(this, share_url, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.QQ://qq好友
                uMutils.share(this, share_url, SHARE_MEDIA.QQ);
                break;
            case R.id.qq_space://qq空间
                uMutils.share(this, share_url, SHARE_MEDIA.QZONE);
                break;
            case R.id.history://历史评估
                String userType4 = ClientInfo.getInstance().getUserType();
                Intent intent;
                if (TextUtils.isEmpty(userType4)) {
                    intent = new Intent(this, LoginActivity.class);
                } else {
                    intent = new Intent(this, MyHistoryAssessActivity.class);
                }
                //无论跳到哪个界面 都关闭该侧滑
                if (drawer_layout != null)
                    drawer_layout.closeDrawer(Gravity.LEFT);
                startActivity(intent);
                break;
            case R.id.car://我的爱车
                String userType5 = ClientInfo.getInstance().getUserType();
                Intent intent5;
                if (TextUtils.isEmpty(userType5)) {
                    intent5 = new Intent(this, LoginActivity.class);
                } else {
                    intent5 = new Intent(this, MyCarActivity.class);
                }
                //无论跳到哪个界面 都关闭该侧滑
                if (drawer_layout != null)
                    drawer_layout.closeDrawer(Gravity.LEFT);
                startActivity(intent5);
                break;
            // Instructions need no login, and here the screen starts before the drawer closes, the
            // reverse of the order in the other entries.
            case R.id.instruction://说明
                Intent intent7 = new Intent(this, InstructionActivity.class);
                startActivity(intent7);

                //无论跳到哪个界面 都关闭该侧滑
                if (drawer_layout != null)
                    drawer_layout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.feedback://反馈
                // Feedback is gated on the stored user id rather than the user type that the other
                // entries check.
                String userId = ClientInfo.getInstance().getUserId();
                Intent intent6;
                if (TextUtils.isEmpty(userId)) {
                    intent6 = new Intent(this, LoginActivity.class);
                } else {
                    intent6 = new Intent(this, UserFeedbackActivity.class);
                }
                //无论跳到哪个界面 都关闭该侧滑
                if (drawer_layout != null)
                    drawer_layout.closeDrawer(Gravity.LEFT);
                startActivity(intent6);
                break;
            // Buttons of the share dialog: each one dismisses the dialog, then shares
            // task_share_url to its platform.
            case R.id.QQ2:
                if (closeDialog != null)
                    closeDialog.dismiss();
                uMutils.share(this, task_share_url, SHARE_MEDIA.QQ);

                break;
            case R.id.qq_space2:
                if (closeDialog != null)
                    closeDialog.dismiss();
                uMutils.share(this, task_share_url, SHARE_MEDIA.QZONE);
                break;
            case R.id.wechat2:
                if (closeDialog != null)
                    closeDialog.dismiss();
                uMutils.share(this, task_share_url, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.wechat_circle2:
                if (closeDialog != null)
                    closeDialog.dismiss();
                uMutils.share(this, task_share_url, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.cancel3:
                if (myDialog != null)
                    myDialog.dismiss();
                break;
            // Dismisses the GPS prompt and asks LocationUtils to open location settings;
            // onActivityResult reads the address when it sees request code 111.
            case R.id.setting:
                if (myDialog != null)
                    myDialog.dismiss();
                locationUtils.openGps(MyActivity.this);
                break;
        }
    }

    /**
     * Builds the share dialog on first use. show() runs before the layout is set on its window, so
     * the custom layout replaces the dialog's own content. Later calls only reshow it and keep the
     * buttons already wired.
     */
    public void closeDialog() {
        if (closeDialog == null) {
            closeDialog = new AlertDialog.Builder(MyActivity.this).create();
            closeDialog.show();
            closeDialog.getWindow().setContentView(R.layout.activity_assess_success_dialog);
            closeDialog.getWindow().findViewById(R.id.wechat_circle2).setOnClickListener(this);
            closeDialog.getWindow().findViewById(R.id.wechat2).setOnClickListener(this);
            closeDialog.getWindow().findViewById(R.id.QQ2).setOnClickListener(this);
            closeDialog.getWindow().findViewById(R.id.qq_space2).setOnClickListener(this);
        } else {
            closeDialog.show();
        }
    }

    private void createDialog() {
        if (myDialog == null) {
            myDialog = new AlertDialog.Builder(MyActivity.this).create();
            myDialog.show();
            myDialog.getWindow().setContentView(R.layout.activity_gps_dialog);
            myDialog.getWindow().findViewById(R.id.setting).setOnClickListener(this);
            myDialog.getWindow().findViewById(R.id.cancel3).setOnClickListener(this);
        } else {
            myDialog.show();
        }
    }


    /**
     * Every result is passed to UMShareAPI so share callbacks complete. Request code 111 then
     * reads the address from locationUtils, caches it app-wide and appends it to the title when it
     * is not empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            String address = locationUtils.getAddressInfo().get("address");
            YiPingGuApp.getInstance().address = address;
            if (!TextUtils.isEmpty(address))
                titleStr.append("·" + address);
        }
    }

    /**
     * Sends an empty BaseRequest to the version-check address; the answer comes back in onSuccess
     * as a VersionResponseModel.
     */
    private void checkVersion() {
        request("http://app.service.example/versionplatform/mobile/version/checkVersion", new BaseRequest(),
                VersionResponseModel.class);
    }


    /**
     * Dismisses any version dialog still showing and builds a fresh one from the response, turning
     * a missing version text into "". It is shown only when mandatoryUpgrade is "1" or "2", and
     * that value is passed on as the status. Any other value, or none, leaves the new dialog built
     * but hidden.
     */
    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
        super.onSuccess(baseRequest, baseResponse);
        if (baseResponse instanceof VersionResponseModel) {
            if (versionCheckDialog != null) {
                if (versionCheckDialog.isShowing())
                    versionCheckDialog.dismiss();
            }
            versionCheckDialog = new VersionCheckDialog(MyActivity.this);
            versionCheckDialog.setDownloadUrl(((VersionResponseModel) baseResponse).getDownloadUrl());
            if (TextUtils.isEmpty(((VersionResponseModel) baseResponse).getVersionContent())) {
                versionCheckDialog.setVerisonConten("");
            } else {
                versionCheckDialog.setVerisonConten(((VersionResponseModel) baseResponse).getVersionContent());
            }
            if (!TextUtils.isEmpty(((VersionResponseModel) baseResponse).getMandatoryUpgrade())) {
                switch (((VersionResponseModel) baseResponse).getMandatoryUpgrade()) {
                    case "1":
                        versionCheckDialog.setStatus("1");
                        versionCheckDialog.show();
                        break;
                    case "2":
                        versionCheckDialog.setStatus("2");
                        versionCheckDialog.show();
                        break;
                }
            }

        }
    }

    /**
     * Undoes what onCreate set up: both receivers are unregistered, and queued alias messages,
     * including a pending retry, are removed so JPush is not called after the activity is gone.
     * Location updates stop and open dialogs are dismissed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMessageReceiver);
        unregisterReceiver(receiver);
        mHandler.removeCallbacksAndMessages(null);
        if (locationUtils != null)
            locationUtils.removeUpdates();
        if (myDialog != null)
            myDialog.dismiss();
        if (closeDialog != null)
            closeDialog.dismiss();
        if (versionCheckDialog != null)
            versionCheckDialog.dismiss();
    }

    /**
     * The field keeps the new receiver so onDestroy can unregister the same instance; it is
     * registered at SYSTEM_HIGH_PRIORITY for MESSAGE_RECEIVED_ACTION only.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Formats the message, and any non-empty extras, as "key : value" lines; a message "hi" gives
     * "message : hi\n".
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!TextUtils.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume and cleared before super.onPause.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    /**
     * Created with the no-argument constructor while the activity is built, so messages are
     * handled on that thread's looper. MSG_SET_ALIAS calls JPush with msg.obj as the alias and
     * null tags, reporting to mAliasCallback.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

            }
        }
    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 stores the IMEI as the saved alias, so later creates skip the request. Code
            // 6002 re-queues the alias JPush returned after 1000 * 60 = 60000 ms. Any other code
            // is dropped and not retried.
            switch (code) {
                case 0:
                    ClientInfo.getInstance().setJpushAlias(PhoneMessage.getInstance().getImei());
                    break;

                case 6002:
                    // timeout: retry setting the alias after 60s
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
            }
        }
    };

}
