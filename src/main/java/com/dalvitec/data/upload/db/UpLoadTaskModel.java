package com.dalvitec.data.upload.db;

import com.dalvitec.data.upload.fileProtocol.IUpLoadListener;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 上传任务，按taskId保存；运行时状态不入库
 */
public class UpLoadTaskModel extends DataSupport {
    private long id;
    private String taskId;
    private String upLoadUrl;
    private String baseCommonData;
    private transient List<UpLoadTaskItemModel> list;
    // Items already over when the list was loaded, and items ended in this run.
    private transient int overAtLoad;
    private transient int overItemCount;
    public transient IUpLoadListener listener;
    public transient long taskTotalSize;
    public transient long taskCurrentSize;

    public long getId() {
        return id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUpLoadUrl() {
        return upLoadUrl;
    }

    public void setUpLoadUrl(String upLoadUrl) {
        this.upLoadUrl = upLoadUrl;
    }

    public String getBaseCommonData() {
        return baseCommonData;
    }

    public void setBaseCommonData(String baseCommonData) {
        this.baseCommonData = baseCommonData;
    }

    /**
     * The items saved for this task, loaded once; each points at this object, so the upload
     * threads update the task that the receiver reports.
     */
    public List<UpLoadTaskItemModel> getList() {
        if (list == null && id > 0) {
            list = DataSupport.where("upLoadTaskModel_id = ?", String.valueOf(id)).find(UpLoadTaskItemModel.class);
            for (UpLoadTaskItemModel item : list) {
                item.setUpLoadTaskModel(this);
                if (item.isUpLoadOver()) {
                    overAtLoad++;
                }
            }
        }
        return list;
    }

    public void setList(List<UpLoadTaskItemModel> list) {
        this.list = list;
    }

    public int getOverItemCount() {
        return overItemCount;
    }

    public void setOverItemCount(int overItemCount) {
        this.overItemCount = overItemCount;
    }

    /**
     * True once every item is over: finished before this run, or ended (done or failed) in it.
     */
    public boolean allTaskOver() {
        return overAtLoad + overItemCount >= getList().size();
    }
}
