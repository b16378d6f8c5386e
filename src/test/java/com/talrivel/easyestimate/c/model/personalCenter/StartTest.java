/*
 * Checks the launch path. The splash screen fetches ads and opens the ad screen, whose image opens
 * the fetched link and whose skip button counts down from 5 before MyActivity starts. A second
 * test builds the ad screen directly from an intent extra, twice. With an empty
 * AdvertisementResponse, a click opens a view intent and skip finishes to MyActivity. With a
 * served ad that has no link, a click starts nothing.
 */
package com.talrivel.easyestimate.c.model.personalCenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.google.gson.Gson;
import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.Screens;
import com.talrivel.easyestimate.c.model.main.activity.MyActivity;
import com.talrivel.easyestimate.c.model.personalCenter.activity.AdviertisementActivity;
import com.talrivel.easyestimate.c.model.personalCenter.activity.StartActivity;
import com.talrivel.easyestimate.c.model.personalCenter.response.AdvertisementResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: splash → ads from the stand-in → ad screen with countdown and skip → main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashFetchesAdsThenCountdownLeadsToMainScreen() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The splash screen waits for the ad request, so up to 30 seconds are allowed for the next
        // screen.
        Activity ad = Screens.follow(start, 30000);
        assertTrue(ad instanceof AdviertisementActivity);
        ad.findViewById(R.id.iv_advertise).performClick(); // the fetched ad's link, not the bundled one
        assertTrue(shadowOf(ad).getNextStartedActivity().getDataString().matches("http://.*/ad\\.html"));
        Button skip = ad.findViewById(R.id.exit_button);
        assertEquals("跳过 [ 5 ]", skip.getText().toString());
        // Running 2100 ms takes the countdown from 5 to 3, two one-second ticks. The extra 100 ms
        // lets the second tick land.
        Screens.run(2100);
        assertEquals("跳过 [ 3 ]", skip.getText().toString());
        // When the countdown runs out, the ad screen starts MyActivity without any click.
        Activity main = Screens.follow(ad, 10000);
        assertTrue(main instanceof MyActivity);
    }

    @Test
    public void skipAndAdClickWithBundledAd() {
        // An empty response leaves the screen with its bundled ad, whose link is what the click
        // opens.
        Intent intent = new Intent().putExtra("advertisement",
                new com.talrivel.easyestimate.c.model.personalCenter.response.AdvertisementResponse());
        Activity ad = Robolectric.buildActivity(AdviertisementActivity.class, intent).setup().get();
        ad.findViewById(R.id.iv_advertise).performClick();
        Intent click = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, click.getAction());
        assertTrue(click.getDataString().contains("marketin.cn"));
        // Skip finishes the ad screen and starts the main screen.
        ad.findViewById(R.id.exit_button).performClick();
        assertTrue(ad.isFinishing());
        assertEquals(MyActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

        // a served ad with no click link: tapping it opens nothing
        AdvertisementResponse imageOnly = new Gson().fromJson("{\"resultCode\":\"0\",\"advertisementLst\":"
                + "[{\"advertType\":\"1\",\"advertPath\":\"http://ads.example:3080/files/ad.png\"}]}", AdvertisementResponse.class);
        Activity served = Robolectric.buildActivity(AdviertisementActivity.class,
                new Intent().putExtra("advertisement", imageOnly)).setup().get();
        served.findViewById(R.id.iv_advertise).performClick();
        assertNull(shadowOf(served).getNextStartedActivity());
    }
}
