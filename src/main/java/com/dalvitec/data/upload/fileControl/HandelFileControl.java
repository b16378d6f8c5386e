/*
 * Bridges callers and the upload engine in both directions. sendFileUpLoadRequest resolves the URL
 * and task id, then loads or creates the stored task through UpLoadDbControl. It attaches the
 * serialized client data and the listener, and starts the task on FileUpLoadControl. As a
 * BroadcastReceiver, onReceive turns the state broadcasts sent by FileUpLoadControl into
 * IUpLoadListener calls, matching them by task id against FileUpLoadControl's task map. The public
 * constants are the intent extra keys and state values both sides share, plus file type codes and
 * the action suffix used to re-announce item URLs.
 */
package com.dalvitec.data.upload.fileControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.common.info.BaseClientInfo;
import com.dalvitec.data.library.model.BaseCommonData;
import com.dalvitec.data.upload.db.UpLoadDbControl;
import com.dalvitec.data.upload.db.UpLoadTaskModel;
import com.dalvitec.data.upload.fileInfo.FileUpLoadInfo;
import com.dalvitec.data.upload.fileProtocol.IFileProtocol;
import com.dalvitec.data.upload.fileProtocol.IUpLoadListener;
import com.dalvitec.data.utils.DataUtils;
import com.dalvitec.data.utils.ModelParser;
import com.dalvitec.data.utils.PhoneMessage;

import java.util.List;

public class HandelFileControl extends BroadcastReceiver {
    /**
     * Extra key whose value is one of KEY_CREATE, KEY_PROGRESS, KEY_ITEM_FINISH, KEY_FAIL or
     * KEY_ITEM_URL, the states onReceive switches on. KEY_ITEM_URL also serves as the extra key
     * for the URL itself.
     */
    public static final String KEY_STATE = "KEY_STATE";
    public static final String KEY_TASK_ID = "KEY_TASK_ID";
    public static final String KEY_CREATE = "KEY_CREATE";
    public static final String KEY_PROGRESS = "KEY_PROGRESS";
    public static final String KEY_ITEM_FINISH = "KEY_ITEM_FINISH";
    public static final String KEY_FAIL = "KEY_FAIL";
    public static final String KEY_FAIL_MESSAGE = "KEY_FAIL_MESSAGE";
    public static final String KEY_ITEM_URL = "KEY_ITEM_URL";
    public static final String KEY_ITEM_NATIVE_PATH = "KEY_ITEM_NATIVE_PATH";
    public static final String KEY_ITEM_OSS_KEY = "KEY_ITEM_OSS_KEY";
    public static final String KEY_ITEM_OSS_URL = "KEY_ITEM_OSS_URL";
    public static final String KEY_ITEM_FILE_NAME = "KEY_ITEM_FILE_NAME";
    public static final String KEY_ITEM_FILE_TYPE = "KEY_ITEM_FILE_TYPE";
    public static final String KEY_ITEM_FILE_URL = "KEY_ITEM_FILE_URL";
    /**
     * File type codes are strings, not ints.
     */
    public static final String FILE_TYPE_IMAGE = "1";
    public static final String FILE_TYPE_VIDEO = "2";
    public static final String FILE_TYPE_AUDIO = "3";
    /**
     * Appended to the package name to form the action of sendImageBroadcast.
     */
    public static final String ACTION_UPLOAD_ITEM_IMAGE_URL = "ACTION_UPLOAD_ITEM_IMAGE_URL";
    private static HandelFileControl instance;

    private HandelFileControl() {
    }

    public static HandelFileControl getInstance() {
        if (instance == null) {
            synchronized (HandelFileControl.class) {
                instance = new HandelFileControl();
            }
        }
        return instance;
    }

