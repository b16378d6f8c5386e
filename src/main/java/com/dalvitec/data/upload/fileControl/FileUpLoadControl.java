/*
 * Runs upload tasks on a fixed pool of worker threads and reports their state as in-package
 * broadcasts. startTask records the task in taskMap keyed by task id. It then either reports the
 * task finished at once, or broadcasts a create event with the total byte size and queues one
 * FileUpLoadApacheThread per unfinished item. Every send method builds an intent whose action is
 * the package name plus DataApplication.ACTION_FILE_UP_STATE, limited to this package. Its
 * KEY_STATE and KEY_TASK_ID extras let HandelFileControl.onReceive find the task in taskMap and
 * call its listener.
 */
package com.dalvitec.data.upload.fileControl;

import android.content.Intent;
import android.text.TextUtils;

import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.upload.db.UpLoadTaskItemModel;
import com.dalvitec.data.upload.db.UpLoadTaskModel;
import com.dalvitec.data.upload.fileThread.FileUpLoadApacheThread;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileUpLoadControl {
    private ExecutorService exec;
    /**
     * At most five items upload at once; further items wait in the pool's queue.
     */
    private static final int THREAD_POOL_SIZE = 5;
    /**
     * Maps task id to the live model; a second startTask with the same id replaces the earlier
     * entry.
     */
    private HashMap<String, UpLoadTaskModel> taskMap;


    private static FileUpLoadControl instance;


    private FileUpLoadControl() {
        exec = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        taskMap = new HashMap<>();
    }

    public static FileUpLoadControl getInstance() {
        if (instance == null) {
            synchronized (FileUpLoadControl.class) {
                instance = new FileUpLoadControl();
            }
        }
        return instance;
    }

    public void startTask(UpLoadTaskModel taskModel) {
        // Must happen before any broadcast, because the receiver drops events whose task id is not
        // in this map.
        taskMap.put(taskModel.getTaskId(), taskModel);
        if (taskModel.allTaskOver()) {
            // Sends the task-level finish state without queuing any thread.
            sendSuccessMessage(taskModel);
        } else {
            // The create broadcast goes out before the item threads are queued.
            taskCreate(taskModel);
            for (UpLoadTaskItemModel itemModel : taskModel.getList()) {
                // Null items and items already finished get no thread.
                if (itemModel != null && !itemModel.isUpLoadOver()) {
                    FileUpLoadApacheThread upLoadThread = new FileUpLoadApacheThread(itemModel);
                    exec.execute(upLoadThread);
                }
            }
        }
    }


    /**
     * Sums the on-disk sizes of unfinished items into taskTotalSize, which the receiver reads back
     * for create and progress callbacks. Example: unfinished files of 3000 and 2000 bytes plus a
     * finished one of 4000 give 5000; a missing file adds 0.
     */
    private void taskCreate(UpLoadTaskModel taskModel) {
        long totalSize = 0;
        for (int i = 0; i < taskModel.getList().size(); i++) {
            if (taskModel.getList().get(i) != null && !TextUtils.isEmpty(taskModel.getList().get(i).getNativePath()) && !taskModel.getList().get(i).isUpLoadOver()) {
                File file = new File(taskModel.getList().get(i).getNativePath());
                if (file.exists()) {
                    totalSize += file.length();
                }
            }
        }
        taskModel.taskTotalSize = totalSize;

        Intent intent = new Intent(DataApplication.getContext().getPackageName() + DataApplication.ACTION_FILE_UP_STATE);
        intent.setPackage(DataApplication.getContext().getPackageName());
        intent.putExtra(HandelFileControl.KEY_TASK_ID, taskModel.getTaskId());
        intent.putExtra(HandelFileControl.KEY_STATE, HandelFileControl.KEY_CREATE);
        DataApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Only the first message string is sent and further ones are ignored; with none, no message
     * extra is added.
     */
    public void sendFailedMessage(UpLoadTaskItemModel model, String... message) {
        Intent intent = new Intent(DataApplication.getContext().getPackageName() + DataApplication.ACTION_FILE_UP_STATE);
        intent.setPackage(DataApplication.getContext().getPackageName());
        intent.putExtra(HandelFileControl.KEY_STATE, HandelFileControl.KEY_FAIL);
        intent.putExtra(HandelFileControl.KEY_TASK_ID, model.getUpLoadTaskModel().getTaskId());
        if (message != null && message.length != 0) {
            intent.putExtra(HandelFileControl.KEY_FAIL_MESSAGE, message[0]);
        }
        DataApplication.getContext().sendBroadcast(intent);
    }

    public void sendUrlMessage(UpLoadTaskItemModel model, String url) {
        Intent intent = new Intent(DataApplication.getContext().getPackageName() + DataApplication.ACTION_FILE_UP_STATE);
        intent.setPackage(DataApplication.getContext().getPackageName());
        intent.putExtra(HandelFileControl.KEY_STATE, HandelFileControl.KEY_ITEM_URL);
        intent.putExtra(HandelFileControl.KEY_TASK_ID, model.getUpLoadTaskModel().getTaskId());
        intent.putExtra(HandelFileControl.KEY_ITEM_NATIVE_PATH, model.getNativePath());
        intent.putExtra(HandelFileControl.KEY_ITEM_URL, url);
        DataApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Requires model.response to be set, since its key, URLs, name and type are copied into the
     * extras alongside the native path.
     */
    public void sendSuccessMessage(UpLoadTaskItemModel model) {
        Intent intent = new Intent(DataApplication.getContext().getPackageName() + DataApplication.ACTION_FILE_UP_STATE);
        intent.setPackage(DataApplication.getContext().getPackageName());
        intent.putExtra(HandelFileControl.KEY_STATE, HandelFileControl.KEY_ITEM_FINISH);
        intent.putExtra(HandelFileControl.KEY_TASK_ID, model.getUpLoadTaskModel().getTaskId());
        intent.putExtra(HandelFileControl.KEY_ITEM_NATIVE_PATH, model.getNativePath());

        intent.putExtra(HandelFileControl.KEY_ITEM_OSS_KEY, model.response.getOssKey());
        intent.putExtra(HandelFileControl.KEY_ITEM_OSS_URL, model.response.getOssUrl());
        intent.putExtra(HandelFileControl.KEY_ITEM_FILE_NAME, model.response.getFileName());
        intent.putExtra(HandelFileControl.KEY_ITEM_FILE_TYPE, model.response.getFileType());
        intent.putExtra(HandelFileControl.KEY_ITEM_FILE_URL, model.response.getFileUrl());

        DataApplication.getContext().sendBroadcast(intent);
    }


    /**
     * Uses the same finish state as an item but carries no item extras, so the receiver counts one
     * more finished item and its item callbacks get null values.
     */
    public void sendSuccessMessage(UpLoadTaskModel taskModel) {
        Intent intent = new Intent(DataApplication.getContext().getPackageName() + DataApplication.ACTION_FILE_UP_STATE);
        intent.setPackage(DataApplication.getContext().getPackageName());
        intent.putExtra(HandelFileControl.KEY_STATE, HandelFileControl.KEY_ITEM_FINISH);
        intent.putExtra(HandelFileControl.KEY_TASK_ID, taskModel.getTaskId());
        DataApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, UpLoadTaskModel> getTaskMap() {
        return taskMap;
    }
}
