/*
 * Dialog with a title text, one text input and two buttons. Texts given to the five-argument
 * constructor are applied in onCreate, but only when non-empty; otherwise the layout's own texts
 * stay. Both buttons dismiss by default. A subclass overrides leftClick or rightClick to act on
 * the input read through getEditMessage.
 */
package com.dalvitec.data.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvitec.data.R;

public class EditOneMessageDialog extends Dialog {
    private EditText editMessage;
    private TextView messageTxt;
    private Button leftBtn;
    private Button rightBtn;
    private String leftTxt;
    private String rightTxt;
    private String titleMessage;
    private String editHintMessage;

    /**
     * Leaves every text null, so all four views keep their layout texts.
     */
    public EditOneMessageDialog(@NonNull Context context) {
        super(context, R.style.DataDialog);
    }

    public EditOneMessageDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Does not apply the DataDialog style, unlike the public one-argument and five-argument
     * constructors.
     */
    protected EditOneMessageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public EditOneMessageDialog(Context context, String titleMessage, String editHintMessage, String leftTxt, String rightTxt) {
        super(context, R.style.DataDialog);
        this.leftTxt = leftTxt;
        this.rightTxt = rightTxt;
        this.titleMessage = titleMessage;
        this.editHintMessage = editHintMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_one_message_dialog);
        messageTxt = (TextView) findViewById(R.id.messageTxt);
        editMessage = (EditText) findViewById(R.id.editMessage);
        leftBtn = (Button) findViewById(R.id.leftBtn);
        rightBtn = (Button) findViewById(R.id.rightBtn);
        // TextUtils.isEmpty treats null and "" alike, so an empty string keeps the layout text
        // rather than blanking it.
        if (!TextUtils.isEmpty(titleMessage)) {
            messageTxt.setText(titleMessage);
        }
        if (!TextUtils.isEmpty(leftTxt)) {
            leftBtn.setText(leftTxt);
        }
        if (!TextUtils.isEmpty(rightTxt)) {
            rightBtn.setText(rightTxt);
        }
        if (!TextUtils.isEmpty(editHintMessage)) {
            editMessage.setHint(editHintMessage);
        }
        // The listeners call overridable methods instead of dismissing directly, which is where a
        // subclass changes button behaviour.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftClick();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClick();
            }
        });
    }

    /**
     * The view getters return null until onCreate has run, which happens when the dialog is first
     * created or shown.
     */
    public EditText getEditMessage() {
        return editMessage;
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getRightBtn() {
        return rightBtn;
    }

    public void leftClick() {
        dismiss();
    }

    public void rightClick() {
        dismiss();
    }
}
