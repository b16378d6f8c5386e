/*
 * Base for dialogs: every instance is created with the R.style.DataDialog theme.
 */
package com.dalvitec.data.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dalvitec.data.R;

/**
 * 无标题的对话框基类
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.DataDialog);
    }
}
