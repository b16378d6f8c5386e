/*
 * Checks the messages list against the local server. messagesOf signs in a fresh user and submits
 * assessments straight over HTTP, so the server records one message each, and then opens the list.
 * The first test loads the next page by selecting the last row, expands a message by tapping it,
 * and pulls to refresh back to one page. The second checks that an empty next page leaves a full
 * page unchanged. A pause longer than 200 ms separates requests of one kind, since the app drops a
 * second one sooner.
 */
package com.talrivel.easyestimate.c.model.main;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.Screens;
import com.talrivel.easyestimate.c.config.ClientInfo;
import com.ui.uiframework.listview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 12: messages: list, next page at the end, pull to refresh, tap to expand. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * The service base; uploadResources and originateEstimate are appended to it.
     */
    private static final String URL = "http://estimate.example/ypgplatform/mobile/service/";

    @Test
    public void pagesRefreshesAndExpandsMessages() throws Exception {
        Activity messages = messagesOf(15);
        PullToRefreshListView pull = messages.findViewById(R.id.listview);
        ListView list = pull.getRefreshableView();
        // 15 assessments plus the welcome message make 16 messages, of which the first page shows
        // 15.
        assertEquals(15, list.getAdapter().getCount() - 1); // the footer is the last row
        View first = list.getChildAt(0);
        assertEquals("评估已提交", ((TextView) first.findViewById(R.id.title)).getText().toString());
        TextView text = first.findViewById(R.id.message);
        // Compares only the first three characters, because the rest of the text varies.
        assertEquals("评估单", text.getText().toString().substring(0, 3));
        first.performClick();
        Screens.run(100);
        // After the tap the message is no longer ellipsized, so its full text shows.
        assertNull(((TextView) list.getChildAt(0).findViewById(R.id.message)).getEllipsize());

        Thread.sleep(300); // a person scrolls later than the 200 ms between two requests of one interface
        // Selecting the last row of the page requests page two, which holds only the 16th message.
        list.setSelection(14);
        Screens.waitFor(() -> list.getAdapter().getCount() - 1 == 16, 20000);
        Screens.run(100);
        // Row 15 is the oldest message, the welcome message.
        list.setSelection(15);
        Screens.run(100);
        // Child views are counted from the first visible row.
        TextView last = list.getChildAt(15 - list.getFirstVisiblePosition()).findViewById(R.id.title);
        assertEquals("欢迎使用", last.getText().toString());

        list.setSelection(0);
        Screens.run(100);
        Thread.sleep(300);
        // Presses a quarter down, moves in ten steps of 1/15 height each (2/3 in total) and
        // releases there, dragging far enough to trigger a refresh.
        float y = pull.getHeight() / 4f;
        Screens.touch(pull, MotionEvent.ACTION_DOWN, y);
        for (int step = 1; step <= 10; step++) {
            Screens.touch(pull, MotionEvent.ACTION_MOVE, y + step * pull.getHeight() / 15f);
        }
        Screens.touch(pull, MotionEvent.ACTION_UP, y + pull.getHeight() * 2 / 3f);
        // The refresh reloads page one only, so the count falls back to 15.
        Screens.waitFor(() -> list.getAdapter().getCount() - 1 == 15, 20000);
    }

    @Test
    public void fullPageKeepsItsMessagesWhenTheNextPageIsEmpty() throws Exception {
        Activity messages = messagesOf(14); // with the welcome message: one full page of 15
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.listview)).getRefreshableView();
        assertEquals(15, list.getAdapter().getCount() - 1);
        Screens.run(300); // a person reads before scrolling on: more than 200 ms between two requests of one kind
        list.setSelection(14); // the last row: the next page, which the stand-in answers without a list
        Screens.run(100);
        // Ends when the loading text is gone or the count changed; the count must then still be
        // 15.
        Screens.waitFor(() -> !Screens.text(messages).contains("正在加载") || list.getAdapter().getCount() - 1 != 15, 20000);
        assertEquals(15, list.getAdapter().getCount() - 1);
    }

    /** A new user with this many assessments opens the messages and sees their first page. */
    private static Activity messagesOf(int assessments) throws Exception {
        Activity main = Screens.signIn();
        for (int i = 0; i < assessments; i++) {
            // Each submission adds one message; the index keeps the models distinct.
            submitAssessment(ClientInfo.getInstance().getToken(), "大众 朗逸 " + i);
        }
        main.findViewById(R.id.message).performClick();
        Activity messages = Screens.follow(main, 5000);
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.listview)).getRefreshableView();
        // Waits until the adapter is set and rows are laid out, so callers can read child views.
        Screens.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0, 20000);
        return messages;
    }

    /** Submits an assessment with one photo as the assessment screen does; the stand-in adds a message. */
    static void submitAssessment(String token, String model) throws Exception {
        // The same requestId links the uploaded photo to the estimate saved below.
        String requestId = UUID.randomUUID().toString();
        HttpURLConnection upload = (HttpURLConnection) new URL(URL + "uploadResources").openConnection();
        upload.setDoOutput(true);
        // The "data" part holds base64 JSON with the token, and "fileData" holds a three-byte body
        // named a.jpg.
        upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = upload.getOutputStream()) {
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"data\"\r\n\r\n"
                    + base64("{\"token\":\"" + token + "\",\"requestId\":\"" + requestId + "\"}")
                    + "\r\n--XyZ\r\nContent-Disposition: form-data; name=\"fileData\"; filename=\"a.jpg\"\r\n\r\n"
                    + "jpg\r\n--XyZ--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, upload.getResponseCode());
        HttpURLConnection save = (HttpURLConnection) new URL(URL + "originateEstimate").openConnection();
        save.setDoOutput(true);
        try (OutputStream out = save.getOutputStream()) {
            // Form-encoded; the base64 text is URL-encoded because it may contain +, / and =.
            out.write(("data=" + URLEncoder.encode(base64("{\"token\":\"" + token + "\",\"requestId\":\"" + requestId
                    + "\",\"vehicleModel\":\"" + model + "\"}"), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // The answer body is base64 of JSON and is decoded before checking.
        String answer = new String(Base64.getDecoder().decode(new String(save.getInputStream().readAllBytes(),
                StandardCharsets.UTF_8).trim()), StandardCharsets.UTF_8);
        // Expects the server's formatting, with a space after the colon; the decoded answer is the
        // failure message.
        assertTrue(answer, answer.contains("\"resultCode\": \"0\""));
    }

    private static String base64(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
