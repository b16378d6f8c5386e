/*
 * Fills the photo grids used when applying for an assessment and in the assessment history.
 * newView inflates one grid cell per photo, and bindView passes that photo's local file path to
 * ImageLoaderHelper, which shows it in the cell's ImageView.
 */
package com.talrivel.easyestimate.c.model.personalCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvitec.data.upload.fileProtocol.IFileProtocol;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.bean.PhotoInfo;
import com.talrivel.easyestimate.c.utils.ImageLoaderHelper;
import com.ui.uiframework.adapter.BaseAdapter;

import java.util.List;

/**
 *
 * 申请评估以及 我的评估中图片的适配器
 */
public class ImageAdapter extends BaseAdapter<PhotoInfo> {

    public ImageAdapter(Context c, List<PhotoInfo> mPhoto) {
        super(c,mPhoto);
    }

    @Override
    protected View newView(View view, int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.activity_image_grid_item, parent, false);
    }

    @Override
    protected void bindView(View view, int position, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        holder.image = (ImageView) view.findViewById(R.id.image);
        // The item is read through the IFileProtocol interface, and only its native file path is
        // used to load the image.
        IFileProtocol photoInfo = list.get(position);
        ImageLoaderHelper.display(photoInfo.getFileNativePath(), holder.image);
    }

    class ViewHolder {
        ImageView image;
    }
}
