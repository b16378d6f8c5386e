/*
 * Shows a grid of local photo thumbnails in which up to maxNumber can be ticked. The selection
 * lives only in selectedPositions as list indices. bindView redraws each tick from it and installs
 * a click listener that toggles it. getSelectPhoto then maps those indices back to thumbnail URIs,
 * so reordering the list in between would make them point at other files.
 */
package com.talrivel.easyestimate.c.model.assess.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.bean.LocalFile;
import com.talrivel.easyestimate.c.utils.ImageLoaderHelper;
import com.ui.uiframework.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表的ADAPTER
 * 
 */
public class PhotoListAdapter extends BaseAdapter<LocalFile> {

	/**
	 * Indices of ticked rows in click order; its size is what gets compared against maxNumber.
	 */
	private List<Integer> selectedPositions = new ArrayList<Integer>();
	private List<String> selectUrl = new ArrayList<String>();
	private int maxNumber;
	private String TAG = "PhotoListAdapter";

	public PhotoListAdapter(Context context, List<LocalFile> list,int maxNumber) {
		super(context, list);
		this.maxNumber = maxNumber;
	}

	@Override
	protected View newView(View item, int position, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(
				R.layout.activity_photo_list_item, parent, false);
	}

	@Override
	protected void bindView(View item, final int position, ViewGroup parent) {
		final ViewHolder holder = new ViewHolder();
		holder.image = (ImageView) item.findViewById(R.id.image);
		holder.sel = (TextView) item.findViewById(R.id.sel);

		LocalFile photo = list.get(position);
		ImageLoaderHelper.displayFromContent(photo.getThumbnailUri(),
				holder.image);

		// The ticked state is read from selectedPositions on every bind, not kept in the view.
		if(selectedPositions.contains(position))
			holder.sel.setSelected(true);
		else
			holder.sel.setSelected(false);

		holder.sel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedPositions.contains(position)) {
					// The Integer cast removes the matching value, not the element at index
					// position: with [0,4,7], a click on row 4 leaves [0,7].
					selectedPositions.remove((Integer)position);
					holder.sel.setSelected(false);
				} else {
					// With maxNumber 3 and three rows ticked, a fourth click only shows the toast,
					// and maxNumber 0 allows no selection.
					if (selectedPositions.size() < maxNumber){
						selectedPositions.add(position);
						holder.sel.setSelected(true);
					}else
						Toast.makeText(context, "最多只能添加"+maxNumber+"张图片", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	static class ViewHolder {
		ImageView image;
		TextView sel;
	}

	/**
	 * Refills the same selectUrl object in click order and skips null files, so each call clears
	 * what an earlier caller was handed.
	 */
	public List<String> getSelectPhoto(){
		selectUrl.clear();
		for(int x=0;x<selectedPositions.size();x++){
			if(x<=selectedPositions.size()){
				int position = selectedPositions.get(x);
				LocalFile file = list.get(position);
				if(file!=null){
					selectUrl.add(file.getThumbnailUri());
				}
			}
		}
		return selectUrl;
	}
}
