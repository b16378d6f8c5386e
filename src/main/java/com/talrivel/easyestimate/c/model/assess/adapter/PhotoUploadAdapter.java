/*
 * Feeds a photo upload grid of at most nine cells: one image cell per UploadInfo, plus a trailing
 * add cell while fewer than nine are present. getCount and getItemViewType decide the cell kinds,
 * and newView inflates the layout that matches. bindView loads image cells from their native file
 * path and routes taps to the one listener given to setPhotoListener, with type 0 for delete, 1
 * for add and 2 for an image. Taps do nothing while no listener is set.
 */
package com.talrivel.easyestimate.c.model.assess.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvitec.data.upload.fileProtocol.IFileProtocol;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.bean.UploadInfo;
import com.talrivel.easyestimate.c.model.assess.listener.OnPhotoClickListener;
import com.talrivel.easyestimate.c.utils.ImageLoaderHelper;
import com.ui.uiframework.adapter.BaseAdapter;

import java.util.List;

/**
 * 图片上传列表的adapter
 * 
 * */
public class PhotoUploadAdapter extends BaseAdapter<UploadInfo> {

	private final int ADD = 0;
	private final int IMAGE = 1;
	private String TAG = "PhotoUploadAdapter";
	private OnPhotoClickListener listener;

	public PhotoUploadAdapter(Context context, List<UploadInfo> list) {
		super(context, list);
	}

	@Override
	protected View newView(View item, int position, ViewGroup parent) {
		int type = getItemViewType(position);
		View view =null;
		//type==0表示最后一项添加的button
		//type==1 表示正常的photo item
		if(type==ADD)
			view = LayoutInflater.from(context).inflate(
				R.layout.activity_photo_upload_list_add_item, parent, false);
		else
			view = LayoutInflater.from(context).inflate(
				R.layout.activity_photo_upload_list_item, parent, false);
		
		return view;
	}

	@Override
	protected void bindView(View item, final int position, ViewGroup parent) {
		
		final int itemViewType = getItemViewType(position);
		ViewHolder holder = new ViewHolder();
		holder.image = (ImageView) item.findViewById(R.id.image);
		holder.delete = (ImageView) item.findViewById(R.id.delete);
		
		if(itemViewType == IMAGE){
			IFileProtocol iFileUploadData = list.get(position);
			if(iFileUploadData!=null){
				String path = iFileUploadData.getFileNativePath();
				
				ImageLoaderHelper.displayFromSDCard(path,holder.image);
				
				// Delete is wired only on image cells whose item is non-null; add cells get no
				// delete handler.
				holder.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(listener!=null)
							listener.onPhotoClick(position,0);
					}
				});
			}
		}
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itemViewType == ADD){
					if(listener!=null)
						listener.onPhotoClick(position,1);
				}else{
					if(listener!=null)
						listener.onPhotoClick(position,2);
				}
					
			}
		});
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		
		// A null or empty list gives 1, just the add cell. Three items give 4, with position 3 as
		// the add cell. Nine or more give 9, all of them images, so there is no add cell and items
		// past the ninth are never shown.
		int add_x = 9;
		if(list==null||list.size()==0){
			add_x=1;
		}else{
			Log.i(TAG, "LIST SIZE===="+list.size());
			if(list.size()>=9)
				add_x = 9;
			else
				add_x = list.size()+1;
		}
		
		return add_x;
	}

	@Override
	public int getItemViewType(int position) {
		if(list==null||list.size()<=0)
			return ADD;
		else if(list.size()>0){
			// The add cell is the slot right after the last image, the position equal to the list
			// size.
			if(position==list.size())
				return ADD;
			else
				return IMAGE;
		}
		
		return ADD;
	}

	class ViewHolder {
		ImageView image;
		ImageView delete;
	}

	public void setPhotoListener(OnPhotoClickListener listener){
		this.listener = listener;
	}
}
