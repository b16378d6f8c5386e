/*
 * Full-screen progress dialog that starts one file download when it is created and reports the
 * outcome. onCreate hands the protocol to HandelFileDownloadControl with this dialog as listener.
 * The control's callbacks then set the bar's maximum and advance it. On success or failure they
 * notify the optional presenter listener and dismiss. A failure also shows a toast unless
 * closeShowMessage was called.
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
import com.dalvitec.data.download.fileControl.HandelFileDownloadControl;
import com.dalvitec.data.download.fileProtocol.IDownloadListener;
import com.dalvitec.data.download.fileProtocol.IDownloadPresenterListener;
import com.dalvitec.data.download.fileProtocol.IFileDownloadProtocol;
import com.dalvitec.data.utils.Toast;

public class FileDownloadDialog extends AlertDialog implements IDownloadListener {

    private TextView titleView;
    private ProgressBar progressBar;
    private IDownloadPresenterListener listener;
    private String titleTxt;
    private boolean showMessage = true;
    private IFileDownloadProtocol iFileDownloadProtocol;

    /**
     * The presenter listener may be null; both end callbacks check it before use.
     */
    public FileDownloadDialog(Context context, String titleTxt, IFileDownloadProtocol iFileDownloadProtocol, IDownloadPresenterListener listener) {
        super(context);
        this.titleTxt = titleTxt;
        this.iFileDownloadProtocol = iFileDownloadProtocol;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window fill the screen with a transparent background, so only the layout's own
        // views are drawn.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // Uses the same layout as the upload dialog, with the same progressBar and titleTxt views.
        setContentView(R.layout.file_upload_dialog_layout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        titleView = (TextView) findViewById(R.id.titleTxt);
        if (!TextUtils.isEmpty(titleTxt)) {
            titleView.setText(titleTxt);
        }
        // The download starts only when onCreate runs on first show; constructing the dialog alone
        // starts nothing.
        HandelFileDownloadControl.getInstance().sendFileDownloadRequest(iFileDownloadProtocol, this);
    }

    @Override
    public void onTaskCreate(String url, long totalSize) {
        // The bar counts in the same units as the sizes, cast to int; for example, a total of 2000
        // with 500 done shows a quarter filled.
        progressBar.setMax((int) totalSize);
    }

    @Override
    public void onTaskProgress(String url, long currentSize, long totalSize) {
        Log.e("totalSize", totalSize + "");
        Log.e("currentSize", currentSize + "");
        progressBar.setProgress((int) currentSize);
    }

    @Override
    public void onTaskOver(String url, String nativePath) {
        if (showMessage) {
        }
        // The listener is told before dismissing. Dismiss runs only if the dialog is still
        // showing.
        if (listener != null) {
            listener.onDownloadSuccess(url, nativePath);
        }
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onTaskFail(String url, String message) {
        // A null or empty message falls back to the default failure string.
        if (showMessage) {
            if (TextUtils.isEmpty(message)) {
                Toast.show(getContext().getString(R.string.fileDownloadDefaultFail));
            } else {
                Toast.show(message);
            }
        }
        if (listener != null) {
            listener.onDownloadFail(url);
        }
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Turns off the failure toast; listener calls and dismissal still happen.
     */
    public void closeShowMessage() {
        this.showMessage = false;
    }
}
