/*
 * Collects up to nine photos and a vehicle model for an estimate, uploads the photos, then submits
 * the estimate and offers a chat about it. Photos arrive two ways: from the custom camera as file
 * paths through onActivityResult, or from the album screens as URI strings broadcast through the
 * RegisterUtils observer registry into onChange. Both paths append UploadInfo entries to
 * uploadList, which the grid adapter was built on, so every change ends in setAdapterNotify.
 * Submit runs FileUploadDialog over that list, and its completion calls saveAssess. A successful
 * save response stores the request number and opens the contact dialog that launches ChatActivity.
 */
package com.talrivel.easyestimate.c.model.assess.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.dialog.FileUploadDialog;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.app.YiPingGuApp;
import com.talrivel.easyestimate.c.bean.CameraParameter;
import com.talrivel.easyestimate.c.bean.PhotoSize;
import com.talrivel.easyestimate.c.bean.UploadInfo;
import com.talrivel.easyestimate.c.bean.VehicalInfo;
import com.talrivel.easyestimate.c.huanxin.ChatActivity;
import com.talrivel.easyestimate.c.model.assess.adapter.PhotoUploadAdapter;
import com.talrivel.easyestimate.c.model.assess.listener.OnPhotoClickListener;
import com.talrivel.easyestimate.c.model.assess.observable.Flag;
import com.talrivel.easyestimate.c.model.assess.observable.RegisterUtils;
import com.talrivel.easyestimate.c.model.assess.observable.UploadObserver;
import com.talrivel.easyestimate.c.model.assess.request.SaveAssessRequest;
import com.talrivel.easyestimate.c.model.assess.response.SaveAssessResponse;
import com.talrivel.easyestimate.c.model.assess.ui.MyGridview;
import com.talrivel.easyestimate.c.model.assess.utils.ImageUtils;
import com.talrivel.easyestimate.c.model.assess.utils.PopupWUtils;
import com.talrivel.easyestimate.c.model.personalCenter.activity.SearchCarActivity;
import com.talrivel.easyestimate.c.utils.LocationUtils;
import com.ui.uiframework.listener.OnTitleClickListener;
import com.ui.uiframework.ui.CustomTitle;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 我的易评估界面
 */
public class MyAssessActivity extends BaseActivity implements OnPhotoClickListener,View.OnClickListener,UploadObserver, OnTitleClickListener{

