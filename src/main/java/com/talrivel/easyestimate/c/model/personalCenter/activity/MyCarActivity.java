/*
 * Lists the user's cars, lets the user add one through AddCarActivity, and deletes one after
 * confirmation in a dialog. The car list is fetched with a plain BaseRequest; onSuccess replaces
 * the shared list with the returned cars and refreshes the adapter. A delete starts in the
 * adapter's onClick callback with DELETA_TAG, which stores the car id and row position and opens
 * the dialog. The dialog's delete button then sends a DeleteCarRequest, and a successful reply
 * removes the stored row. Returning from AddCarActivity with result code 1 reloads the list.
 */
package com.talrivel.easyestimate.c.model.personalCenter.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.bean.VehicalInfo;
import com.talrivel.easyestimate.c.model.personalCenter.adapter.MyCarAdapter;
import com.talrivel.easyestimate.c.model.personalCenter.listener.OnClickListener;
import com.talrivel.easyestimate.c.model.personalCenter.request.DeleteCarRequest;
import com.talrivel.easyestimate.c.model.personalCenter.response.MyCarResponse;
import com.ui.uiframework.listener.OnTitleClickListener;
import com.ui.uiframework.ui.CustomTitle;

import java.util.ArrayList;
import java.util.List;

public class MyCarActivity extends BaseActivity implements OnTitleClickListener,View.OnClickListener,OnClickListener {

    private CustomTitle title;
    private ListView listview;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<VehicalInfo> list = new ArrayList<>();
    private MyCarAdapter adapter;
    private Button add;

    private String url = "user/listUserCar";
    private String delete_url = "user/delCarInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycar);
        // initView must run first, because it assigns title, which the next three lines use.
        initView();
        title.addMiddleStr("我的车辆");
        title.setTitleListener(this);
        title.addLeftImg(R.drawable.back_icon, R.id.back);

        // First fetch of the car list; its reply is handled in onSuccess.
        getData();
    }

    private void initView() {
        title = (CustomTitle) findViewById(R.id.title);
        listview = (ListView) findViewById(R.id.listview);
        add = (Button) findViewById(R.id.add);

        add.setOnClickListener(this);

        listview = (ListView) findViewById(R.id.listview);
    }

    private void getData() {
        request(url,new BaseRequest(),MyCarResponse.class);
    }

    /**
     * Creates the adapter on the first reply and wires this activity as its row listener; later
     * calls only notify, since the adapter already holds the list reference.
     */
    private void setAdapter() {
        if(adapter == null){
            adapter = new MyCarAdapter(this,list, true);
            adapter.setLisetner(this);
            listview.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void TitleClickListener(ViewGroup parent, View titleRoot) {
        switch (titleRoot.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                Intent addIntent = new Intent(MyCarActivity.this, AddCarActivity.class);
                startActivityForResult(addIntent, 0);
                break;
            // R.id.delete and R.id.cancel are buttons inside the delete dialog, whose click
            // listener is this activity (see createDialog).
            case R.id.delete:
                // Uses the id stored by the last DELETA_TAG callback; the dialog stays open until
                // the delete reply succeeds.
                delete(deleteInfo);
                break;
            case R.id.cancel:
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
        super.onSuccess(baseRequest, baseResponse);
        // The list reply is matched by response type and the delete reply by request type, because
        // delete is sent with plain BaseResponse as its response class.
        if (baseResponse instanceof MyCarResponse) {
            MyCarResponse response = (MyCarResponse)baseResponse;
            List<VehicalInfo> vehicalInfo = response.getVehicalInfo();
            list.clear();
            list.addAll(vehicalInfo);
            setAdapter();
        } else if(baseRequest instanceof DeleteCarRequest){
            // An empty list has no row to remove, so the reply is ignored and the dialog stays
            // open.
            if(list == null || list.size() <= 0){
                return;
            }
            // Removes the row at the position stored when the delete was chosen; remove(int) is
            // used because mPosition is an int. Example: deleting the third car stored mPosition
            // 2, so this calls list.remove(2).
            list.remove(mPosition);
            setAdapter();
            if(deleteDialog != null){
                deleteDialog.dismiss();
            }
        }
    }

    public static final int DELETA_TAG = 0;
    private int mPosition;
    private String deleteInfo = "";
    @Override
    public void onClick(int postion, String info, int tag) {
        switch (tag){
            //删除
            case DELETA_TAG:
                deleteInfo = info;
                mPosition = postion;
                createDialog();
                break;
        }
    }

    private AlertDialog deleteDialog;
    private void createDialog() {
        // The dialog is built and its two buttons wired only once; later deletes reuse it and just
        // show it again, and the buttons read the newly stored id and position at click time.
        if(deleteDialog == null){
            deleteDialog = new AlertDialog.Builder(this).create();
            deleteDialog.show();
            deleteDialog.getWindow().setContentView(R.layout.alert_car_delete);
            deleteDialog.getWindow().findViewById(R.id.delete).setOnClickListener(this);
            deleteDialog.getWindow().findViewById(R.id.cancel).setOnClickListener(this);
        }else{
            deleteDialog.show();
        }
    }

    public void delete(String id) {
        DeleteCarRequest deleteCarRequest = new DeleteCarRequest();
        deleteCarRequest.setCarInfoId(id);
        request(delete_url,deleteCarRequest,BaseResponse.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 reloads the list; requestCode is not checked, and any other result
        // leaves the list unchanged.
        switch (resultCode){
            case 1:
                getData();
                break;
        }
    }
}
