/*
 * Sends a task's request as an encrypted form post and turns the reply into the task's response,
 * or builds the reply from test data instead. doPost serializes the request to JSON, encodes it
 * with Encryption and posts it as the "data" field. It then decodes the body and parses it into
 * the task's response class. Failures caught as Exception, including a response with an empty
 * result code, end in a BaseResponse that holds an ExceptionRule code and a localized message
 * rather than propagating to the caller.
 */
package com.dalvitec.data.library.net;

import android.text.TextUtils;

import com.dalvitec.data.R;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.library.control.TaskModel;
import com.dalvitec.data.library.exception.DataException;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.library.security.Encryption;
import com.dalvitec.data.utils.DataLog;
import com.dalvitec.data.utils.ModelParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求
 */
public class NetWork {

    //连接超时
    private static final int SOCKET_CONNECTION_TIMEOUT = 120000;
    /**
     * Both limits are 120000 ms, which is two minutes each for connecting and for waiting on
     * socket data.
     */
    private static final int HTTP_CONNECTION_TIMEOUT = 120000;

    /**
     * Builds a new DefaultHttpClient on every call and applies the two timeouts to its parameters.
     */
    private static HttpClient getHttpClient() {
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, HTTP_CONNECTION_TIMEOUT);
        httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, SOCKET_CONNECTION_TIMEOUT);
        return httpClient;
    }

    /**
     * 发出请求工具方法
     */
    public static void doPost(TaskModel model) {
        try {
            DataLog.e("request url:", model.getIName());
            String json = ModelParser.instance().toJson(model.getBaseRequest());
            DataLog.e("plaintext request data:", json);
            String responseData = null;
            // When test data is set it replaces the whole network path: nothing is posted or
            // decrypted, and the thread sleeps 2000 ms before logging the fake reply.
            if (null == model.getTestData()) {
                HttpPost httpRequest = new HttpPost(model.getIName());
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                String data = Encryption.encryptionData(json);
                params.add(new BasicNameValuePair("data", data));
                httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse httpResponse = getHttpClient().execute(httpRequest);
                String strRSC = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
                DataLog.e("no decrypt response data:", "" + strRSC);
                // Decoding runs before the empty check, so an empty decoded body is only logged
                // and is then still handed to the parser.
                responseData = Encryption.decryptionData(strRSC);
                if (TextUtils.isEmpty(responseData)) {
                    DataLog.e("decrypt response data:", "decrypt response data is null!");
                } else {
                    DataLog.e("decrypt response data:", responseData);
                }
                model.setBaseResponse(ModelParser.instance().toModel(responseData, model.getResponseClazz()));
            } else {
                responseData = model.getTestData();
                model.setBaseResponse(ModelParser.instance().toModel(responseData, model.getResponseClazz()));
                Thread.sleep(2000);
                DataLog.e("simulated response Data", responseData);
            }
            // A network or test answer that parses to nothing is a JSON failure.
            if (model.getBaseResponse() == null) {
                model.setBaseResponse(new BaseResponse(ExceptionRule.ACCESS_FAILED, DataApplication.getContext().getString(R.string.dataJsonException)));
            }
            // The raw decoded or test text is stored even when parsing failed, which keeps the
            // unparsed reply available on the task.
            model.setExceptionResponseData(responseData);
            // The DataException thrown here is caught by the first catch, which turns an empty
            // result code into ACCESS_FAIL_DATA_RULE ("-15").
            if (TextUtils.isEmpty(model.getBaseResponse().getResultCode())) {
                throw new DataException("数据协议异常");
            }
        } catch (DataException e) {
            model.setBaseResponse(new BaseResponse(ExceptionRule.ACCESS_FAIL_DATA_RULE, DataApplication.getContext().getString(R.string.dataDataRuleException)));
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException, ClientProtocolException and ConnectTimeoutException
            // are all IOException subclasses. Their catches must come before the IOException one,
            // or they could never be reached.
            model.setBaseResponse(new BaseResponse(ExceptionRule.ACCESS_FAIL_UNSUPPORTED_ENCODING_EXCEPTION, DataApplication.getContext().getString(R.string.dataUnsupportedEncodingException)));
        } catch (ClientProtocolException e) {
            model.setBaseResponse(new BaseResponse(ExceptionRule.ACCESS_FAIL_CLIENT_PROTOCOL_EXCEPTION, DataApplication.getContext().getString(R.string.dataClientProtocolException)));
        } catch (ConnectTimeoutException e) {
            model.setBaseResponse(new BaseResponse(ExceptionRule.ACCESS_FAIL_CONNECT_TIMEOUT_EXCEPTION, DataApplication.getContext().getString(R.string.dataConnectTimeoutException)));
        } catch (IOException e) {
            model.setBaseResponse(new BaseResponse(ExceptionRule.ACCESS_FAIL_IO_EXCEPTION, DataApplication.getContext().getString(R.string.dataIoException)));
        } catch (Exception e) {
            // Any other Exception, such as a runtime error from parsing or an InterruptedException
            // from the test sleep, falls back to ACCESS_FAILED with the unknown-error message.
            model.setBaseResponse(new BaseResponse(ExceptionRule.ACCESS_FAILED, DataApplication.getContext().getString(R.string.dataUnKnowException)));
        }
    }
}
