/*
 * Keeps one shared dialog that remembers the latest sticky broadcast Intent and removes that
 * broadcast from the application when a new one replaces it or the dialog is clicked.
 */
package com.dalvitec.data.common.dialog;

import android.content.Intent;
import android.view.View;

import com.dalvitec.data.common.app.DataApplication;

/**
 * 权限弹出窗
 */

public class PushDialog extends NoPermissionMessageDialog {

    private static PushDialog instance;
    private Intent lastMessageIntent;

    private PushDialog() {
        super();
    }

    public static PushDialog getInstance() {
        if(instance == null) {
            instance = new PushDialog();
        }
        return instance;
    }

    /**
     * The old sticky broadcast is removed before the new one is stored, so it is not handed again
     * to later receivers.
     */
    public synchronized void registerLastMessageIntent(Intent lastMessageIntent) {
        if(this.lastMessageIntent != null) {
            DataApplication.getInstance().removeStickyBroadcast(this.lastMessageIntent);
        }
        this.lastMessageIntent = lastMessageIntent;
    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs first; afterwards getLastMessageIntent returns null
        // until the next registration.
        super.onClick(v);
        if(lastMessageIntent != null) {
            DataApplication.getInstance().removeStickyBroadcast(lastMessageIntent);
        }
        lastMessageIntent = null;
    }

    public Intent getLastMessageIntent() {
        return lastMessageIntent;
    }
}
