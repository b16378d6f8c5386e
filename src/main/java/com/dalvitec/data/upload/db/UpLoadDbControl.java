/*
 * Persists upload tasks and their per-file items through LitePal's DataSupport and hands back a
 * task model ready for upload. getUpLoadTaskModel finds or creates the task row for a task id. It
 * then stores one item row per file, keyed by task row id and native path, and leaves rows already
 * marked finished unchanged, so a repeated request with the same id resumes rather than
 * duplicates. deleteFileByTaskId uses the same lookups to remove the local files named by a task's
 * items.
 */
package com.dalvitec.data.upload.db;

import android.text.TextUtils;

import com.dalvitec.data.upload.fileProtocol.IFileProtocol;
import com.dalvitec.data.utils.ModelParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class UpLoadDbControl {
    private static UpLoadDbControl instance;

    private UpLoadDbControl() {

    }

    /**
     * Lazily creates the shared instance; getUpLoadTaskModel is static and needs none.
     */
    public static UpLoadDbControl getInstance() {
        if (instance == null) {
            synchronized (UpLoadDbControl.class) {
                instance = new UpLoadDbControl();
            }
        }
        return instance;
    }

    /**
     * The url is stored as given, so callers pass it already complete. A null list only fetches or
     * creates the task row.
     */
    public static UpLoadTaskModel getUpLoadTaskModel(String url, String taskId, List<IFileProtocol> list) {
        // findLast picks the newest row when several share the same task id.
        UpLoadTaskModel upLoadTaskModel = DataSupport.where("taskId=?", taskId)
                .findLast(UpLoadTaskModel.class);
        if (upLoadTaskModel == null) {
            upLoadTaskModel = new UpLoadTaskModel();
            upLoadTaskModel.setUpLoadUrl(url);
            upLoadTaskModel.setTaskId(taskId);
            upLoadTaskModel.save();
        }
        if (list != null) {
            for (IFileProtocol fileProtocol : list) {
                // An item is identified by the pair of task row id and native path, so the same
                // file listed twice under one task maps to a single row.
                UpLoadTaskItemModel upLoadTaskItemModel = DataSupport.where("upLoadTaskModel_id=? and nativePath=?", upLoadTaskModel.getId() + "", fileProtocol.getFileNativePath())
                        .findLast(UpLoadTaskItemModel.class);
                if (upLoadTaskItemModel == null) {
                    upLoadTaskItemModel = new UpLoadTaskItemModel();
                }
                // A finished item keeps its stored data. Unfinished or new items are refreshed
                // from the protocol, including its JSON form in modelData, and saved.
                if (!upLoadTaskItemModel.isUpLoadOver()) {
                    upLoadTaskItemModel.setUpLoadTaskModel(upLoadTaskModel);
                    upLoadTaskItemModel.setFileName(fileProtocol.getFileName());
                    upLoadTaskItemModel.setFileType(fileProtocol.getFileType());
                    upLoadTaskItemModel.setNativePath(fileProtocol.getFileNativePath());
                    upLoadTaskItemModel.setModelData(ModelParser.instance().toJson(fileProtocol));
                    upLoadTaskItemModel.save();
                }
            }
        }
        // Guarantees callers a non-null list to iterate.
        if (upLoadTaskModel.getList() == null) {
            upLoadTaskModel.setList(new ArrayList<UpLoadTaskItemModel>());
        }
        return upLoadTaskModel;
    }

    /**
     * Only deletes files on disk; the task and item rows stay. An empty id, an unknown task or
     * paths that no longer exist are silent no-ops.
     */
    public void deleteFileByTaskId(String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            UpLoadTaskModel upLoadTaskModel = DataSupport.where("taskId=?", taskId)
                    .findLast(UpLoadTaskModel.class);
            if (upLoadTaskModel != null) {
                List<UpLoadTaskItemModel> aboutList = DataSupport.where("upLoadTaskModel_id=?", upLoadTaskModel.getId() + "")
                        .find(UpLoadTaskItemModel.class);
                if (aboutList != null && aboutList.size() != 0) {
                    for (UpLoadTaskItemModel itemModel : aboutList) {
                        if (itemModel != null && !TextUtils.isEmpty(itemModel.getNativePath())) {
                            File file = new File(itemModel.getNativePath());
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        }
    }
}
