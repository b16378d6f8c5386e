/*
 * Deprecated full-screen waiting dialog with a title and four dots, one lit at a time while it
 * shows. show and dismiss post START and STOP messages to a Handler. START sets isRunning and
 * launches a ticker thread that posts a CHANGE message every 300 ms. Each CHANGE runs changeUI on
 * the handler's thread to move the highlight. The ticker loops while isRunning holds and it is
 * still the newest ticker, so STOP or a later START ends it.
 */
package com.dalvitec.data.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvitec.data.R;
import com.dalvitec.data.base.ui.dialog.BaseDialog;

@Deprecated
public class LoadingDialog extends BaseDialog {

    private String title;
    private TextView waitingTitle;
    /**
     * Written in handleMessage on the handler's thread and read by the ticker loop to decide
     * whether to keep posting.
     */
    private boolean isRunning;
    private View waitingPointOne;
    private View waitingPointTwo;
    private View waitingPointThree;
    private View waitingPointFour;
    /**
     * Index of the next dot to light, kept in 0 to 3 by changeUI.
     */
    private int pointIndex;
    /**
     * The ticker thread now running; an older one stops at its next check.
     */
    private volatile Thread ticker;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, so view
     * changes run there; building it on a thread without a Looper throws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_WAITING:
                    isRunning = true;
                    startShow();
                    break;
                case STOP_WAITING:
                    isRunning = false;
                    break;
                case CHANGE_WAITING:
                    changeUI();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private static final int START_WAITING = 1;
    private static final int STOP_WAITING = 2;
    private static final int CHANGE_WAITING = 3;

    public LoadingDialog(Context context, String title) {
        super(context);
        this.title = title;
        // Touches outside the window do not cancel the waiting dialog.
        setCanceledOnTouchOutside(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // TYPE_TOAST is used on API 19 to 24, TYPE_APPLICATION_OVERLAY from API 26 (apps may no
        // longer use TYPE_PHONE there) and TYPE_PHONE otherwise. Both overlay types need the
        // SYSTEM_ALERT_WINDOW permission.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 26) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else if (Build.VERSION.SDK_INT > 24) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            } else {
                getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        }
        setContentView(R.layout.data_dialog_waiting);
        waitingTitle = (TextView) findViewById(R.id.waitingTitle);
        waitingPointOne = findViewById(R.id.waitingPointOne);
        waitingPointTwo = findViewById(R.id.waitingPointTwo);
        waitingPointThree = findViewById(R.id.waitingPointThree);
        waitingPointFour = findViewById(R.id.waitingPointFour);
        // Only null selects the default loading string; an empty title is shown as empty.
        if (title == null) {
            waitingTitle.setText(R.string.dataLoadingStr);
        } else {
            waitingTitle.setText(title);
        }
    }

    @Override
    public void show() {
        super.show();
        // START is posted after super.show, so the ticker begins only once the dialog is showing.
        handler.sendEmptyMessage(START_WAITING);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // STOP goes through the queue, so CHANGE messages queued before it still run changeUI
        // after the window is gone.
        handler.sendEmptyMessage(STOP_WAITING);
    }

    /**
     * Each START message starts a new ticker thread. Showing again before the old thread exits
     * ends the old one, so one thread posts ticks.
     */
    private void startShow() {
        final Thread thread = new Thread() {
            @Override
            public void run() {
                while (isRunning && ticker == this) {
                    handler.sendEmptyMessage(CHANGE_WAITING);
                    try {
                        // One tick every 300 ms, so the highlight passes all four dots every 1.2
                        // seconds.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        // An interrupt does not end the loop; the thread carries on until a
                        // condition check fails.
                        e.printStackTrace();
                    }
                }
            }
        };
        ticker = thread;
        thread.start();
    }

    /**
     * All dots are reset to white, then the dot at pointIndex is coloured. pointIndex cycles 0 to
     * 3, so ticks 0, 1, 2, 3, 4 light dots 1, 2, 3, 4, 1.
     */
    private void changeUI() {
        waitingPointOne.setBackgroundColor(Color.WHITE);
        waitingPointTwo.setBackgroundColor(Color.WHITE);
        waitingPointThree.setBackgroundColor(Color.WHITE);
        waitingPointFour.setBackgroundColor(Color.WHITE);
        switch (pointIndex) {
            case 0:
                waitingPointOne.setBackgroundColor(getContext().getResources().getColor(R.color.txtPurple));
                break;
            case 1:
                waitingPointTwo.setBackgroundColor(getContext().getResources().getColor(R.color.txtPurple));
                break;
            case 2:
                waitingPointThree.setBackgroundColor(getContext().getResources().getColor(R.color.txtPurple));
                break;
            case 3:
                waitingPointFour.setBackgroundColor(getContext().getResources().getColor(R.color.txtPurple));
                break;
            default:
                break;
        }
        // Wraps 3 back to 0, so the next tick lights the first dot again.
        pointIndex++;
        if (pointIndex == 4) {
            pointIndex = 0;
        }
    }
}
