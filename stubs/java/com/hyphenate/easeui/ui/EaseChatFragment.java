/*
 * Stand-in for com.hyphenate.easeui.ui.EaseChatFragment, the chat screen of the Hyphenate (Easemob) UI kit.
 * It is not served by any registry here, and the SDK under it needs native libraries and the vendor's
 * cloud. Own code, plain views built in code: a title row (vehicle model, task number, place, and a
 * right-hand button that calls the host activity's RightClickListener), the room's messages, a text box
 * and a send button. Arguments: chatType, userId (the room), model, requestNo, address.
 */
package com.hyphenate.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;

import java.util.List;

/**
 * Builds the chat screen from plain views made in code, unlike the real UI kit, which inflates its
 * layout resources and shows messages in a bubble list. Here every refresh redraws the whole room
 * as one text block, one "sender：text" line per message, with the signed-in user or a null sender
 * shown as 我, then scrolls to the end. It listens for messages only between onResume and onPause,
 * and each resume clears the notifier's counts and notification.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {

    /**
     * Implemented by the host activity: the title row's right-hand button calls click().
     */
    public interface RightClickListener {
        void click();
    }

    private String toChatUsername;
    private TextView messageList;
    private ScrollView scrollView;
    private EditText inputText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        toChatUsername = args.getString("userId");
        String model = args.getString("model");
        String requestNo = args.getString("requestNo");
        String address = args.getString("address");

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleRow = new LinearLayout(getActivity());
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        TextView title = new TextView(getActivity());
        title.setTextColor(Color.WHITE);
        title.setPadding(24, 12, 24, 12);
        StringBuilder titleText = new StringBuilder(TextUtils.isEmpty(model) ? "在线咨询" : model);
        if (!TextUtils.isEmpty(requestNo)) {
            titleText.append("\n编号：").append(requestNo);
        }
        if (!TextUtils.isEmpty(address)) {
            titleText.append("\n地点：").append(address);
        }
        title.setText(titleText);
        titleRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button right = new Button(getActivity());
        right.setText("分享");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof RightClickListener) {
                    ((RightClickListener) getActivity()).click();
                }
            }
        });
        titleRow.addView(right);
        root.addView(titleRow);

        scrollView = new ScrollView(getActivity());
        messageList = new TextView(getActivity());
        messageList.setTextColor(Color.BLACK);
        messageList.setPadding(24, 12, 24, 12);
        scrollView.addView(messageList);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(getActivity());
        inputText = new EditText(getActivity());
        inputText.setHint("输入消息");
        inputRow.addView(inputText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(inputText.getText().toString().trim());
            }
        });
        inputRow.addView(send);
        root.addView(inputRow);

        showMessages();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        if (EaseUI.getInstance().getNotifier() != null) {
            EaseUI.getInstance().getNotifier().reset();
        }
        showMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        showMessages();
    }

    /**
     * Empty text is not sent.
     */
    protected void sendTextMessage(String content) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(toChatUsername)) {
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
        inputText.setText("");
        showMessages();
    }

    private void showMessages() {
        if (messageList == null) {
            return;
        }
        String me = EMClient.getInstance().getCurrentUser();
        StringBuilder text = new StringBuilder();
        for (EMMessage message : EMClient.getInstance().chatManager().getMessages(toChatUsername)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(message.getFrom() == null || message.getFrom().equals(me) ? "我" : message.getFrom())
                    .append("：").append(message.getBody());
        }
        messageList.setText(text.length() == 0 ? "暂无消息" : text);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
