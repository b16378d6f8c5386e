/*
 * Shows a paged message list in a pull-to-refresh list, requesting NUM items per page from the
 * msg/getMsgList path. Pulling down resets the page field to 1 and reloads, while pulling up
 * advances it and asks for the next page. onSuccess merges each MessageResponse into the one list
 * object the adapter was built over: page 1 replaces its contents and later pages append. The
 * adapter is created on the first result and only notified after that. The footer is shown only
 * while the last page came back full.
 */
package com.talrivel.easyestimate.c.model.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.bean.Message;
import com.talrivel.easyestimate.c.model.main.adapter.MessageAdapter;
import com.talrivel.easyestimate.c.model.main.request.MessageRequest;
import com.talrivel.easyestimate.c.model.main.response.MessageResponse;
import com.ui.uiframework.listener.OnTitleClickListener;
import com.ui.uiframework.listview.PullToRefreshBase;
import com.ui.uiframework.listview.PullToRefreshListView;
import com.ui.uiframework.ui.CustomTitle;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements OnTitleClickListener, PullToRefreshBase.OnRefreshListener {
    private CustomTitle title;
    private PullToRefreshListView listview;
    private MessageAdapter adapter;
    private String TAG = MessageActivity.class.getSimpleName();
    private ArrayList<Message> list;
    /**
     * Page index of the latest request; onSuccess reads this field, not the request, to choose
     * between replacing and appending.
     */
    private int page = 1;
    /**
     * Page size sent with every request and also the threshold in onSuccess: a page shorter than
     * this is taken as the last one.
     */
    private int NUM = 15;
    private String url = "msg/getMsgList";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        list = new ArrayList<Message>();
        initView();
        setListener();
        // Starting at 1 makes the first response replace the list instead of appending to it.
        page = 1;
        getData(1);
    }


    private void initView() {
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        title = (CustomTitle) findViewById(R.id.title);
        title.addLeftImg(R.drawable.back_icon, R.id.back);
        title.addMiddleStr("我的消息");


    }

    private void setListener() {
        title.setTitleListener(this);
        listview.setOnRefreshListener(this);
    }

    /**
     * The adapter is given this list object once; afterwards list is only cleared or appended in
     * place, never reassigned, and each change is followed by a notify.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new MessageAdapter(MessageActivity.this, list);
            listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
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


    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pre-increments the field so pages are requested in order: after the first load page is
        // 1, so the first pull-up asks for page 2 and its result is appended.
        getData(++page);

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        getData(page);
    }

    /**
     * The parameter shadows the field, and only the passed value is sent, as strings: for page 2
     * that is pageNum "2" and pageSize "15".
     */
    private void getData(int page) {
        MessageRequest messageRequest = new MessageRequest();
        messageRequest.setPageNum(String.valueOf(page));
        messageRequest.setPageSize(String.valueOf(NUM));
        request(url, messageRequest, MessageResponse.class);
    }


    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
        super.onSuccess(baseRequest, baseResponse);
        if (baseResponse instanceof MessageResponse) {
            List<Message> msgList = ((MessageResponse) baseResponse).getMsgList();
            if (msgList == null) {
                // No list: a first page is empty, a later page adds nothing; no page follows.
                if (page == 1) {
                    list.clear();
                }
                // Ends the list's refreshing state before the rows are updated, in both branches,
                // so the pull indicator does not stay spinning.
                listview.onRefreshComplete();
                setAdapter();
                listview.setFooterShown(false);
            } else {
                // A fresh first page clears the adapter's own list as well as the shared one, once
                // the adapter exists.
                if (page == 1) {
                    if (adapter != null) {
                        adapter.clearList();
                    }
                    list.clear();
                }

                list.addAll(msgList);
                listview.onRefreshComplete();
                setAdapter();
                // Example: 15 items fill a page, so the footer stays for another pull-up; 7 items
                // mean there is nothing more to load.
                if (msgList.size() < NUM) {
                    listview.setFooterShown(false);
                } else {
                    listview.setFooterShown(true);
                }

            }
        }


    }
}
