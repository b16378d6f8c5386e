/*
 * Checks DataControl through a Caller activity. A network answer passes through a BaseDb cache, an
 * offline request falls back to that cache with a notice, and repeated identical requests are
 * dropped. The first test switches the shadowed network off partway through, so every later
 * request in it runs offline. The second test uses two callers and a 250 ms sleep to separate the
 * "still running" case from the "within 200 ms" case.
 */
package com.dalvitec.data.library.control;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dalvitec.data.library.control.HandleControlTest.Caller;
import com.dalvitec.data.library.model.BaseDb;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.version.model.VersionResponseModel;
import com.talrivel.easyestimate.c.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18 and DataControl's rules: requests with a BaseDb cache, the offline fallback, the duplicate and 200 ms filter. */
@RunWith(RobolectricTestRunner.class)
public class DataControlTest {

    private static final String VERSION = "http://app.service.example/versionplatform/mobile/version/checkVersion";

    /** A cache in memory: upData keeps the network answer and hands on a copy marked as stored. */
    static class Cache extends BaseDb {
        BaseResponse stored;

        @Override
        public BaseResponse query(BaseRequest baseRequest) {
            return stored;
        }

        @Override
        public BaseResponse upData(BaseRequest baseRequest, BaseResponse baseResponse) {
            stored = new BaseResponse(baseResponse.getResultCode(), "stored");
            return stored;
        }
    }

    @Test
    public void networkAnswerIsCachedThenServedOffline() {
        final Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        Cache cache = new Cache();
        caller.request(VERSION, new BaseRequest(), VersionResponseModel.class, cache);
        Screens.waitFor(() -> caller.successes.size() == 1, 20000);
        assertSame(cache.stored, caller.successes.get(0));
        assertEquals("0", cache.stored.getResultCode());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the default network inactive, so the next request to VERSION has to be served from
        // the cache.
        shadowOf(manager).setDefaultNetworkActive(false);
        Screens.run(300);
        caller.request(VERSION, new BaseRequest(), VersionResponseModel.class, cache);
        Screens.waitFor(() -> caller.successes.size() == 2, 20000);
        assertSame(cache.stored, caller.successes.get(1));
        assertEquals("网络不可用，已为您显示本地数据", ShadowToast.getTextOfLatestToast());

        // offline without a cache: no answer, and no second notice within the minute; test data needs no network
        Screens.run(300);
        // Offline and given no cache, this request reaches neither callback. The checks below see
        // three successes in all and no fails.
        caller.request("user/userFeedback", new BaseRequest(), BaseResponse.class);
        caller.request("x", new BaseRequest(), BaseResponse.class, "{\"resultCode\":\"0\",\"extMessage\":\"test\"}");
        Screens.waitFor(() -> caller.successes.size() == 3, 20000);
        Screens.run(300);
        assertEquals("test", caller.successes.get(2).getExtMessage());
        assertEquals(0, caller.fails.size());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void sameRequestWhileRunningOrWithin200msIsFiltered() throws InterruptedException {
        final Caller one = Robolectric.buildActivity(Caller.class).setup().get();
        final Caller two = Robolectric.buildActivity(Caller.class).setup().get();
        String answer = "{\"resultCode\":\"0\"}";
        // Four requests share one key. The first runs. The second is dropped while the first is
        // still running for the same caller. The third comes from another caller within 200 ms and
        // is dropped. After the 250 ms sleep the fourth runs. That gives one success per caller.
        one.request("same", new BaseRequest(), BaseResponse.class, answer);
        one.request("same", new BaseRequest(), BaseResponse.class, answer);   // still running for this caller
        two.request("same", new BaseRequest(), BaseResponse.class, answer);   // within 200 ms of the last one
        Thread.sleep(250);
        two.request("same", new BaseRequest(), BaseResponse.class, answer);
        Screens.waitFor(() -> one.successes.size() + two.successes.size() == 2, 20000);
        // Waits another 2.5 s so that a duplicate that wrongly got through would have time to
        // arrive before the counts are checked.
        Screens.run(2500);
        assertEquals(1, one.successes.size());
        assertEquals(1, two.successes.size());
        // Assumes codes 0 to 3 are handed out in the order of the four requests. Every task ends
        // finished, but the filtered ones, codes 1 and 2, hold no response, while code 3, the
        // fourth request, holds one.
        for (int code = 0; code < 4; code++) {
            assertTrue(DataControl.getInstance().checkControl(code).isFinish());
        }
        assertNull(DataControl.getInstance().checkControl(1).getBaseResponse());
        assertNull(DataControl.getInstance().checkControl(2).getBaseResponse());
        assertNotNull(DataControl.getInstance().checkControl(3).getBaseResponse());
    }
}
