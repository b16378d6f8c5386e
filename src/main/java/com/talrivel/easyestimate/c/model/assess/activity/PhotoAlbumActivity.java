/*
 * Lists the local photo albums so the user can pick one, then hands that album's files to
 * PhotoListActivity together with the remaining photo allowance. Images are scanned by
 * LocalImageHelper on a background thread, and the album grid is built on the UI thread once the
 * scan is done. The activity registers with RegisterUtils, so when a selection is broadcast from
 * the list screen, onChange closes this screen and the user is back on the estimate form.
 */
package com.talrivel.easyestimate.c.model.assess.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.bean.LocalAlbum;
import com.talrivel.easyestimate.c.bean.LocalFile;
import com.talrivel.easyestimate.c.model.assess.adapter.PhotoAlbumAdapter;
import com.talrivel.easyestimate.c.model.assess.observable.Flag;
import com.talrivel.easyestimate.c.model.assess.observable.RegisterUtils;
import com.talrivel.easyestimate.c.model.assess.observable.UploadObserver;
import com.talrivel.easyestimate.c.model.assess.utils.LocalImageHelper;
import com.ui.uiframework.listener.OnTitleClickListener;
import com.ui.uiframework.ui.CustomTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 相册列表activity
 */
public class PhotoAlbumActivity extends BaseActivity implements OnTitleClickListener, UploadObserver {

    private String TAG = "PhotoAlbumActivity";
    private LocalImageHelper localImgHelper;
    private Map<String, List<LocalFile>> folderMap;
    private ArrayList<LocalAlbum> albumName;
    private GridView gridView;
    private PhotoAlbumAdapter adapter;
    private List<LocalFile> folder;
    private CustomTitle title;
    /**
     * Photos still allowed, forwarded from the estimate form; 0 if the extra is absent.
     */
    private int photoNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        photoNum = getIntent().getIntExtra("maxNumber", 0);
        RegisterUtils.getInstance().registerObserver(this);
        initView();
        localImgHelper = LocalImageHelper.getInstance();
        if (localImgHelper != null) {
            // The scan runs off the main thread; only initAdapter, which touches views, is posted
            // back to it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    localImgHelper.initImage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initAdapter();
                        }
                    });
                }
            }).start();
        }
        setListener();
    }

    private void initView() {
        title = (CustomTitle) findViewById(R.id.title);
        gridView = (GridView) findViewById(R.id.gridview);
        title.addLeftStr(R.string.cancel, R.id.cancel);
        title.addMiddleStr(R.string.album);
        title.setTitleListener(this);
    }

    private void setListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made while no albums are loaded do nothing.
                if (albumName != null && albumName.size() > 0) {
                    String name = albumName.get(position).name;
                    // The album's files are fetched by name and sent as a serializable list
                    // together with the limit.
                    folder = localImgHelper.getFolder(name);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("folder", (Serializable) folder);
                    bundle.putInt("maxNumber", photoNum);
                    Intent intent = new Intent(PhotoAlbumActivity.this, PhotoListActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Turns the folder map into one LocalAlbum per non-empty folder, with the first file's
     * thumbnail as its cover and its file count as its number.
     */
    private void initAdapter() {
        folderMap = localImgHelper.getFolderMap();
        //按照每个相册里面的照片张数进行排序
        if (folderMap != null && folderMap.size() > 0) {
            albumName = new ArrayList<>();
            Set<String> folderNames = folderMap.keySet();
            for (String folderName : folderNames) {
                List<LocalFile> localFiles = folderMap.get(folderName);
                if (localFiles != null && localFiles.size() > 0) {
                    LocalAlbum album = new LocalAlbum();
                    album.name = folderName;
                    album.url = localFiles.get(0).getThumbnailUri();
                    album.number = localFiles.size();
                    albumName.add(album);
                }
            }
            if (albumName != null && albumName.size() > 0) {
                // Sorts the largest album first, e.g. counts 3, 10, 7 become 10, 7, 3; equal
                // counts compare as 0.
                Collections.sort(albumName, new Comparator<LocalAlbum>() {
                    @Override
                    public int compare(LocalAlbum o1, LocalAlbum o2) {
                        int o1Size = o1.number;
                        int o2Size = o2.number;
                        return o1Size > o2Size ? -1 : o1Size < o2Size ? 1 : 0;
                    }
                });
            }
        }
        // If the map was null or empty, albumName is still null when the adapter is created.
        adapter = new PhotoAlbumAdapter(this, albumName);
        gridView.setAdapter(adapter);
    }

    @Override
    public void TitleClickListener(ViewGroup titleParent, View clickView) {
        switch (clickView.getId()) {
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes result code 1 on to whoever started this screen.
        if (resultCode == 1) {
            setResult(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RegisterUtils.getInstance().unregisterObserver(this);
    }

    /**
     * Any broadcast selection closes the album list; the estimate form adds the photos itself.
     */
    @Override
    public void onChange(Flag flag, List<String> list) {
        finish();
    }
}
