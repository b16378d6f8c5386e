/*
 * Full-screen progress dialog that uploads a list of files as one task through HandelFileControl.
 * onCreate starts the upload with the name, list and task id and keeps the id the control returns.
 * Task callbacks size and advance the progress bar. A failure sets the failed flag, shows a toast
 * unless silenced, and cancels the task. onTaskOver shows a success toast only if no failure was
 * seen, then dismisses. Back presses do nothing, so the task's end is what closes the dialog.
 */
package com.dalvitec.data.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvitec.data.R;
import com.dalvitec.data.upload.fileControl.HandelFileControl;
import com.dalvitec.data.upload.fileProtocol.IFileProtocol;
import com.dalvitec.data.upload.fileProtocol.IUpLoadListener;
import com.dalvitec.data.utils.Toast;

import java.util.List;

public class FileUploadDialog extends AlertDialog implements IUpLoadListener {

    private TextView titleView;
    private ProgressBar progressBar;
    private String titleTxt;
    private boolean showMessage = true;
    private String taskId;
    private List<IFileProtocol> list;
    private String iName;
    /**
     * Set by onTaskFail and read by onTaskOver to decide on the success toast.
     */
    private boolean failed;

    public FileUploadDialog(Context context, String iName, String taskId, List<? extends IFileProtocol> list, String titleTxt) {
        super(context);
        this.taskId = taskId;
        // The wildcard list is cast to List<IFileProtocol> without copying, so the caller's list
        // object is what reaches the control.
        this.list = (List<IFileProtocol>) list;
        this.titleTxt = titleTxt;
        this.iName = iName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setContentView(R.layout.file_upload_dialog_layout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        titleView = (TextView) findViewById(R.id.titleTxt);
        if (!TextUtils.isEmpty(titleTxt)) {
            titleView.setText(titleTxt);
        }
        // The id returned by the control replaces the one given to the constructor.
        taskId = HandelFileControl.getInstance().sendFileUpLoadRequest(iName, list, taskId, this);
    }

    @Override
    public void onTaskCreate(String taskId, long totalSize) {
        // The bar counts in the units of the reported sizes; a total of 4000 with 1000 done shows
        // a quarter filled.
        progressBar.setMax((int) totalSize);
    }

    @Override
    public void onTaskProgress(String taskId, long currentSize, long totalSize) {
        Log.e("totalSize", totalSize + "");
        Log.e("currentSize", currentSize + "");
        progressBar.setProgress((int) currentSize);
    }

    /**
     * The per-item completion overloads are no-ops; the dialog reacts only to task-level progress,
     * failure and end.
     */
    @Override
    public void onItemOver(String taskId, String nativePath) {

    }

    @Override
    public void onItemOver(String taskId, String nativePath, String ossUrl) {

    }

    @Override
    public void onItemOver(String taskId, String nativePath, String ossKey, String fileName, String fileType) {

    }

    @Override
    public void onItemOver(String taskId, String nativePath, String ossKey, String fileName, String fileType, String fileUrl) {

    }

    /**
     * Called after the last item ends, failed or not; the success toast is only for a task with no
     * failed item.
     */
    @Override
    public void onTaskOver(String taskId) {
        if (showMessage && !failed) {
            Toast.show(getContext().getString(R.string.fileUploadDialogDefaultSuccess));
        }
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onTaskFail(String taskId, String message) {
        // Set before cancelling, so a later onTaskOver for the same dialog skips the success
        // toast.
        failed = true;
        if (showMessage) {
            if (TextUtils.isEmpty(message)) {
                Toast.show(getContext().getString(R.string.fileUploadDialogDefaultFail));
            } else {
                Toast.show(message);
            }
        }
        // Cancels with the id from the callback argument, which shadows the field.
        HandelFileControl.getInstance().cancelFileUploadTask(taskId);
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Turns off both the success and the failure toast.
     */
    public void closeShowMessage() {
        this.showMessage = false;
    }
}