    private String TAG = "MyAssessActivity";
    private ImageView search;
    private MyGridview gridView;
    private CustomTitle title;
    private PopupWindow pw;
    private PhotoUploadAdapter adapter;
    private Button submit;
    private TextView photograph;
    private TextView byAlbum;
    private TextView cancel;
    /**
     * List the adapter was created with; entries are added and removed in place so a refresh picks
     * them up, and its size sets how many more photos the camera or album may return (nine minus
     * the size).
     */
    private List<UploadInfo> uploadList = new ArrayList<>();
    private LocationUtils utils;
    private String upload_url = "service/uploadResources";
    private String url = "service/originateEstimate";
    private int photoNum;
    private AlertDialog gpsDialog;
    private TextView searchText;
    private EditText note;
    /**
     * Vehicle last picked in SearchCarActivity; its detailed specs are sent only while the model
     * text still matches it.
     */
    private VehicalInfo info;
    /**
     * Random UUID with the hyphens stripped, leaving 32 hex characters, made once per screen; it
     * is stamped on every UploadInfo, given to the upload dialog, sent in the save request and
     * passed to chat, tying them together.
     */
    private String requestId;
    private String requestNo;
    private AlertDialog myDialog;
    /**
     * Becomes true only after the save succeeds; from then on Submit just reopens the contact
     * dialog instead of uploading and saving again.
     */
    private boolean requestOk;
    /**
     * Popup content, inflated on the first add tap and kept, so its three buttons are wired only
     * once.
     */
    private View inflate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myassess);
        // Registered here and unregistered in onDestroy; while registered, photos picked in the
        // album screens arrive in onChange.
        RegisterUtils.getInstance().registerObserver(this);
        initView();
        setListener();
        // The id exists before any photo can be added, so every UploadInfo built later carries it.
        UUID uuid = UUID.randomUUID();
        requestId=uuid.toString().replaceAll("-","");
    }


    private void initView() {
        search = (ImageView) findViewById(R.id.search);
        gridView = (MyGridview) findViewById(R.id.gridView);
        title = (CustomTitle) findViewById(R.id.title);
        submit = (Button) findViewById(R.id.submit);
        searchText = (TextView) findViewById(R.id.searchText);
        note = (EditText) findViewById(R.id.note);
        title.addMiddleStr("我的易评估");
        title.addLeftImg(R.drawable.back_icon, R.id.back);
        title.setTitleListener(this);
        // Creates the adapter over uploadList; this must run before the next line, which would
        // otherwise find the adapter null.
        setAdapterNotify();
        adapter.setPhotoListener(this);
    }

    private void setListener() {
        submit.setOnClickListener(this);
        searchText.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    /**
     * gridView点击事件
     *
     * @param position
     * @param tag 0 删除, 1 添加, 2 查看
     */
    @Override
    public void onPhotoClick(int position, int tag) {
        // Tag 1 shows the camera/album popup, 0 removes the tapped photo, 2 opens the full-screen
        // viewer at that index.
        switch (tag) {
            case 1:
                if (inflate == null) {
                    inflate = LayoutInflater.from(MyAssessActivity.this).inflate(R.layout.dialog_photo, null);
                    photograph = (TextView) inflate.findViewById(R.id.photograph);
                    byAlbum = (TextView) inflate.findViewById(R.id.album);
                    cancel = (TextView) inflate.findViewById(R.id.cancel);
                    photograph.setOnClickListener(this);
                    byAlbum.setOnClickListener(this);
                    cancel.setOnClickListener(this);
                }
                // The popup is built once and shown again on later taps, anchored to the bottom of
                // the window.
                if (pw == null) {
                    pw = PopupWUtils.createPW(inflate);
                    pw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    pw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                break;
            case 0:
                // The size check skips removal on an empty list; position must still be a valid
                // index into uploadList.
                if (uploadList != null && uploadList.size() > 0) {
                    uploadList.remove(position);
                    setAdapterNotify();
                }
                break;
            case 2:
                Intent intent = new Intent(MyAssessActivity.this, ImageViewActivity.class);
                Bundle bundle = new Bundle();
                // The whole list goes to the viewer so it can show every photo, starting at the
                // tapped position.
                bundle.putSerializable("list", (Serializable) uploadList);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.cancel:
                if (pw != null) {
                    pw.dismiss();
                }
                break;
            case R.id.photograph:
                //跳转自定义相机
                intent = new Intent(MyAssessActivity.this, CustomCameraActivity.class);
                Bundle bundle = new Bundle();
                CameraParameter parameter = new CameraParameter();
                // Camera shots are requested without a watermark at 1280x960.
                parameter.setWatermark(false);
                parameter.setPhotoSize(new PhotoSize(1280, 960));
                bundle.putSerializable("parameter", parameter);
                // Caps the camera at the free slots, e.g. with 3 photos already listed it may
                // return at most 6.
                bundle.putInt("maxNumber", 9 - uploadList.size());
                intent.putExtras(bundle);
                // Request code 1 routes the returned file paths to the first branch of
                // onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.album:
                //进入相册
                intent = new Intent(MyAssessActivity.this, PhotoAlbumActivity.class);
                intent.putExtra("maxNumber", 9 - uploadList.size());
                // The album flow is not started for a result; its picks come back through onChange
                // instead.
                startActivity(intent);
                break;
            case R.id.submit:
                // After a successful save the photos are not uploaded again; the user is only
                // offered the chat dialog.
                if(requestOk){
                    createDialog();
                }else {
                    // A vehicle model is required before any upload starts.
                    if (TextUtils.isEmpty(searchText.getText().toString().trim())) {
                        Toast.makeText(MyAssessActivity.this, "请填写品牌型号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (uploadList != null && uploadList.size() > 0) {
                        //进行图片上传
                        final FileUploadDialog dialog = new FileUploadDialog(this, upload_url, requestId, uploadList, null) {
                            // The estimate is saved only when the whole upload task reports it is
                            // over, so saveAssess always follows the photo upload.
                            @Override
                            public void onTaskOver(String taskId) {
                                super.onTaskOver(taskId);
                                Toast.makeText(MyAssessActivity.this, "图片上传成功", Toast.LENGTH_SHORT).show();
                                saveAssess();
                            }

                            @Override
                            public void onItemOver(String taskId, String nativePath) {
                                super.onItemOver(taskId, nativePath);

                            }

                            @Override
                            public void onTaskFail(String taskId, String message) {
                                super.onTaskFail(taskId, message);
                            }
                        };
                        dialog.closeShowMessage();
                        dialog.show();
                    } else {
                        Toast.makeText(MyAssessActivity.this, "没有可上传的图片", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.search:
                intent = new Intent(MyAssessActivity.this, SearchCarActivity.class);
                intent.putExtra("searchText", searchText.getText().toString().trim());
                // Request code 2 brings the chosen VehicalInfo back; the current text is passed
                // along to the search screen.
                startActivityForResult(intent, 2);
                break;
            // The connection and cancel2 buttons belong to the contact dialog built in
            // createDialog.
            case R.id.connection:
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                // The chat gets requestId and the requestNo from the save response, plus the model
                // text as it stands.
                intent = new Intent(MyAssessActivity.this, ChatActivity.class);
                intent.putExtra("requestId",requestId);
                intent.putExtra("requestNo",requestNo);
                intent.putExtra("model",searchText.getText().toString());
                startActivity(intent);
                break;
            case R.id.cancel2:
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is acted on; any other result code leaves the photo list and the
        // model untouched.
        if (resultCode == 1 && requestCode == 1) {
            if (data != null) {
                ArrayList<String> url = data.getStringArrayListExtra("url");
                if (url != null) {
                    UploadInfo uploadInfo;
                    // Each returned path becomes an UploadInfo of resource type "1" named after
                    // its file.
                    for (int x = 0; x < url.size(); x++) {
                        uploadInfo = new UploadInfo();
                        uploadInfo.setFilePath(url.get(x));
                        uploadInfo.setResourceType("1");
                        uploadInfo.setFileName(new File(url.get(x)).getName());
                        uploadInfo.setRequestId(requestId);
                        uploadList.add(uploadInfo);
                    }
                    setAdapterNotify();
                }
                // The popup is closed here because the camera was launched from it.
                pw.dismiss();
            }
        } else if (resultCode == 1 && requestCode == 2) {
            if (data != null) {
                // The selected vehicle comes back as the serializable "info" extra, and its model
                // fills the text field.
                info = (VehicalInfo) data.getExtras().getSerializable("info");
                searchText.setText(info.getModel());
            }
        }
    }

    @Override
    public void onChange(Flag flag, List<String> list) {
        addListData(list);
    }

    /**
     * Each entry is a URI string, resolved to a file path with ImageUtils.getRealFilePath and then
     * wrapped just like a camera photo; a null or empty list changes nothing and leaves the popup
     * open.
     */
    public void addListData(List<String> list) {
        if (list != null && list.size() > 0) {
            UploadInfo info;
            String s;
            Uri uri;
            String path;
            for (int x = 0; x < list.size(); x++) {
                info = new UploadInfo();
                s = list.get(x);
                uri = Uri.parse(s);
                path = ImageUtils.getRealFilePath(this, uri);
                info.setFilePath(path);
                info.setResourceType("1");
                info.setRequestId(requestId);
                info.setFileName(new File(path).getName());
                uploadList.add(info);
            }
            setAdapterNotify();
            // Dismisses the popup the album flow was opened from.
            pw.dismiss();
        }

    }

    /**
     * The first call binds a new adapter to uploadList; later calls only refresh it, which relies
     * on uploadList being changed in place and never replaced.
     */
    private void setAdapterNotify() {
        if (adapter == null) {
            adapter = new PhotoUploadAdapter(this, uploadList);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        RegisterUtils.getInstance().unregisterObserver(this);
    }



    @Override
    public void TitleClickListener(ViewGroup titleParent, View clickView) {
        switch (clickView.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    //保存评估信息
    private void saveAssess() {
        // Runs after the upload completes; the address falls back to "未知" when the app holds none.
        SaveAssessRequest request = new SaveAssessRequest();
        request.setRequestId(requestId);
        if(TextUtils.isEmpty(YiPingGuApp.getInstance().address)){
            request.setAddress("未知");
        }else {
            request.setAddress(YiPingGuApp.getInstance().address);
        }
        request.setVehicleModel(searchText.getText().toString());
        request.setRemark(note.getText().toString().trim());
        // Detailed specs are sent only when the field still shows the picked vehicle's model, e.g.
        // picking a model and then editing the text sends just the typed model.
        if (info != null && searchText.getText().toString().trim().equals(info.getModel().trim())) {
            request.setDimensions(info.getDimensions());
            request.setBodyStructure(info.getBodyStructure());
            request.setEngineType(info.getEngineType());
            request.setDriveType(info.getDriveType());
            request.setVehicalFuelConsumption(info.getVehicalFuelConsumption());
            request.setCompFuelConsumption(info.getCompFuelConsumption());
            request.setWarrantyPeriod(info.getWarrantyPeriod());
            request.setGearBox(info.getGearBox());
        }
        // The reply comes back through onSuccess or onFail, which tell it apart by type.
        request(url, request, SaveAssessResponse.class);
    }

    /**
     * The dialog is built once and reused. show() comes before setContentView because the dialog
     * installs its own layout when first shown, which would replace content set earlier.
     */
    private void createDialog() {
        if(myDialog == null) {
            myDialog = new AlertDialog.Builder(this).create();
            myDialog.show();
            myDialog.getWindow().setContentView(R.layout.activity_connection_dialog);
            myDialog.getWindow().findViewById(R.id.connection).setOnClickListener(this);
            myDialog.getWindow().findViewById(R.id.cancel2).setOnClickListener(this);
        } else {
            myDialog.show();
        }
    }

    @Override
    public void onSuccess(BaseRequest req, BaseResponse rsp) {
        super.onSuccess(req, rsp);
        if (rsp instanceof SaveAssessResponse) {
            // Refreshes the grid, keeps the server's request number for the chat, and switches
            // Submit to dialog-only mode.
            setAdapterNotify();
            requestNo = ((SaveAssessResponse) rsp).getRequestNo();
            requestOk=true;
            createDialog();
        }
    }
    @Override
    public void onFail(BaseRequest req) {
        super.onFail(req);
        // Only a failed save gets a toast here; other requests get no message from this method.
        if(req instanceof SaveAssessRequest){
            Toast.makeText(MyAssessActivity.this,"评估信息提交失败",Toast.LENGTH_SHORT).show();
        }
    }
}
