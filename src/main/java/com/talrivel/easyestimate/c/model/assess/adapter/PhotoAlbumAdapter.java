/*
 * Shows one row per local photo album. newView inflates the album row layout, and bindView finds
 * its name, count and cover views and fills them from the LocalAlbum at that position, loading the
 * cover from the album's content url through ImageLoaderHelper.
 */
package com.talrivel.easyestimate.c.model.assess.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.bean.LocalAlbum;
import com.talrivel.easyestimate.c.utils.ImageLoaderHelper;
import com.ui.uiframework.adapter.BaseAdapter;

import java.util.List;

/**
 * 图片分组的ADAPTER
 * 
 */
public class PhotoAlbumAdapter extends BaseAdapter<LocalAlbum> {

	private String TAG = "PhotoAlbumAdapter";

	public PhotoAlbumAdapter(Context context, List<LocalAlbum> list) {
		super(context, list);
	}

	@Override
	protected View newView(View item, int position, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(
				R.layout.activity_photo_album_list_item, parent, false);
	}

	@Override
	protected void bindView(View item, int position, ViewGroup parent) {
		// A fresh holder is built on every bind and never stored on the view, so each bind repeats
		// all three view lookups.
		ViewHolder holder = new ViewHolder();
		holder.name = (TextView) item.findViewById(R.id.name);
		holder.number = (TextView) item.findViewById(R.id.number);
		holder.photo = (ImageView) item.findViewById(R.id.photo);

		LocalAlbum album = list.get(position);
		holder.name.setText(album.name);
		// The count is turned into a String first, because a bare int passed to setText is read as
		// a resource id.
		holder.number.setText(String.valueOf(album.number));
		ImageLoaderHelper.displayFromContent(album.url,holder.photo);
	}

	class ViewHolder {
		ImageView photo;
		TextView name;
		TextView number;
	}
}
