/*
 * Lets the user pick a vehicle and save it as one of their cars. Tapping the search field opens
 * SearchCarActivity for a result, and a returned VehicalInfo fills the field with its brand and
 * appears as a one-row list. Save copies that vehicle's fields into an AddCarRequest for
 * "user/addCarInfo". A successful reply returns result code 1 to the caller and closes the screen.
 * The picked vehicle held in info is the state shared between the result handler and save.
 */
package com.talrivel.easyestimate.c.model.personalCenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.bean.VehicalInfo;
import com.talrivel.easyestimate.c.model.personalCenter.adapter.MyCarAdapter;
import com.talrivel.easyestimate.c.model.personalCenter.listener.OnClickListener;
import com.talrivel.easyestimate.c.model.personalCenter.request.AddCarRequest;
import com.ui.uiframework.listener.OnTitleClickListener;
import com.ui.uiframework.ui.CustomTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加车型页面
 */
public class AddCarActivity extends BaseActivity implements OnClickListener,OnTitleClickListener,View.OnClickListener{
	/**
	 * Relative endpoint passed to request() when saving.
	 */
	private String url = "user/addCarInfo";
	/***
	 * 搜索时选择的车辆信息
	 */
	private VehicalInfo info;
	/***
	 * 搜索
	 */
	private ImageView search;
	/***
	 * 搜索输入框
	 */
	private TextView searchText;
	/**
	 * 显示页面
	 */
	private ListView listview;
	/***
	 * 设置页面的的公共的头部，包含后退按钮
	 */
	private CustomTitle title;
	/***
	 * 添加车型的保存按钮
	 */
	private Button save;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_car);
		initView();
		setListener();
	}
	
	private void initView() {
		//搜索词
		searchText = (TextView) findViewById(R.id.searchText);
		listview = (ListView) findViewById(R.id.listview);
		title = (CustomTitle) findViewById(R.id.title);
		save = (Button) findViewById(R.id.save);
		
		title.addMiddleStr("添加车辆");
		title.addLeftImg(R.drawable.back_icon, R.id.back);
	}
	
	private void setListener() {
		title.setTitleListener(this);
		searchText.setOnClickListener(this);
		save.setOnClickListener(this);
	}
	
	@Override
	public void onClick(int id, String carId, int flag) {
		
	}
	
	@Override
	public void TitleClickListener(ViewGroup headerBar, View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 with an Intent counts. The request code is not checked, so any child
		// that returns code 1 is read the same way. The extras must hold a VehicalInfo under
		// "info".
		if(resultCode ==1 && data !=null){
			List<VehicalInfo> list =new ArrayList<VehicalInfo>();
			 info = (VehicalInfo) data.getExtras().getSerializable("info");
			 searchText.setText(info.getBrand());
			list.add(info);
			// A new adapter holding a list of one replaces the old one, so a second pick shows
			// only the newest vehicle.
			MyCarAdapter adapter= new MyCarAdapter(this,list,false);
			adapter.setLisetner(this);
			listview.setAdapter(adapter);
		}
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.searchText:
			Intent intent = new Intent(this,SearchCarActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.save:
			save();
			break;
		default:
			break;
		}
	}
	/**
	 * 封装请求
	 */
	private void save() {
		// Until a vehicle has been picked, info is null and save does nothing, with no message.
		if(info!=null){
			AddCarRequest request =new AddCarRequest();
			//车型
			request.setVehicalModel(info.getModel());
			//长宽高
			request.setDimensions(info.getDimensions());
			//车体结构
			request.setBodyStructure(info.getBodyStructure());
			//"发动机类型"
			request.setEngineType(info.getEngineType());
			//驱动方式
			request.setDriveType(info.getDriveType());
			//车辆油耗
			request.setVehicalFuelConsumption(info.getVehicalFuelConsumption());
			//综合油耗
			request.setCompFuelConsumption(info.getCompFuelConsumption());
			//质保时间
			request.setWarrantyPeriod(info.getWarrantyPeriod());
			//变速箱
			request.setGearBox(info.getGearBox());
			// Only the vehicle's descriptive fields go into the request; the brand shown in the
			// search field is not among them.
			request(url, request, BaseResponse.class);
		}
		
	}
	
	@Override
	public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
		super.onSuccess(baseRequest, baseResponse);
		// Checking the request type means only the add-car reply sets result 1 and closes the
		// screen.
		if(baseRequest instanceof AddCarRequest){
			setResult(1);
			finish();
		}
	}
}
