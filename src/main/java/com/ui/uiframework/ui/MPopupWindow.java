/*
 * Builds a bottom-anchored, full-width popup holding a ListView of strings. The PopupWindow method
 * stores the activity, list and mode, inflates the layout, wires the list through setAdapter, and
 * sets size, a transparent background and focus. show() then attaches the popup to the activity's
 * decor view, so PopupWindow must run first; otherwise mActivity stays null and show does nothing.
 * In non-radio mode the list uses modal multiple choice. In both modes a shared check flag makes
 * the first item click reset the list's choices.
 */
package com.ui.uiframework.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ui.uiframework.R;
import com.ui.uiframework.adapter.DialogAdapter;

import java.util.List;

class MPopupWindow extends PopupWindow {

    private List<String> mList;
    private TextView cancel, confirm;
    private ListView listview;
    private Activity mActivity;
    private WindowManager mWindowManager;
    private Context context;
    /**
     * False until the first item click. While it is false, the click listener set in setAdapter
     * clears the list's choices, so that reset happens only once per instance.
     */
    boolean check;
    private boolean mIsRadio;
    private final String TAG = "";
    private boolean isShowButton;
    private Context mContext;

    MPopupWindow() {

    }

    /**
     * Despite its name this is an ordinary method, not a constructor. It returns at once on a null
     * view and leaves every field unset. view serves only as the context source and as the
     * inflation parent for layout params, since attachToRoot is false.
     */
    public void PopupWindow(Activity act, View view, List<String> list, boolean isRadio) {
        if (view == null) return;
        mList = list;
        mActivity = act;
        mIsRadio = isRadio;
        mContext = view.getContext();
        // 获取自定义布局文件的视图
        View inflate;
        if (mIsRadio) {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_button, (ViewGroup) view, false);

        } else {
            inflate = LayoutInflater.from(mContext).
                    inflate(R.layout.dialog_button, (ViewGroup) view, false);
            // cancel and confirm are looked up only in non-radio mode, so they stay null for radio
            // popups.
            cancel = (TextView) inflate.findViewById(R.id.cancel);
            confirm = (TextView) inflate.findViewById(R.id.confirm);

        }

        // listview and the fields assigned above must be set before setAdapter runs, because it
        // reads mIsRadio, mContext, mList and listview.
        listview = (ListView) inflate.findViewById(R.id.listview);
        setAdapter();
        // 设置弹出窗体的宽
        setContentView(inflate);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 弹框的背景颜色

        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 设置pop获取焦点
        setFocusable(true);

    }

    /**
     * Shows the popup at the bottom of the activity's decor view with zero offsets; nothing is
     * shown if PopupWindow was never called or got a null view.
     */
    public void show() {
        if (mActivity != null)
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void setButtonListener() {
    }

    public void setAdapter() {
        if (!mIsRadio) {
            // Long-pressing an item in this mode starts an action mode. Its callbacks below only
            // log, and onCreateActionMode returns true so that the mode can start.
            listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            listview.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                @Override
                public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                    Log.i(TAG, "1111111111111111111111111");
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    Log.i(TAG, "22222222222222222222222222222222");
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    Log.i(TAG, "3333333333333333333333333333333");
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    Log.i(TAG, "4444444444444444444444444444444");
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    Log.i(TAG, "5555555555555555555555555555555");
                }
            });
        }
        DialogAdapter adapter = new DialogAdapter(mContext, mList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On the first click only, position 0 is marked checked and then every choice is
                // cleared, so the net state is no item checked; later clicks skip this.
                if (!check) {
                    listview.setItemChecked(0, true);
                    listview.clearChoices();
                }
                check = true;
            }
        });
    }
}
