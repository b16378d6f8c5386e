/*
 * The url, text and status arrive through setters, which must be called before show(), because
 * onCreate reads them once. Either button dismisses the dialog first. The update path hands this
 * object to FileDownloadDialog both as the url source and as the result listener, so installing or
 * rolling back happens in the callbacks below. The cancel click and both download callbacks end in
 * sendCloseMessage, which sends the status in a local broadcast.
 */
package com.dalvitec.version.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.dalvitec.data.R;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.common.dialog.FileDownloadDialog;
import com.dalvitec.data.download.fileProtocol.IDownloadPresenterListener;
import com.dalvitec.data.download.fileProtocol.IFileDownloadProtocol;
import com.dalvitec.data.utils.PhoneMessage;
import com.dalvitec.data.utils.SharedPrefUtil;

import java.io.File;

/**
 * 新版本提示。status "1" 可选升级（可取消），"2" 强制升级（不可取消）。
 * "立即更新" 记下本版本已接受升级，经FileDownloadDialog下载安装包，再交给系统安装器。
 * 对话框以取消或下载结束收场时，发出".ACTION_CLOSE_VERSION_SERVICE"广播，extra dataOne为status；
 * 下载失败时撤销接受标记，强制升级的页面据此重新检查。
 */
public class VersionCheckDialog extends android.app.Dialog implements View.OnClickListener, IFileDownloadProtocol, IDownloadPresenterListener {
    /**
     * Sent exactly as written, without a package prefix.
     */
    private static final String ACTION_CLOSE_VERSION_SERVICE = ".ACTION_CLOSE_VERSION_SERVICE";
    /**
     * Kept to build the FileProvider uri, start the installer and open the download dialog after
     * this dialog is gone.
     */
    private final Context context;
    private String downloadUrl;
    private String versionContent;
    private String status;

    public VersionCheckDialog(Context context) {
        super(context, R.style.DataDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_check_dialog);
        ((TextView) findViewById(R.id.versionContent)).setText(versionContent);
        findViewById(R.id.updateBtn).setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        // Only "2" makes it mandatory; any other status, including null, shows the cancel button
        // and allows back-key cancel.
        boolean mandatory = "2".equals(status);
        findViewById(R.id.cancelBtn).setVisibility(mandatory ? View.GONE : View.VISIBLE);
        setCancelable(!mandatory);
        // Taps outside never close it, even for an optional upgrade.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.updateBtn) {
            // Key is the current version code, value true; onDownloadFail writes false under the
            // same key.
            SharedPrefUtil.putValue(PhoneMessage.getInstance().getVersionCode(), true);
            // This object is passed twice: as the source of the url and as the listener for the
            // result.
            new FileDownloadDialog(context, "正在下载新版本", this, this).show();
        } else {
            sendCloseMessage();
        }
    }

    @Override
    public void onDownloadSuccess(String url, String nativePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // a file: URI would be refused from API 24 on: the app's FileProvider (authority: package + ".fileprovider") serves it
        Uri apk = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(nativePath));
        // A VIEW intent with the APK MIME type opens the system package installer.
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a context that is not an activity; the read grant lets the
        // installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        // The close broadcast follows the start of the installer, not the end of the install.
        sendCloseMessage();
    }

    @Override
    public void onDownloadFail(String url) {
        SharedPrefUtil.putValue(PhoneMessage.getInstance().getVersionCode(), false);
        sendCloseMessage();
    }

    @Override
    public String getDownloadFileUrl() {
        return downloadUrl;
    }

    private void sendCloseMessage() {
        Intent intent = new Intent(ACTION_CLOSE_VERSION_SERVICE);
        // The extra key is the dataOne string resource, resolved through the application context;
        // a null status is sent as null.
        intent.putExtra(DataApplication.getContext().getString(R.string.dataOne), status);
        DataApplication.sendLocalBroadcast(intent);
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setVerisonConten(String versionContent) {
        this.versionContent = versionContent;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
