/*
 * Tests requests from a BaseActivity through the control layer. A real request shows the loading
 * overlay and answers through onSuccess. A task registered directly in DataControl makes
 * ViewControl report and bind the overlay in that task's style. Canned JSON answers are routed by
 * result code. Caller and TokenApp are also used by other tests in the package, and TokenApp keeps
 * a static list, so the routing test clears it first.
 */
package com.dalvitec.data.library.control;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.dalvitec.data.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.common.info.BaseClientInfo;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.version.model.VersionResponseModel;
import com.talrivel.easyestimate.c.Screens;
import com.talrivel.easyestimate.c.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 17: requests from a caller through HandleControl, DataControl and NetWork to the stand-in, and their routing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HandleControlTest.TokenApp.class)
public class HandleControlTest {

    /** A caller: a BaseActivity that keeps what its requests report. */
    public static class Caller extends BaseActivity {
        final List<BaseResponse> successes = new ArrayList<>();
        final List<BaseRequest> fails = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }

        @Override
        public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
            successes.add(baseResponse);
        }

        @Override
        public void onFail(BaseRequest baseRequest) {
            fails.add(baseRequest);
        }
    }

    /** The app, keeping what its token handling is handed. */
    public static class TokenApp extends TestApp {
        /**
         * Static, so tests read it without the application instance. It outlives each test, hence
         * the clear() before the routing test uses it.
         */
        static final List<String> invalid = new ArrayList<>();

        @Override
        public void tokenInvalid(String data) {
            invalid.add(data);
        }
    }

    /**
     * The overlay counts as shown when the activity contains a view with id waitingTitle.
     */
    private static boolean loading(Caller caller) {
        return caller.findViewById(R.id.waitingTitle) != null;
    }

    @Test
    public void requestReachesServerWithLoadingOverlayAndAnswersThroughCallbacks() {
        final Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        caller.request("http://app.service.example/versionplatform/mobile/version/checkVersion", new BaseRequest(),
                VersionResponseModel.class);
        // The overlay is checked once after a short run, before the answer arrives, and again
        // after the success, when it must be gone.
        Screens.run(50);
        assertTrue(loading(caller));
        Screens.waitFor(() -> caller.successes.size() == 1, 20000);
        Screens.run(100);
        VersionResponseModel answer = (VersionResponseModel) caller.successes.get(0);
        assertEquals("0", answer.getResultCode());
        assertTrue(answer.getDownloadUrl().endsWith(".apk"));
        assertTrue(!loading(caller));
    }

    @Test
    public void runningTaskUnderAnyCodeShowsTheOverlayInItsStyle() {
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        // This task is never sent. Registering it under code 7 is enough for ViewControl to report
        // ANIMATION as the current style and, when bound to 7, to add the overlay.
        TaskModel running = new TaskModel();
        running.setRegisteredCode(7);
        running.setStyle(LoadingStyle.ANIMATION);
        DataControl.getInstance().registeredRequest(running);
        assertEquals(LoadingStyle.ANIMATION, ViewControl.getInstance().checkCurrentDialogStyle());
        ViewControl.getInstance().checkBindView(7);
        assertTrue(loading(caller));
    }

    @Test
    public void resultCodesRouteToSuccessFailOrTokenHandling() {
        // Codes -30 and -31 are set as token errors. So -31 goes to tokenInvalid with the raw
        // JSON, while -13 and -40 go to onFail with their extMessage shown as a toast.
        BaseClientInfo.getInstance().setTokenErrCode("-30,-31");
        TokenApp.invalid.clear();
        final Caller ok = Robolectric.buildActivity(Caller.class).setup().get();
        final Caller failed = Robolectric.buildActivity(Caller.class).setup().get();
        final Caller other = Robolectric.buildActivity(Caller.class).setup().get();
        final Caller token = Robolectric.buildActivity(Caller.class).setup().get();
        ok.request("a", new BaseRequest(), BaseResponse.class, "{\"resultCode\":\"0\"}");
        failed.request("b", new BaseRequest(), BaseResponse.class, "{\"resultCode\":\"-13\",\"extMessage\":\"查询数据为空\"}");
        other.request("c", new BaseRequest(), BaseResponse.class, "{\"resultCode\":\"-40\",\"extMessage\":\"其他错误\"}");
        token.request("d", new BaseRequest(), BaseResponse.class, "{\"resultCode\":\"-31\",\"extMessage\":\"令牌失效\"}");
        // The four answers come back in no fixed order: wait for every one of them.
        Screens.waitFor(() -> ok.successes.size() == 1 && failed.fails.size() == 1 && other.fails.size() == 1
                && TokenApp.invalid.size() == 1, 20000);
        Screens.run(100);
        assertEquals(1, ok.successes.size());
        assertEquals(1, failed.fails.size());
        // The token caller gets neither callback, and only two toasts appear in all, so the token
        // error shows none.
        assertEquals(0, token.fails.size() + token.successes.size());
        assertEquals("{\"resultCode\":\"-31\",\"extMessage\":\"令牌失效\"}", TokenApp.invalid.get(0));
        assertTrue(ShadowToast.showedToast("查询数据为空"));
        assertTrue(ShadowToast.showedToast("其他错误"));
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
