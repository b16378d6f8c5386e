/*
 * Binds Message items into collapsible rows that show title, time and content, where tapping a row
 * toggles whether its content is shown in full. Expanded rows are remembered by position in
 * visibleList, and every toggle redraws the whole list.
 */
package com.talrivel.easyestimate.c.model.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.bean.Message;
import com.ui.uiframework.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter<Message> {
	private String TAG = MessageAdapter.class.getSimpleName();
	/**
	 * Positions of the rows currently expanded. They are keyed by index, not by message, so after
	 * the data list changes clearList has to be called or other rows stay open.
	 */
	private List<Integer> visibleList = new ArrayList<Integer>();
	public MessageAdapter(Context context, List<Message> list) {
		super(context, list);
	}

	@Override
	protected View newView(View convertView, int position, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.message_list_item, parent, false);
	}

	@Override
	protected void bindView(View convertView, final int position, ViewGroup parent) {
		// A fresh holder and fresh view lookups are made on every bind; the holder is not stored
		// on the view.
		ViewHolder holder = new ViewHolder();
		holder.message = (TextView) convertView.findViewById(R.id.message);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.title = (TextView) convertView.findViewById(R.id.title);
		holder.xiala = (ImageView) convertView.findViewById(R.id.xiala);
		Message message = list.get(position);
		holder.message.setText(message.getContent());
		holder.time.setText(message.getCreateTime());
		holder.title.setText(message.getTitle());
		if(visibleList.contains(position)){	
			holder.message.setEllipsize(null);
			holder.message.setSingleLine(false);
			holder.xiala.setImageResource(R.drawable.shangla);
		}else{
			holder.message.setEllipsize(TextUtils.TruncateAt.END);
			holder.message.setSingleLine(true);
			holder.xiala.setImageResource(R.drawable.xiala);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(visibleList.contains(position)){
					// Boxing to Integer selects List.remove(Object), which removes the value;
					// remove(position) would remove by index and could throw or drop a different
					// entry.
					visibleList.remove(new Integer(position));
				}else{
					visibleList.add(position);
				}
				// Rebinding all rows applies the new single-line or full state and swaps the arrow
				// icon.
				notifyDataSetChanged();
			                                }
		        });
	}
	public void clearList(){
		visibleList.clear();
	}
	class ViewHolder {
		TextView message;
		TextView time;
		TextView title;
		ImageView xiala;
		
	}
}
