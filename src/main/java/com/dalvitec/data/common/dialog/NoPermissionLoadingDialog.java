/*
 * Keeps one shared overlay over the front activity's content frame. loading() removes any old
 * overlay, then inflates the waiting layout and adds it at full size. hide() detaches the overlay,
 * and isShowing() checks that it is still attached. The view field is the only state, and every
 * caller shares it through getInstance().
 */
package com.dalvitec.data.common.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvitec.data.R;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.library.control.ILoadingDialog;

/**
 * Loading overlay that needs no overlay-window permission: a view laid over the content of the
 * activity in front. It swallows touches while shown. Call on the main thread.
 */
public class NoPermissionLoadingDialog implements ILoadingDialog {
    /**
     * Created on the first getInstance call; the private constructor keeps it the only instance.
     */
    private static NoPermissionLoadingDialog instance;
    /**
     * The overlay now added, or null after hide() or when loading() found no usable activity.
     */
    private View view;

    private NoPermissionLoadingDialog() {
    }

    public static synchronized NoPermissionLoadingDialog getInstance() {
        if (instance == null) {
            instance = new NoPermissionLoadingDialog();
        }
        return instance;
    }

    @Override
    public void hide() {
        // Removing through the parent detaches it from whichever activity it was added to; the
        // field is cleared even if it was already detached.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    @Override
    public boolean isShowing() {
        // Reports false once the overlay has left its parent, even while the field still holds it.
        return view != null && view.getParent() != null;
    }

    @Override
    public void loading() {
        // Clears any earlier overlay first, so repeated calls never stack two.
        hide();
        Activity activity = DataApplication.getCurrentActivity();
        // Without a live activity nothing is shown and view stays null, so isShowing() reports
        // false.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Inflating against the parent with attachToRoot false keeps it detached until the addView
        // below.
        view = LayoutInflater.from(activity).inflate(R.layout.data_dialog_waiting, content, false);
        view.setClickable(true);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
