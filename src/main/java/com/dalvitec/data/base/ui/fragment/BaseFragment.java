/*
 * Fragment version of the activity request helpers. Each overload forwards to the HandleControl
 * singleton with this fragment as the result listener and null for any omitted argument. onSuccess
 * and onFail are empty hooks for subclasses.
 */
package com.dalvitec.data.base.ui.fragment;

import android.support.v4.app.Fragment;

import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.library.control.HandleControl;
import com.dalvitec.data.library.control.IDataBackListener;
import com.dalvitec.data.library.model.BaseDb;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

public class BaseFragment extends Fragment implements IDataBackListener {


    /**
     * The arguments keep the same order as the activity overloads: name, request, response class,
     * db, listener, loading style, test data. There is no overload taking a loading style without
     * a db.
     */
    public void request(String iName, BaseRequest baseRequest, Class<? extends BaseResponse> responseClazz) {
        HandleControl.getInstance().sendRequest(iName, baseRequest, responseClazz, null, this, null, null);
    }

    public void request(String iName, BaseRequest baseRequest, Class<? extends BaseResponse> responseClazz, String testData) {
        HandleControl.getInstance().sendRequest(iName, baseRequest, responseClazz, null, this, null, testData);
    }

    public void request(String iName, BaseRequest baseRequest, Class<? extends BaseResponse> responseClazz, BaseDb baseDb) {
        HandleControl.getInstance().sendRequest(iName, baseRequest, responseClazz, baseDb, this, null, null);
    }

    public void request(String iName, BaseRequest baseRequest, Class<? extends BaseResponse> responseClazz, BaseDb baseDb, LoadingStyle loadingStyle) {
        HandleControl.getInstance().sendRequest(iName, baseRequest, responseClazz, baseDb, this, loadingStyle, null);
    }

    public void request(String iName, BaseRequest baseRequest, Class<? extends BaseResponse> responseClazz, BaseDb baseDb, LoadingStyle loadingStyle, String testData) {
        HandleControl.getInstance().sendRequest(iName, baseRequest, responseClazz, baseDb, this, loadingStyle, testData);
    }

    /**
     * Receives the original request object together with the response, which lets a subclass match
     * results to the calls that produced them.
     */
    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {

    }

    @Override
    public void onFail(BaseRequest baseRequest) {

    }
}
