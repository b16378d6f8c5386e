/*
 * Dispatches network and database work. A TaskModel is registered under a code, and startTask
 * filters it and then runs a NetLibrary or DBLibrary job on a shared pool. Those jobs call
 * finishData with their source. finishData then either chains a database update after a network
 * load, or marks the task finished and sends a local broadcast carrying the code. The registry,
 * the per-name timestamps and the reminder time are shared state; only registration, code issuing
 * and startTask are synchronized.
 */
package com.dalvitec.data.library.control;

import android.content.Intent;
import android.util.SparseArray;

import com.dalvitec.data.R;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.common.info.BaseClientInfo;
import com.dalvitec.data.library.db.DBLibrary;
import com.dalvitec.data.library.db.DbStyle;
import com.dalvitec.data.library.net.NetLibrary;
import com.dalvitec.data.utils.DataLog;
import com.dalvitec.data.utils.PhoneMessage;
import com.dalvitec.data.utils.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 所有网络请求或数据库请求的调度者
 */
public class DataControl implements IDataListener {

    //无网络提示的最小间隔
    private static final long DIFF_TIME=60*1000;
    //定义线程池
    private ExecutorService exec;
    //无网络的提示效果每分钟一次
    private long lastRemindNoNetTime;
    //url请求标记容器
    private Map<String, Long> urlNote ;
    //注册码
    private int registeredCode;
    //请求注册容器
    private SparseArray<TaskModel> registeredArray;

    private static DataControl dataControl;

    private DataControl(){
        // One pool of five threads serves both network and database jobs, so at most five run at
        // once and the rest wait in the queue.
        exec = Executors.newFixedThreadPool(5);
        urlNote= new HashMap<>();
    }

    /**
     * 设置服务器的地址
     * @param url
     */
    public void init(String url){
        BaseClientInfo.getInstance().setUrl(url);
    }

    public static DataControl getInstance(){
        if (dataControl == null) {
            dataControl = new DataControl();
        }
        return dataControl;
    }

    public synchronized int checkRegisteredCode() {
        // The post-increment hands out the current value, so codes run 0, 1, 2 and so on;
        // synchronized keeps two callers from getting the same code.
        return registeredCode++;
    }

    public synchronized void registeredRequest(TaskModel taskModel) {
        if (registeredArray == null) {
            registeredArray = new SparseArray<TaskModel>();
        }
        // Keyed by the task's own code; registering a second task with the same code replaces the
        // first.
        registeredArray.put(taskModel.getRegisteredCode(), taskModel);
    }

    public synchronized void startTask(int registeredCode) {
        if (registeredArray != null && registeredArray.indexOfKey(registeredCode) >= 0) {
            TaskModel taskModel = registeredArray.get(registeredCode);
            if (taskModel != null) {
                //检查是否应该进行数据刷新
                if(checkFilterTask(taskModel)){
                    // A filtered task is only marked finished and no broadcast is sent, so its
                    // listener gets neither onSuccess nor onFail.
                    taskModel.setIsFinish(true);
                    DataLog.e(taskModel.getIName(),"任务被过滤");
                }else{
                    //测试数据直接强行使用
                    if (taskModel.getTestData() != null || PhoneMessage.getInstance().isNetworkAvailable()){
                        startNet(taskModel.getRegisteredCode());
                    } else {
                        // Shows the reminder at most once per DIFF_TIME, e.g. a toast at 0 s
                        // suppresses one for an offline task started at 30 s, and the next toast
                        // is allowed at 60 s. The wording depends on whether a local database can
                        // answer instead.
                        if(System.currentTimeMillis()-lastRemindNoNetTime>=DIFF_TIME) {
                            lastRemindNoNetTime=System.currentTimeMillis();
                            if(taskModel.getBaseDb()==null){
                                Toast.show(DataApplication.getContext().getString(R.string.dataNoNetNoDb));
                            }else{
                                Toast.show(DataApplication.getContext().getString(R.string.dataNoNetHaveDb));
                            }
                        }
                        if(taskModel.getBaseDb()!=null) {
                            startDb(registeredCode, DbStyle.QUERY);
                        }else{
                            // With no network and no database, the task ends here without a
                            // broadcast.
                            taskModel.setIsFinish(true);
                        }
                    }
                }
            }
        } else {
            DataLog.e("DataControl", "No the registered request ,please check your code !");
        }
    }

    /**
     * 开启网络请求
     *
     * @param registeredCode
     */
    private void startNet(int registeredCode) {
        NetLibrary lib = new NetLibrary(registeredCode);
        lib.setListener(this);
        // Runs the dialog check before the job is queued; finishData runs it again when the task
        // ends.
        ViewControl.getInstance().sendCheckDialogMessage();
        exec.execute(lib);
    }

    /**
     * 获取注册的请求
     *
     * @param registeredCode
     * @return
     */
    public TaskModel checkControl(int registeredCode) {
        if (registeredArray == null) {
            return null;
        }
        return registeredArray.get(registeredCode);
    }