    @Override
    synchronized public void onReceive(Context context, Intent intent) {
        String taskId = intent.getStringExtra(KEY_TASK_ID);
        String state = intent.getStringExtra(KEY_STATE);
        if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(state)) {
            UpLoadTaskModel taskModel = FileUpLoadControl.getInstance().getTaskMap().get(taskId);
            if (taskModel != null && taskModel.listener != null) {
                switch (state) {
                    case KEY_CREATE:
                        taskModel.listener.onTaskCreate(taskModel.getTaskId(), taskModel.taskTotalSize);
                        break;
                    case KEY_PROGRESS:
                        // Progress values come from the shared model fields, not from the intent.
                        taskModel.listener.onTaskProgress(taskModel.getTaskId(), taskModel.taskCurrentSize, taskModel.taskTotalSize);
                        break;
                    case KEY_ITEM_FINISH:
                        // The item is counted before allTaskOver is checked, so the last item to
                        // finish can trigger onTaskOver.
                        taskModel.setOverItemCount(taskModel.getOverItemCount() + 1);
                        // The same finish is reported through four onItemOver overloads in turn,
                        // each with a different set of extras; missing extras arrive as null.
                        taskModel.listener.onItemOver(taskModel.getTaskId(), intent.getStringExtra(KEY_ITEM_NATIVE_PATH));
                        taskModel.listener.onItemOver(taskModel.getTaskId(), intent.getStringExtra(KEY_ITEM_NATIVE_PATH),
                                intent.getStringExtra(KEY_ITEM_OSS_KEY), intent.getStringExtra(KEY_ITEM_FILE_NAME), intent.getStringExtra(KEY_ITEM_FILE_TYPE));
                        taskModel.listener.onItemOver(taskModel.getTaskId(), intent.getStringExtra(KEY_ITEM_NATIVE_PATH),
                                intent.getStringExtra(KEY_ITEM_OSS_KEY), intent.getStringExtra(KEY_ITEM_FILE_NAME), intent.getStringExtra(KEY_ITEM_FILE_TYPE),
                                intent.getStringExtra(KEY_ITEM_FILE_URL));
                        taskModel.listener.onItemOver(taskModel.getTaskId(), intent.getStringExtra(KEY_ITEM_NATIVE_PATH), intent.getStringExtra(KEY_ITEM_OSS_URL));
                        if (taskModel.allTaskOver()) {
                            taskModel.listener.onTaskOver(taskModel.getTaskId());
                        }
                        break;
                    case KEY_FAIL:
                        // A failure also counts as a finished item, so a task with failed items
                        // still reaches onTaskOver.
                        taskModel.setOverItemCount(taskModel.getOverItemCount() + 1);
                        taskModel.listener.onTaskFail(taskModel.getTaskId(), intent.getStringExtra(KEY_FAIL_MESSAGE));
                        if (taskModel.allTaskOver()) {
                            taskModel.listener.onTaskOver(taskModel.getTaskId());
                        }
                        break;
                    case KEY_ITEM_URL:
                        // Re-announces the item URL under a separate action rather than calling
                        // the listener.
                        sendImageBroadcast(taskId, intent.getStringExtra(KEY_ITEM_NATIVE_PATH), intent.getStringExtra(KEY_ITEM_URL));
                        break;
                }
            }
        }
    }

    /**
     * An empty task id gets a new key from FileUpLoadInfo. The returned id lets a caller repeat
     * the request and resume, since stored finished items are skipped.
     */
    synchronized public String sendFileUpLoadRequest(String iName, List<IFileProtocol> list, String taskId, IUpLoadListener listener) {
        if (TextUtils.isEmpty(taskId)) {
            taskId = FileUpLoadInfo.getInstance().getFileUpLoadTaskKey();
        }
        UpLoadTaskModel taskModel = UpLoadDbControl.getUpLoadTaskModel(checkUrl(iName), taskId, list);
        // Fresh client data, including a new transaction number, is attached on every request.
        handleRequestData(taskModel);
        // The listener is set before startTask because the receiver ignores tasks without one.
        taskModel.listener = listener;
        FileUpLoadControl.getInstance().startTask(taskModel);
        return taskId;
    }

    /**
     * Collects device and client fields into BaseCommonData and stores its JSON on the model as a
     * string.
     */
    private void handleRequestData(UpLoadTaskModel taskModel) {
        BaseCommonData baseCommonData = new BaseCommonData();
        baseCommonData.setVersionCode(PhoneMessage.getInstance().getVersionCode());
        baseCommonData.setVersionName(PhoneMessage.getInstance().getVersionName());
        baseCommonData.setToken(BaseClientInfo.getInstance().getToken());
        baseCommonData.setImei(PhoneMessage.getInstance().getImei());
        baseCommonData.setTel(BaseClientInfo.getInstance().getTel());
        baseCommonData.setPhoneModel(PhoneMessage.getInstance().getPhoneModel());
        baseCommonData.setSystemInfo(PhoneMessage.getInstance().getSystemInfo());
        baseCommonData.setMaker(PhoneMessage.getInstance().getMaker());
        baseCommonData.setOs(BaseClientInfo.getInstance().getOS());
        baseCommonData.setProjectCode(BaseClientInfo.getInstance().getProjectCode());
        baseCommonData.setLocalTel(PhoneMessage.getInstance().getTel());
        baseCommonData.setTransNo(DataUtils.getTransNo("06", BaseClientInfo.getInstance().getUserAccount()));
        baseCommonData.setCompanyCode(BaseClientInfo.getInstance().getCompanyCode());
        taskModel.setBaseCommonData(ModelParser.instance().toJson(baseCommonData));
    }

    synchronized public void cancelFileUploadTask(String taskId) {
        UpLoadTaskModel taskModel = FileUpLoadControl.getInstance().getTaskMap().get(taskId);
    }

    /**
     * Uses the plain extra names taskId, nativePath and url rather than the KEY_ constants, and
     * stays within this package.
     */
    public void sendImageBroadcast(String taskId, String nativePath, String url) {
        Intent intent = new Intent(DataApplication.getContext().getPackageName() + ACTION_UPLOAD_ITEM_IMAGE_URL);
        intent.setPackage(DataApplication.getContext().getPackageName());
        intent.putExtra("taskId", taskId);
        intent.putExtra("nativePath", nativePath);
        intent.putExtra("url", url);
        DataApplication.getContext().sendBroadcast(intent);
    }

    /**
     * A name containing http anywhere is used as given. Otherwise the base URL from BaseClientInfo
     * is prefixed, so base B and name upload give B followed by upload. With no base URL, or with
     * a null name, the value comes back unchanged.
     */
    private String checkUrl(String iName) {
        if (iName != null && !iName.contains("http")) {
            if (BaseClientInfo.getInstance().getUrl() == null) {
                iName = "" + iName;
            } else {
                iName = BaseClientInfo.getInstance().getUrl() + iName;
            }
        }
        return iName;
    }
}
