/*
 * Shows the photos of one album for multi-selection, capped at the limit passed in, and on
 * Complete broadcasts the chosen photos through RegisterUtils. The album screen and the estimate
 * form both observe that broadcast, so this screen sets no result of its own.
 */
package com.talrivel.easyestimate.c.model.assess.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.bean.LocalFile;
import com.talrivel.easyestimate.c.model.assess.adapter.PhotoListAdapter;
import com.talrivel.easyestimate.c.model.assess.observable.Flag;
import com.talrivel.easyestimate.c.model.assess.observable.RegisterUtils;
import com.ui.uiframework.listener.OnTitleClickListener;
import com.ui.uiframework.ui.CustomTitle;

import java.util.List;

public class PhotoListActivity extends BaseActivity implements OnTitleClickListener{
    private PhotoListAdapter adapter;
    private CustomTitle title;
    private GridView gridView;
    private List<LocalFile> folder;
    private int maxNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        initView();
        getBundle();
        setListener();
        // Created after getBundle so it gets the folder and the cap; these stay null and 0 when no
        // extras were sent.
        adapter = new PhotoListAdapter(this,folder,maxNumber);
        gridView.setAdapter(adapter);
    }

    //初始化
    private void initView() {
        title = (CustomTitle) findViewById(R.id.title);
        gridView = (GridView) findViewById(R.id.gridview);
        title.addLeftStr(R.string.cancel,R.id.cancel);
        title.addMiddleStr(R.string.album);
        title.addRightStr(R.string.complete,R.id.complete);
    }

    /**
     * Reads the folder list and the remaining-photo cap sent by PhotoAlbumActivity.
     */
    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            folder = (List<LocalFile>)bundle.getSerializable("folder");
            maxNumber = bundle.getInt("maxNumber");
        }
    }

    private void setListener() {
        title.setTitleListener(this);
    }

    @Override
    public void TitleClickListener(ViewGroup titleParent, View clickView) {
        switch (clickView.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.complete:
                if(adapter != null){
                    // A selection is broadcast with Flag.NO only when it is non-empty; the screen
                    // closes either way, so with nothing picked the user is just back on the album
                    // list.
                    List<String> selectPhoto = adapter.getSelectPhoto();
                    if(selectPhoto != null && selectPhoto.size()>0){
                        RegisterUtils.getInstance().notifyChanged(Flag.NO,selectPhoto);
                    }
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
