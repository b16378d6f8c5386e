/*
 * Builds a modal message box in code and lays it over the front activity's content view. The box
 * is a dimmed full-size frame holding a white padded column with the message text and one button.
 * loading() replaces any box already shown, hide() detaches it, and a button click calls hide().
 * The text comes from getLastMessageIntent(), which returns null here, so the text stays empty
 * unless a subclass overrides it.
 */
package com.dalvitec.data.common.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvitec.data.R;
import com.dalvitec.data.common.app.DataApplication;

/**
 * Message box that needs no overlay-window permission: a view laid over the content of the
 * activity in front, showing the text of getLastMessageIntent() (extra named by R.string.dataOne)
 * and a button that closes it. Call on the main thread.
 */
public class NoPermissionMessageDialog implements View.OnClickListener {
    /**
     * The frame now added; null when nothing is shown.
     */
    private View view;

    public NoPermissionMessageDialog() {
    }

    /**
     * The intent whose message is shown; subclasses that hold one return it.
     */
    public Intent getLastMessageIntent() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the button registers this listener, so any click on it closes the box.
        hide();
    }

    public void loading() {
        // Drops an earlier box, so a second call replaces it instead of stacking.
        hide();
        Activity activity = DataApplication.getCurrentActivity();
        // With no live activity it returns before building anything, and view stays null.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = getLastMessageIntent();
        TextView message = new TextView(activity);
        message.setTextColor(Color.BLACK);
        message.setTextSize(16);
        // A null intent or a missing extra leaves the text empty instead of failing.
        message.setText(intent == null ? null : intent.getStringExtra(activity.getString(R.string.dataOne)));
        Button button = new Button(activity);
        button.setText("知道了");
        button.setOnClickListener(this);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        // 16 dp in pixels, cut down to an int; for example, density 1.5 gives 24 px on each side.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        box.addView(message);
        box.addView(button);
        FrameLayout frame = new FrameLayout(activity);
        // Half-transparent black (alpha 0x80) dims the activity behind the box.
        frame.setBackgroundColor(0x80000000);
        // Clickable, so taps outside the box are consumed and do not reach the activity.
        frame.setClickable(true);
        // The box spans the full width at its own height and is centred in the frame.
        frame.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Assigned before adding, so hide() and isShowing() can find it.
        view = frame;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    public boolean isShowing() {
        return view != null && view.getParent() != null;
    }
}
