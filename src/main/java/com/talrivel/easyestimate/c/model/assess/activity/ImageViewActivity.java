/*
 * Full-screen pager that shows a list of photos, one page per entry, with a position-of-total
 * label at the bottom. Each page is an ImageView created on demand and loaded through
 * ImageLoaderHelper, either from local storage or from the network depending on its path. Tapping
 * any page closes the screen. A page listener keeps the label in step with the current page.
 */
package com.talrivel.easyestimate.c.model.assess.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.upload.fileProtocol.IFileProtocol;
import com.talrivel.easyestimate.c.utils.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：extras "list" (List of IFileProtocol: local paths or URLs) from "position"; swipe to
 * page, tap to close.
 */
public class ImageViewActivity extends BaseActivity {

    private List<IFileProtocol> list;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast of the serialized extra. A missing extra becomes an empty list, so
        // getCount returns 0 and the label stays empty.
        list = (List<IFileProtocol>) getIntent().getSerializableExtra("list");
        if (list == null) {
            list = new ArrayList<>();
        }
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImageViewActivity.this);
                // A path starting with "/" is loaded as a local file. Anything else, including
                // null, goes to the general loader, for example a server URL from the history.
                String path = list.get(position).getFileNativePath();
                // A new assessment shows its files, the history shows the server's URLs.
                if (path != null && path.startsWith("/")) {
                    ImageLoaderHelper.displayFromSDCard(path, image);
                } else {
                    ImageLoaderHelper.display(path, image);
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The same ImageView is added and returned, so the identity test in
                // isViewFromObject matches it to its page.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that scroll out of range are removed here and rebuilt later by
                // instantiateItem.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        indexText = new TextView(this);
        indexText.setTextColor(Color.WHITE);
        indexText.setPadding(0, 0, 0, 40);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(pager);
        root.addView(indexText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        // Jumps straight to the requested start page without animation.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
        // Set directly because the listener fires only on page changes, and starting at page 0 is
        // not a change.
        showIndex(pager.getCurrentItem());
    }

    /**
     * "3/9" under the photo.
     */
    private void showIndex(int position) {
        // Shows position plus one over the list size, or nothing for an empty list.
        indexText.setText(list.isEmpty() ? "" : (position + 1) + "/" + list.size());
    }
}
