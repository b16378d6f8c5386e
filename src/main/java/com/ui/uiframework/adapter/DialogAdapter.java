/*
 * List adapter that shows each string of its list in a dialog row layout holding a text label and
 * a check box.
 */
package com.ui.uiframework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ui.uiframework.R;

import java.util.List;

public class DialogAdapter extends BaseAdapter<String> {
    class ViewHolder {
        TextView key;
        CheckBox value;
    }


    public DialogAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected View newView(View convertView, int position, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the caller adds the
        // returned row itself.
        convertView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_list_item, parent, false);
        return convertView;
    }

    @Override
    protected void bindView(View convertView, int position, ViewGroup parent) {
        // The holder is not stored on the row, so both views are looked up again on every bind;
        // only the label text is set, and the CheckBox is left as it already is.
        ViewHolder holder = new ViewHolder();
        holder.key = (TextView) convertView.findViewById(R.id.key);
        holder.value = (CheckBox) convertView.findViewById(R.id.value);
        holder.key.setText(list.get(position).toString());
    }


}
