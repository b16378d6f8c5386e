/*
 * Lists the user's saved vehicles, showing the model and specification texts in each row along
 * with a detail section that can be expanded or collapsed. Expanded rows are remembered by
 * position in visibleList. Tapping a row's arrow image toggles that position and calls
 * notifyDataSetChanged, so bindView redraws every row and shows or hides each section to match.
 * When isShow is true, each row also shows a delete icon. A tap on it is passed to the listener
 * from setLisetner with the position, the car's id and MyCarActivity.DELETA_TAG.
 */
package com.talrivel.easyestimate.c.model.personalCenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.bean.VehicalInfo;
import com.talrivel.easyestimate.c.model.personalCenter.activity.MyCarActivity;
import com.talrivel.easyestimate.c.model.personalCenter.listener.OnClickListener;
import com.ui.uiframework.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 个人中心读取车辆信息适配器
 */
public class MyCarAdapter extends BaseAdapter<VehicalInfo> {

    private OnClickListener listener;
    /**
     * Positions of rows whose detail section is expanded. Positions are stored rather than items,
     * so if the list changes, the stored indexes apply to whichever rows now sit at those
     * positions.
     */
    private List<Integer> visibleList = new ArrayList<>();
    /**
     * Fixed at construction: true shows the delete icon on every row, and false hides it.
     */
    private boolean isShow;

    public MyCarAdapter(Context con, List<VehicalInfo> list, boolean isShow) {
        super(con, list);
        this.isShow = isShow;
    }

    @Override
    protected View newView(View view, int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.activity_car_list_item,parent,false);
    }

    @Override
    protected void bindView(View view, final int position, ViewGroup parent) {
       ViewHolder holder = new ViewHolder();
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.car_size = (TextView) view.findViewById(R.id.car_size);
        holder.structure = (TextView) view.findViewById(R.id.structure);
        holder.engine = (TextView) view.findViewById(R.id.engine);
        holder.drive_mode = (TextView) view.findViewById(R.id.drive_mode);
        holder.warranty = (TextView) view.findViewById(R.id.warranty);
        holder.gearBox = (TextView) view.findViewById(R.id.gearBox);
        holder.delete = (ImageView) view.findViewById(R.id.delete);
        holder.image = (ImageView) view.findViewById(R.id.image);
        holder.line = (LinearLayout) view.findViewById(R.id.line);
        holder.compFuelConsumption = (TextView) view.findViewById(R.id.compFuelConsumption);
        holder.vehicalFuelConsumption = (TextView) view.findViewById(R.id.vehicalFuelConsumption);
        final VehicalInfo vehicalInfo = list.get(position);
        String vehicalModel = vehicalInfo.getVehicalModel();
        // The title prefers vehicalModel and falls back to model when it is null or empty, since
        // TextUtils.isEmpty treats both the same way.
        if (TextUtils.isEmpty(vehicalModel)){
            vehicalModel = vehicalInfo.getModel();
        }
        holder.title.setText(vehicalModel);
        holder.car_size.setText(vehicalInfo.getDimensions());
        holder.drive_mode.setText(vehicalInfo.getDriveType());
        holder.engine.setText(vehicalInfo.getEngineType());
        holder.structure.setText(vehicalInfo.getBodyStructure());
        holder.gearBox.setText(vehicalInfo.getGearBox());
        holder.compFuelConsumption.setText(vehicalInfo.getCompFuelConsumption());
        holder.vehicalFuelConsumption.setText(vehicalInfo.getVehicalFuelConsumption());
        holder.warranty.setText(vehicalInfo.getWarrantyPeriod());

        // Both branches set the visibility and the arrow image, so a row always matches
        // visibleList whatever state it was drawn in before: shangla when expanded, xiala when
        // collapsed.
        if(visibleList.contains(position)){
            holder.line.setVisibility(View.VISIBLE);
            holder.image.setImageResource(R.drawable.shangla);
        }else{
            holder.line.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.xiala);
        }

        if (isShow) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete taps are ignored until a listener has been set through setLisetner.
                    if (listener != null) {
                        String id = vehicalInfo.getCarInfoId();
                        listener.onClick(position, id, MyCarActivity.DELETA_TAG);
                    }
                }
            });
        } else {
            holder.delete.setVisibility(View.GONE);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle removes the position as an Integer object, because remove(int) would
                // remove by index. For example, with visibleList [5, 2], tapping row 2 must remove
                // the value 2; remove(2) would instead target index 2 and throw on a two-element
                // list.
                if(visibleList.contains(position)){
                    visibleList.remove(Integer.valueOf(position));
                }else{
                    visibleList.add(position);
                }
                // Redraws all rows so this row's section and arrow follow the new state.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Must be called before delete taps can be reported; it replaces any earlier listener.
     */
    public void setLisetner(OnClickListener lisetner) {
        this.listener = lisetner;
    }

    class ViewHolder {
        private TextView car_size;
        public TextView gearBox;
        private TextView drive_mode;
        private TextView engine;
        private TextView structure;
        public TextView warranty;
        private TextView title;
        private ImageView delete;
        private LinearLayout line;
        private ImageView image;
        private TextView compFuelConsumption;
        private TextView vehicalFuelConsumption;
    }
}
