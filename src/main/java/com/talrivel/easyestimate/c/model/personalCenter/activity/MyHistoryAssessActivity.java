/*
 * Shows the user's past estimate requests in a pull-to-refresh list, loaded NUM items per page.
 * The page field holds the last requested page: pulling down resets it to 1 and refetches, and
 * pulling up increments it and fetches the next page. onSuccess clears the shared list on page 1
 * and appends otherwise, then shows the list footer only when a full page came back. Row callbacks
 * from MyHistoryAdapter open either a chat for that record or a full-size image view of its
 * photos.
 */
package com.talrivel.easyestimate.c.model.personalCenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.bean.Assess;
import com.talrivel.easyestimate.c.bean.PhotoInfo;
import com.talrivel.easyestimate.c.huanxin.ChatActivity;
import com.talrivel.easyestimate.c.model.assess.activity.ImageViewActivity;
import com.talrivel.easyestimate.c.model.personalCenter.adapter.MyHistoryAdapter;
import com.talrivel.easyestimate.c.model.personalCenter.listener.OnClickListener;
import com.talrivel.easyestimate.c.model.personalCenter.request.HistoryRequest;
import com.talrivel.easyestimate.c.model.personalCenter.response.HistoryResponse;
import com.ui.uiframework.listener.OnTitleClickListener;
import com.ui.uiframework.listview.PullToRefreshBase;
import com.ui.uiframework.listview.PullToRefreshListView;
import com.ui.uiframework.ui.CustomTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyHistoryAssessActivity extends BaseActivity implements OnTitleClickListener, OnClickListener,PullToRefreshBase.OnRefreshListener{

    private CustomTitle title;
    private PullToRefreshListView listView;
    private MyHistoryAdapter myHistoryAdapter;
    /**
     * Page number sent with the last request, starting at 1; onSuccess reads it to decide between
     * replacing and appending.
     */
    private int page = 1;
    private String url = "service/getEstimateHistory";
    private List<Assess> list = new ArrayList<>();
    /**
     * Page size sent with every request, and also the threshold that decides whether another page
     * may exist.
     */
    private static final int NUM = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_assess);
        initView();
        title.addMiddleStr("我的历史评估记录");
        title.addLeftImg(R.drawable.back_icon,R.id.back);
        page = 1;
        getData(page);
    }

    private void initView() {
        title = (CustomTitle) findViewById(R.id.title);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(this);
        title.setTitleListener(this);
    }

    @Override
    public void TitleClickListener(ViewGroup parent, View titleRoot) {
        switch (titleRoot.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    // onClick 的 tag：聊天、查看大图
    public static final int AIRLINES_TAG = 0;
    public static final int IMAGE_TAG = 1;
    @Override
    public void onClick(int postion, String info, int tag) {
        // The record is looked up before the switch, so every tag needs a valid row position in
        // list.
        Assess assess = list.get(postion);
        switch (tag){
            case AIRLINES_TAG:
                Intent intent = new Intent(MyHistoryAssessActivity.this, ChatActivity.class);
                // The chat screen receives the record's request id, request number and vehicle
                // model under these keys.
                intent.putExtra("requestId",assess.getRequestId());
                intent.putExtra("requestNo",assess.getRequestNo());
                intent.putExtra("model",assess.getVehicleModel());
                startActivity(intent);
                break;
            case IMAGE_TAG:
                List<PhotoInfo> photoInfos = assess.getPhotoList();
                Intent toImage = new Intent(MyHistoryAssessActivity.this, ImageViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) photoInfos);
                // For IMAGE_TAG the info string carries the tapped photo's index; Integer.valueOf
                // throws NumberFormatException if it is not a decimal number.
                bundle.putInt("position",Integer.valueOf(info));
                toImage.putExtras(bundle);
                startActivity(toImage);
                break;
        }
    }

    private void getData(int page) {
        HistoryRequest historyRequest = new HistoryRequest();
        // Page number and size are sent as strings. Example: the second pull-up sends pageNum '3'
        // and pageSize '15'.
        historyRequest.setPageNum(String.valueOf(page));
        historyRequest.setPageSize(String.valueOf(NUM));
        request(url,historyRequest,HistoryResponse.class);
    }

    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
        super.onSuccess(baseRequest, baseResponse);
        if (baseRequest instanceof HistoryRequest) {
            // The response is cast to HistoryResponse, the type getData asked for.
            HistoryResponse historyResponse = (HistoryResponse) baseResponse;
            List<Assess> assesses = historyResponse.getHistoryList();
            if(assesses == null){
                // No list: a first page is empty, a later page adds nothing; no page follows.
                if(page == 1){
                    list.clear();
                }
                // onRefreshComplete ends the pull indicator in both branches, whether or not rows
                // came back.
                listView.onRefreshComplete();
                setAdapter();
                listView.setFooterShown(false);
            }else{
                // On page 1 both the adapter's own list (via clearList) and the activity's list
                // are emptied before the new rows are added, so a pull-down replaces the rows
                // rather than appending.
                if(page == 1){
                    if(myHistoryAdapter != null ){
                        myHistoryAdapter.clearList();
                    }
                    list.clear();
                }
                list.addAll(assesses);
                listView.onRefreshComplete();
                setAdapter();
                // A short page means nothing follows: 15 items show the footer for another
                // pull-up, while 9 items hide it. A full last page still shows the footer, and the
                // next pull-up then decides.
                if(assesses.size() < NUM){
                    listView.setFooterShown(false);
                }else{
                    listView.setFooterShown(true);
                }
            }
        }
    }

    /**
     * Same create-once-then-notify pattern as elsewhere: the adapter keeps the list reference, so
     * later calls only notify it.
     */
    public void setAdapter() {
        if(myHistoryAdapter == null){
            myHistoryAdapter = new MyHistoryAdapter(this, list);
            myHistoryAdapter.setListener(this);
            listView.setAdapter(myHistoryAdapter);
        }else{
            myHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        Log.i(TAG,"上拉");
        // Pre-increment advances the page field before the request, so onSuccess sees the page
        // just requested.
        getData(++page);
    }

    private String TAG = "MyHistoryAssessActivity";
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        Log.i(TAG,"下拉");
        // Resetting to 1 makes onSuccess clear the list before adding the reply.
        page = 1;
        getData(page);
    }
}
