/*
 * Hosts a group chat for one estimate request in an EaseUI chat fragment, plus buttons that share
 * a fixed task page. onCreate reads the extras, installs the notification provider, then asks the
 * server either for a room by request id or for request details by room id. onSuccess handles
 * either reply and calls initLT, which swaps a fresh chat fragment into the container. requestId,
 * roomId, requestNo and model are the shared state the fragment arguments are built from, so they
 * must hold their values before initLT runs.
 */
package com.talrivel.easyestimate.c.huanxin;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.app.YiPingGuApp;
import com.talrivel.easyestimate.c.huanxin.model.AssmsgRequestModel;
import com.talrivel.easyestimate.c.huanxin.model.AssmsgResponseModel;
import com.talrivel.easyestimate.c.huanxin.model.ChatRequestModel;
import com.talrivel.easyestimate.c.huanxin.model.ChatResponseModel;
import com.talrivel.easyestimate.c.model.main.activity.MyActivity;
import com.talrivel.easyestimate.c.utils.UMutils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ChatActivity extends BaseActivity implements EaseChatFragment.RightClickListener, View.OnClickListener {

    /**
     * Endpoint paths handed to request(); the response class given with each decides which
     * onSuccess branch runs.
     */
    private static final String URL_CHAT = "service/realtimeConnection";
    private static final String URL_ASSMSG = "service/getEstimateDetail";

    private String requestId;
    private String roomId;
    private String requestNo;
    private String model;
    private AlertDialog myDialog;
    private String address;
    private String TAG = "ChatActivity";
    public static Intent getStartActivityIntent() {
        return new Intent(DataApplication.getContext(), ChatActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt);
        // Missing extras come back null, and the branch below treats null and empty alike.
        requestId = getIntent().getStringExtra("requestId");
        requestNo = getIntent().getStringExtra("requestNo");
        model = getIntent().getStringExtra("model");
        roomId = getIntent().getStringExtra("roomid");
        uMutils = new UMutils(this);
        init();
        // Room known but no request: fetch requestNo and vehicle model for that room. Every other
        // case, including both missing, asks the server for a room by requestId.
        if (TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(roomId)) {
            requestAssmsg();
        } else {
            requestChat();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // All three extras are reread, so an intent carrying only roomid, as the notification
        // intent does, leaves requestNo and model null.
        roomId = intent.getStringExtra("roomid");
        requestNo = intent.getStringExtra("requestNo");
        model = intent.getStringExtra("model");
        // Without a room id, fall back to resolving one from the requestId kept since onCreate;
        // init() registers the notification provider again.
        if (TextUtils.isEmpty(roomId)) {
            requestChat();
            init();
        } else {
            initLT(roomId);
        }

    }

    private void requestChat() {
        ChatRequestModel ml = new ChatRequestModel();
        ml.setRequestId(requestId);
        request(URL_CHAT, ml, ChatResponseModel.class);
    }

    private void requestAssmsg() {
        AssmsgRequestModel ml = new AssmsgRequestModel();
        // Sent empty because only the room id is known on this path.
        ml.setRequestId("");
        ml.setRoomId(roomId);
        request(URL_ASSMSG, ml, AssmsgResponseModel.class);

    }

    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
        super.onSuccess(baseRequest, baseResponse);
        if (baseResponse instanceof ChatResponseModel) {
            ChatResponseModel chatResponse = (ChatResponseModel) baseResponse;
            // The room id assigned by the server replaces whatever came in the intent.
            roomId = chatResponse.getRoomId();
            initLT(roomId);
        } else if (baseResponse instanceof AssmsgResponseModel) {
            // The room id is already known here, so only the request number and vehicle model are
            // taken from the reply.
            requestNo = ((AssmsgResponseModel) baseResponse).getRequestNo();
            model = ((AssmsgResponseModel) baseResponse).getVehicleModel();
            initLT(roomId);
        }
    }

    /**
     * The parameter shadows the field; every caller passes the field.
     */
    private void initLT(String roomId) {
        EaseChatFragment chatFragment = new EaseChatFragment();
        Bundle args = new Bundle();
        // 2 = group chat
        args.putInt("chatType", 2);
        args.putString("userId", roomId);
        args.putString("model", model);
        args.putString("requestNo", requestNo);
        // Read from the application singleton when the fragment is built.
        args.putString("address", YiPingGuApp.getInstance().address);
        chatFragment.setArguments(args);
        // replace drops any earlier chat fragment, so repeated calls show only the latest room;
        // commitAllowingStateLoss lets a server reply that arrives after state was saved still
        // commit.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, chatFragment).commitAllowingStateLoss();

    }

    private void init() {
        // Sets the provider on the shared EaseUI notifier; each call overwrites the one set
        // before.
        EaseUI.getInstance().getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

            @Override
            public String getTitle(EMMessage message) {
                //修改标题,这里使用默认
                return message.getFrom();
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                //设置小图标，这里为默认
                return 0;
            }

            @Override
            public String getDisplayedText(EMMessage message) {
                // 设置状态栏的消息提示，可以根据message的类型做相应提示

                return message.getBody().toString();
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                // For example, 2 senders and 5 messages give "2收到5条新消息".
                return fromUsersNum + "收到" + messageNum + "条新消息";
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                //设置点击通知栏跳转事件
                Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                // The message target is the group room, so a tap returns its id as the roomid
                // extra, which onCreate and onNewIntent both read.
                String roomId = message.getTo();
                intent.putExtra("roomid", roomId);
                return intent;
            }
        });


    }

    private UMutils uMutils;
    private final static String task_share_url = "http://estimate.example/ypg_platform/static/app/taskshare.html";

    @Override
    public void onClick(View v) {
        // Each button closes the dialog when one exists, then shares the same task page to a
        // different platform.
        switch (v.getId()) {
            case R.id.wechat:
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                uMutils.share(this, task_share_url
                        , SHARE_MEDIA.WEIXIN);
                break;
            case R.id.wechat_circle:
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                uMutils.share(this, task_share_url
                        , SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.QQ:
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                uMutils.share(this, task_share_url
                        , SHARE_MEDIA.QQ);
                break;
            case R.id.qq_space:
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                uMutils.share(this, task_share_url
                        , SHARE_MEDIA.QZONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so UMShareAPI receives the outcome of the platform screen it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    private boolean hide;

    @Override
    public void click() {
        // Called by the chat fragment through RightClickListener; opens MyActivity with the flags
        // false and true.
        startActivity(MyActivity.getStartActivityIntent(false, true));
    }
}