    /**
     * 开始数据库操作
     *
     * @param registeredCode
     * @param style
     */
    private void startDb(int registeredCode, DbStyle style) {
        DBLibrary lib = new DBLibrary(registeredCode, style);
        lib.setListener(this);
        exec.execute(lib);
    }

    /**
     * 数据请求完毕之后的回调
     *
     * @param registeredCode
     * @param fromWhere
     */
    @Override
    public void finishData(int registeredCode, String fromWhere) {
        TaskModel controlModel = registeredArray.get(registeredCode);
        switch (fromWhere) {
            case "FROM_NET":
                if (controlModel.getBaseDb() == null) {
                    controlModel.setIsFinish(true);
                    sendFinishBroadcastAction(registeredCode);
                } else {
                    // After a network load, a task that has a database goes on to an UP_DATA job
                    // and returns without the dialog check; that job's FROM_DB callback later
                    // marks the task finished and broadcasts.
                    startDb(registeredCode, DbStyle.UP_DATA);
                    return;
                }
                break;
            case "FROM_DB":
                controlModel.setIsFinish(true);
                sendFinishBroadcastAction(registeredCode);
                break;
            default:
                break;
        }
        ViewControl.getInstance().sendCheckDialogMessage();
    }

    private void sendFinishBroadcastAction(int registeredCode) {
        // HandleControl.onReceive reads the code back under the same dataOne key and uses it to
        // look the task up.
        String action = DataApplication.getContext().getPackageName() + DataApplication.ACTION_HANDLE_DATA_BACK;
        Intent intent = new Intent(action);
        intent.putExtra(DataApplication.getContext().getString(R.string.dataOne), registeredCode);
        DataApplication.sendLocalBroadcast(intent);
    }

    /**
     * url访问的过滤器
     * @param controlModel
     * @return
     */
    private boolean checkFilterTask(TaskModel controlModel){
        //缺少请求、请求路径或者请求监听的情况直接过滤
        if(controlModel==null){
            //基本不可能
            return true;
        }
        if(controlModel.getiDataBackListener()==null){
            //基本不可能
            return true;
        }
        if(registeredArray==null){
            //基本不可能
            return true;
        }
        if(controlModel.getIName()==null){
            //基本不可能
            return true;
        }
        //同一个任务在同一个时间只能进行一次，除非这次任务已经结束
        for (int i=0;i<registeredArray.size();i++) {
            // Slots emptied by clearDataForMemory hold null and are skipped here.
            TaskModel otherModel=registeredArray.valueAt(i);
            if(otherModel==null){
                continue;
            }
            if(otherModel.getIName()==null){
                continue;
            }
            if(otherModel.getiDataBackListener()==null){
                continue;
            }
            if(controlModel.getRegisteredCode()==otherModel.getRegisteredCode()){
                continue;
            }
            // A duplicate is another registered, unfinished task with an equal name and the very
            // same listener instance; a different listener on the same URL is not blocked.
            if(controlModel.getIName().equals(otherModel.getIName())&& controlModel.getiDataBackListener()==otherModel.getiDataBackListener() && !otherModel.isFinish()){
                //任务正在进行,不开启新的任务
                return true;
            }
        }
        //同一接口两次请求的间隔必须大于200毫秒
        if(urlNote.get(controlModel.getIName())==null){
            urlNote.put(controlModel.getIName(),System.currentTimeMillis());
            return false;
        }else{
            // The name's timestamp is refreshed even when a call is blocked, so calls at 0, 150
            // and 300 ms give pass, block, block, because each gap is measured from the previous
            // attempt.
            if((System.currentTimeMillis()-urlNote.get(controlModel.getIName()))>200){
                urlNote.put(controlModel.getIName(),System.currentTimeMillis());
                return false;
            }else{
                DataLog.e(getClass().getName(),"服务端防护");
                urlNote.put(controlModel.getIName(),System.currentTimeMillis());
                return true;
            }
        }
    }

    /**
     * 获取注册信息
     *
     * @return
     */
    public SparseArray<TaskModel> getRegisteredArray() {
        return registeredArray;
    }

    /**
     * 清空已完成的请求缓存
     */
    public void clearDataForMemory() {
        //只清空完成的请求缓存
        if (registeredArray != null) {
            for(int i=0;i<registeredArray.size();i++){
                TaskModel model=registeredArray.valueAt(i);
                if(model!=null && model.isFinish()){
                    // Clears the value but keeps the key, so checkControl then returns null for
                    // that code, and startTask finds the key but does nothing.
                    registeredArray.setValueAt(i,null);
                }
            }
        }
    }

    /**
     * 停止线程池的活动
     */
    public void closeThreadPool() {
        if (null != exec) {
            if (!exec.isShutdown()) {
                // shutdown lets queued jobs finish. The pool is never recreated, so a later
                // startNet or startDb gets a RejectedExecutionException from execute.
                exec.shutdown();
            }
        }
    }

}
