/*
 * Shows vehicle search results as a plain text list. Each row inflates the search item layout, and
 * bindView writes only the vehicle's model field into its single TextView. Unlike the saved-car
 * list, it does not consult vehicalModel and sets no click handling.
 */
package com.talrivel.easyestimate.c.model.personalCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.bean.VehicalInfo;
import com.ui.uiframework.adapter.BaseAdapter;

import java.util.List;

/**
 *
 * 个人中心搜索车辆适配器
 */
public class SearchCarAdapter extends BaseAdapter<VehicalInfo> {

    public SearchCarAdapter(Context context, List<VehicalInfo> list) {
        super(context,list);
    }

    @Override
    protected View newView(View view, int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.activity_search_list_item,parent,false);
    }

    @Override
    protected void bindView(View view, int position, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        holder.text = (TextView) view.findViewById(R.id.text);
        VehicalInfo vehicalInfo = list.get(position);
        // A null model leaves the row text empty, because TextView.setText treats null as an empty
        // string.
        String model = vehicalInfo.getModel();
        holder.text.setText(model);
    }
    class ViewHolder {
       TextView text;
    }
}
