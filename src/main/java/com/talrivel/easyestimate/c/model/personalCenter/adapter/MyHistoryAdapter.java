/*
 * Lists the user's assessment history. For each assessment, bindView fills in the request number,
 * address, amount, vehicle model and launch time. It gives the row's photo grid its own
 * ImageAdapter and turns the status code into a label and colour. Rows expand and collapse by
 * toggling their position in visibleList and calling notifyDataSetChanged, and clearList empties
 * that set. Taps on a grid photo or on the airlines view go to the listener from setListener with
 * the row position and MyHistoryAssessActivity.IMAGE_TAG or AIRLINES_TAG.
 */
package com.talrivel.easyestimate.c.model.personalCenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.bean.Assess;
import com.talrivel.easyestimate.c.bean.PhotoInfo;
import com.talrivel.easyestimate.c.model.assess.ui.MyGridview;
import com.talrivel.easyestimate.c.model.personalCenter.activity.MyHistoryAssessActivity;
import com.talrivel.easyestimate.c.model.personalCenter.listener.OnClickListener;
import com.ui.uiframework.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 评估历史适配器
 */
public class MyHistoryAdapter extends BaseAdapter<Assess> {
    private OnClickListener listener;
    /**
     * Positions of expanded rows. Only the toggle and clearList change this list.
     */
    private List<Integer> visibleList = new ArrayList<>();
    private String TAG = "MyHistoryAdapter";
    public MyHistoryAdapter(Context context, List<Assess> list) {
        super(context, list);
    }

    @Override
    protected View newView(View view, int position, ViewGroup parent) {

        return LayoutInflater.from(context).inflate(R.layout.activity_history_child_list_item, parent, false);
    }

    @Override
    protected void bindView(View view, final int position, ViewGroup parent) {
        viewHolder holder = new viewHolder();
        holder.image = (ImageView) view.findViewById(R.id.image);
        holder.line = (LinearLayout) view.findViewById(R.id.line);
        holder.assessId = (TextView) view.findViewById(R.id.assess_id);
        holder.airlines = (TextView) view.findViewById(R.id.airlines);
        holder.price = (TextView) view.findViewById(R.id.price);
        holder.site = (TextView) view.findViewById(R.id.site);
        holder.time = (TextView) view.findViewById(R.id.time);
        holder.vehicle_brand = (TextView) view.findViewById(R.id.vehicle_brand);
        holder.status = (TextView) view.findViewById(R.id.status);
        holder.gridview = (MyGridview) view.findViewById(R.id.gridview);

        Assess assess = list.get(position);
        holder.assessId.setText(assess.getRequestNo());
        holder.site.setText(assess.getAddress());
        holder.price.setText(assess.getEvalAmount());
        holder.vehicle_brand.setText(assess.getVehicleModel());
        holder.time.setText(assess.getLaunchTime());

        final List<PhotoInfo> photoList = assess.getPhotoList();
        // A new ImageAdapter is built on every bind over this assessment's own photo list.
        holder.gridview.setAdapter((new ImageAdapter(context,photoList)));
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // position is the history row and position1 is the tapped photo within its grid.
                // The photo index is sent as a string in the id argument; for example, the third
                // photo of row 4 gives onClick(4, "2", IMAGE_TAG).
                listener.onClick(position,String.valueOf(position1),MyHistoryAssessActivity.IMAGE_TAG);
            }
        });
        // 设置评估状态
        final String status = assess.getStatus();
        // Status codes "0", "1" and "2" map to pending in black, in progress in #01e1de and
        // completed in #ff0000. Any other code leaves the status text and colour as they already
        // were.
        if (status.equals("0")) {
            holder.status.setText("待评估");
            holder.status.setTextColor(Color.BLACK);
        } else if (status.equals("1")) {
            holder.status.setText("进行中");
            holder.status.setTextColor(Color.parseColor("#01e1de"));
        } else if (status.equals("2")) {
            holder.status.setText("已完成");
            holder.status.setTextColor(Color.parseColor("#ff0000"));
        }
        // The airlines view is shown for every status except "2", so completed assessments offer
        // no address action.
        if (!status.equals("2")) {
            holder.airlines.setVisibility(View.VISIBLE);
        }else{
            holder.airlines.setVisibility(View.GONE);
        }
        if(visibleList.contains(position)){
            holder.line.setVisibility(View.VISIBLE);
            holder.image.setImageResource(R.drawable.shangla);
        }else{
            holder.line.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.xiala);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the car list, the position is removed as an Integer object so that it is
                // matched by value, not by index.
                if(visibleList.contains(position)){
                    visibleList.remove(Integer.valueOf(position));
                }else{
                    visibleList.add(position);
                }
                notifyDataSetChanged();
            }
        });
        // 添加地址事件
        holder.airlines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status check repeats the visibility rule, so a completed assessment sends
                // nothing. Nothing is sent either until a listener has been set.
                if (!status.equals("2") && listener != null) {
                    listener.onClick(position, "", MyHistoryAssessActivity.AIRLINES_TAG);
                }
            }
        });
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    class viewHolder {
        TextView assessId;
        TextView airlines;
        TextView price;
        TextView site;
        TextView time;
        TextView vehicle_brand;
        TextView status;
        MyGridview gridview;
        LinearLayout line;
        ImageView image;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView image4;
        ImageView image5;
        ImageView image6;
        ImageView image7;
        ImageView image8;
        ImageView image9;
    }

    /**
     * Empties the expanded set so that every row draws collapsed on the next redraw; it does not
     * trigger that redraw itself. This matters because stored positions would otherwise carry over
     * onto different rows after the list contents change.
     */
    public void clearList(){
        if (visibleList != null){
            visibleList.clear();
        }
    }
}
