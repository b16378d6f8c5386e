/*
 * Lets the user look up vehicle models and returns the chosen one to the caller. On start it
 * requests a listing with type "1" and an empty model, or, when a "searchText" extra is present,
 * fills the field and searches it with type "2"; searches typed later also use type "2". Each
 * reply replaces vehicalModelList and the list's adapter, and tapping a row sends that VehicalInfo
 * back under "info" with result code 1 and finishes. A text watcher sets isSearch, which makes the
 * search button either search or close the screen.
 */
package com.talrivel.easyestimate.c.model.personalCenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.bean.VehicalInfo;
import com.talrivel.easyestimate.c.model.personalCenter.adapter.SearchCarAdapter;
import com.talrivel.easyestimate.c.model.personalCenter.request.SearchCarRequest;
import com.talrivel.easyestimate.c.model.personalCenter.response.SearchCarResponse;

import java.util.List;

public class SearchCarActivity extends BaseActivity implements View.OnClickListener {
    private String url = "service/queryVehicalModel";
    private TextView search;
    private TextView historyText;
    private EditText searchText;
    private ListView listview;
    /**
     * True while the field holds non-blank text; it switches the search button between searching
     * and closing the screen.
     */
    private boolean isSearch;
    private String TAG = "SearchCarActivity";
    private List<VehicalInfo> vehicalModelList;
    /**
     * Type of the latest request, set before getData so onSuccess can tell a text search ("2")
     * from the initial listing ("1").
     */
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_car);
        String s= getIntent().getStringExtra("searchText");
        initView();
        setListener();
        if (!TextUtils.isEmpty(s)) {
            // Setting the text fires the watcher, so isSearch is already true and the button reads
            // 搜索 before the first search is sent.
            searchText.setText(s);
            type = "2";
            getData(s,"2");
        } else {
            type = "1";
            getData("","1");
        }

    }

    private void setListener() {
        searchText.setOnClickListener(this);
        search.setOnClickListener(this);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, turning the button into 取消.
                String trim = s.toString().trim();
                if(!TextUtils.isEmpty(trim)){
                    isSearch=true;
                    search.setText("搜索");
                }else{
                    isSearch=false;
                    search.setText("取消");
                }
            }
        });
    }


    private void initView() {
        search = (TextView) findViewById(R.id.search);
        historyText = (TextView) findViewById(R.id.historyText);
        searchText = (EditText) findViewById(R.id.searchText);
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before any reply arrives are ignored; position indexes straight into the
                // list the current adapter was built from.
                if(vehicalModelList!=null&&vehicalModelList.size()>0){
                    VehicalInfo vehicalInfo = vehicalModelList.get(position);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info",vehicalInfo);
                    intent.putExtras(bundle);
                    // Result code 1 with the VehicalInfo under "info" is what the caller receives.
                    setResult(1,intent);
                    finish();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                if (isSearch) {
                    String trim = searchText.getText().toString().trim();
                    if (TextUtils.isEmpty(trim)) {
                        Toast.makeText(this, "请输入需要搜索的车辆", Toast.LENGTH_SHORT).show();
                    } else {
                        type = "2";
                        getData(trim,"2");
                    }
                } else {
                    // With an empty field the button acts as cancel and closes without a result.
                    finish();
                }
                break;
        }
    }

    /**
     * The type parameter is only sent with the request; callers update the type field themselves
     * before calling.
     */
    public void getData(String vehicalModel, String type) {
        SearchCarRequest searchCarRequest = new SearchCarRequest();
        searchCarRequest.setType(type);
        searchCarRequest.setVehicalModel(vehicalModel);
        request(url, searchCarRequest, SearchCarResponse.class);
    }

    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
        super.onSuccess(baseRequest, baseResponse);
        if (baseResponse instanceof SearchCarResponse) {
            SearchCarResponse searchCarResponse = (SearchCarResponse) baseResponse;
            vehicalModelList = searchCarResponse.getVehicalModelList();
            SearchCarAdapter searchCarAdapter = new SearchCarAdapter(SearchCarActivity.this, vehicalModelList);
            listview.setAdapter(searchCarAdapter);
            // Only text searches hide historyText; the initial listing leaves it visible.
            if(type.equals("2")){
                historyText.setVisibility(View.GONE);
            }
        }
    }
}
