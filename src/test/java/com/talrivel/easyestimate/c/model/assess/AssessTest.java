/*
 * Exercises the assessment screen MyAssessActivity under Robolectric with native graphics, so real
 * PNG files are written and decoded. The nested Media provider answers the app's MediaStore
 * queries with the rows Media.add inserted, which is how the album screens find folders and
 * photos. Private helpers click grid cells, popup choices and photo ticks, and returnResult hands
 * a finished screen's result back to its caller. submitted, contactDialog and picture let other
 * test classes reach a saved assessment quickly.
 */
package com.talrivel.easyestimate.c.model.assess;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrivel.easyestimate.c.R;
import com.talrivel.easyestimate.c.Screens;
import com.talrivel.easyestimate.c.huanxin.ChatActivity;
import com.talrivel.easyestimate.c.model.assess.activity.CustomCameraActivity;
import com.talrivel.easyestimate.c.model.assess.activity.ImageViewActivity;
import com.talrivel.easyestimate.c.model.assess.activity.MyAssessActivity;
import com.talrivel.easyestimate.c.model.assess.activity.PhotoAlbumActivity;
import com.talrivel.easyestimate.c.model.assess.activity.PhotoListActivity;
import com.talrivel.easyestimate.c.model.assess.observable.Flag;
import com.talrivel.easyestimate.c.model.assess.observable.RegisterUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: a new assessment, from the main screen to the chat of the saved assessment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssessTest {

    /** Robolectric keeps static state between tests: start with an empty MediaStore. */
    @Before
    public void setUp() {
        // rows is static and would keep earlier tests' pictures, shifting ids and folder counts.
        Media.rows.clear();
        // Registers the provider under the "media" authority that MediaStore URIs use, so the
        // app's image queries reach Media.
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    @Test
    public void newAssessmentWithCameraAndAlbumPhotosIsSavedAndOpensItsChat() throws Exception {
        // Screenshots gets id 1 and Camera ids 2 to 4.
        Media.add("Screenshots", 1);
        Media.add("Camera", 3);
        // an album screen that was closed hears of no later selection
        ActivityController<PhotoAlbumActivity> closed = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().destroy();
        RegisterUtils.getInstance().notifyChanged(Flag.NO, new ArrayList<String>());
        // Still not finishing shows the notification did not reach the destroyed screen.
        assertFalse(closed.get().isFinishing());
        Activity main = Screens.signIn();
        main.findViewById(R.id.yipinggu).performClick();
        MyAssessActivity assess = (MyAssessActivity) Screens.follow(main, 5000);

        // The first submit has neither model nor pictures, so the model is reported first.
        assess.findViewById(R.id.submit).performClick();
        assertEquals("请填写品牌型号", ShadowToast.getTextOfLatestToast());
        pickModel(assess, "朗逸");
        assertTrue(text(assess, R.id.searchText).contains("朗逸"));
        assess.findViewById(R.id.submit).performClick();
        // With a model chosen, the missing pictures are reported next.
        assertEquals("没有可上传的图片", ShadowToast.getTextOfLatestToast());

        // camera: two shots, then done
        tapCell(assess, 0, R.id.image);
        Activity camera = popupChoice(assess, R.id.photograph);
        assertTrue(camera instanceof CustomCameraActivity);
        View shutter = Screens.find(camera, "拍照");
        shutter.performClick();
        shutter.performClick();
        // The label shows two taken out of a maximum of nine.
        Screens.find(camera, "完成(2/9)").performClick();
        returnResult(assess, camera);
        // Two photos plus the add cell make 3.
        assertEquals(3, grid(assess).getAdapter().getCount());

        // album: a folder from MediaStore, two of its photos
        tapCell(assess, 2, R.id.image);
        Activity album = popupChoice(assess, R.id.album);
        assertTrue(album instanceof PhotoAlbumActivity);
        // Folder 0 is Camera: query lists rows newest first, and the Camera rows were inserted
        // after Screenshots.
        Activity list = openFolder(album, 0);
        assertTrue(Screens.text(album).contains("[Camera] [3] [张] [Screenshots] [1] [张]"));
        // Ticks the first two Camera photos.
        tick((PhotoListActivity) list, 0, 1);
        list.findViewById(R.id.complete).performClick();
        Screens.run(100);
        assertTrue(album.isFinishing());
        // Two camera and two album photos plus the add cell make 5.
        assertEquals(5, grid(assess).getAdapter().getCount());

        tapCell(assess, 3, R.id.image);
        Activity viewer = Screens.follow(assess, 5000);
        assertTrue(viewer instanceof ImageViewActivity);
        // Cell 3 is the fourth of four pictures, so the viewer shows 4/4.
        assertTrue(Screens.text(viewer).contains("4/4"));
        tapCell(assess, 0, R.id.delete);
        // Deleting one picture leaves 3 pictures and the add cell.
        assertEquals(4, grid(assess).getAdapter().getCount());
        Screens.type(assess, R.id.note, "左前门刮痕");
        Screens.show(assess, "assess");

        assess.findViewById(R.id.submit).performClick();
        // The newest dialog after submitting is the upload progress.
        Dialog upload = ShadowDialog.getLatestDialog();
        final ProgressBar progress = upload.findViewById(R.id.progressBar);
        // Waits up to 30 s for the upload to finish and the contact dialog to appear.
        Screens.waitFor(() -> !upload.isShowing() && contactDialog() != null, 30000);
        assertTrue(progress.getMax() > 0);
        // The bar must be full once the upload dialog is gone.
        assertEquals(progress.getMax(), progress.getProgress());
        Dialog contact = contactDialog();
        contact.findViewById(R.id.connection).performClick();
        Activity chat = Screens.follow(assess, 5000);
        assertTrue(chat instanceof ChatActivity);
        Screens.waitFor(() -> Screens.text(chat).contains("编号：PG"), 10000);
        assertTrue(Screens.text(chat).contains("朗逸"));
    }

    @Test
    public void photosAreCappedAtNineAcrossCameraAndAlbum() throws Exception {
        Media.add("Camera", 3);
        // No sign-in here; the screen is built directly.
        MyAssessActivity assess = Robolectric.buildActivity(MyAssessActivity.class).setup().get();
        tapCell(assess, 0, R.id.image);
        Activity camera = popupChoice(assess, R.id.photograph);
        for (int i = 0; i < 7; i++) {
            Screens.find(camera, "拍照").performClick();
        }
        Screens.find(camera, "完成(7/9)").performClick();
        returnResult(assess, camera);

        // After seven photos the add cell is at position 7.
        tapCell(assess, 7, R.id.image);
        PhotoListActivity list = (PhotoListActivity) openFolder(popupChoice(assess, R.id.album), 0);
        // Only 9 − 7 = 2 slots are free, so the third tick is refused with a toast.
        tick(list, 0, 1, 2);
        assertEquals("最多只能添加2张图片", ShadowToast.getTextOfLatestToast());
        // Whatever these taps toggle, at most two photos can be selected, so the grid reaches
        // nine.
        tick(list, 1, 2);
        list.findViewById(R.id.complete).performClick();
        Screens.run(100);
        GridView grid = grid(assess);
        // Nine pictures and no add cell.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals(1, grid.getAdapter().getItemViewType(8));

        // Deleting the ninth picture and taking one more shot must bring back the same nine-cell
        // state.
        tapCell(assess, 8, R.id.delete);
        tapCell(assess, 8, R.id.image);
        camera = popupChoice(assess, R.id.photograph);
        Screens.find(camera, "拍照").performClick();
        // The camera finishes after a single shot because only one slot was free; returnResult
        // asserts it.
        returnResult(assess, camera);
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals(1, grid.getAdapter().getItemViewType(8));
    }

    /**
     * For the other jobs' tests (signed in): a new assessment of this model with these pictures (files named
     * as the camera would hand them back), submitted; returns its screen with the contact dialog open (contactDialog()).
     */
    public static MyAssessActivity submitted(String model, File... pictures) {
        // Builds the screen directly, without the search screen, by typing the model into the
        // field.
        MyAssessActivity assess = Robolectric.buildActivity(MyAssessActivity.class).setup().get();
        Screens.type(assess, R.id.searchText, model);
        tapCell(assess, 0, R.id.image);
        // Chooses the camera, but the camera screen is never run; its result is supplied below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photograph).performClick();
        ArrayList<String> paths = new ArrayList<>();
        for (File picture : pictures) {
            paths.add(picture.getPath());
        }
        // Answers the camera's request with result code 1 and the paths under "url", as the camera
        // hands them back.
        shadowOf(assess).receiveResult(shadowOf(assess).getNextStartedActivity(), 1, new Intent().putStringArrayListExtra("url", paths));
        // A contact dialog may remain from an earlier call, so the wait ends only on a newer one.
        final Dialog before = contactDialog();
        assess.findViewById(R.id.submit).performClick();
        Screens.waitFor(() -> contactDialog() != null && contactDialog() != before, 30000);
        return assess;
    }

    /** The newest dialog shown that holds the contact button, or null. */
    public static Dialog contactDialog() {
        return Screens.newestDialog(dialog -> dialog.findViewById(R.id.connection) != null);
    }

    /** A small PNG file of this height (width 11), as a picture on the device. */
    public static File picture(String name, int height) throws Exception {
        // Written to the app's cache folder; the same name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(11, height, Bitmap.Config.ARGB_8888);
            // The colour depends on the height, so pictures of different heights have different
            // contents.
            bitmap.eraseColor(0xFF2E7D32 + height * 0x0A0000);
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The search screen: types the keyword, searches and picks the first model found. */
    private static void pickModel(Activity assess, String keyword) throws InterruptedException {
        assess.findViewById(R.id.search).performClick();
        final Activity search = Screens.follow(assess, 5000);
        final ListView models = search.findViewById(R.id.listview);
        // Waits for the first list to load before searching, so results that arrive late cannot
        // replace the search.
        Screens.waitFor(() -> models.getAdapter() != null, 10000);
        Thread.sleep(300); // typing takes a user longer than the app's 200 ms between two requests of one kind
        Screens.type(search, R.id.searchText, keyword);
        search.findViewById(R.id.search).performClick();
        // Waits until the first row contains the keyword, so rows of the first list are never
        // picked.
        Screens.waitFor(() -> models.getAdapter() != null && models.getAdapter().getCount() > 0
                && ((TextView) models.getAdapter().getView(0, null, models).findViewById(R.id.text)).getText().toString().contains(keyword), 10000);
        // Clicks position 0 with no view; the app's item listener only needs the position.
        models.performItemClick(null, 0, 0);
        returnResult(assess, search);
    }

    private static void returnResult(Activity to, Activity from) {
        // Only a finishing screen has set its final result; from's own intent is the request, so
        // the pending request code matches.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Screens.run(50);
    }

    private static GridView grid(Activity assess) {
        return assess.findViewById(R.id.gridView);
    }

    private static void tapCell(Activity assess, int position, int view) {
        GridView grid = grid(assess);
        // Gets a fresh cell view from the adapter rather than a laid-out child; the click reaches
        // the listeners the adapter set on it.
        grid.getAdapter().getView(position, null, grid).findViewById(view).performClick();
        Screens.run(50);
    }

    private static Activity popupChoice(Activity assess, int choice) {
        // The choice sits in the newest popup window the app showed.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        return Screens.follow(assess, 5000);
    }

    private static Activity openFolder(Activity album, final int position) {
        final GridView folders = album.findViewById(R.id.gridview);
        // Folders load in the background; waits until the wanted position exists.
        Screens.waitFor(() -> folders.getAdapter() != null && folders.getAdapter().getCount() > position, 10000);
        folders.performItemClick(null, position, 0);
        return Screens.follow(album, 5000);
    }

    private static void tick(PhotoListActivity list, int... positions) {
        GridView photos = list.findViewById(R.id.gridview);
        for (int p : positions) {
            // Clicks the tick box of a fresh view for each position, as tapCell does.
            photos.getAdapter().getView(p, null, photos).findViewById(R.id.sel).performClick();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The device's MediaStore images: each inserted row names a real picture file in a folder (bucket). */
    public static class Media extends ContentProvider {
        /**
         * Static, so add and the provider instance share it; index i holds the row with id i + 1.
         */
        private static final List<ContentValues> rows = new ArrayList<>();

        /**
         * Heights 8, 9, 10… make each file distinct; adding a folder twice overwrites its files
         * but adds rows.
         */
        static void add(String folder, int count) throws Exception {
            for (int i = 0; i < count; i++) {
                File file = picture(folder + i, 8 + i);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getPath());
                values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
                // Goes through the resolver, so the rows reach Media's insert.
                RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The id is the list size after adding, so ids start at 1 in insert order.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String last = uri.getLastPathSegment();
            // A numeric last segment selects a single row by id; any other segment returns every
            // row.
            long only = last.matches("\\d+") ? Long.parseLong(last) : -1;
            MatrixCursor cursor = new MatrixCursor(projection);
            // Counts ids down, so the newest row comes first; selection, args and order are
            // ignored.
            for (int id = rows.size(); id > 0; id--) {
                if (only < 0 || only == id) {
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        // _ID comes from the position and other columns from the stored values,
                        // null where a column was never stored.
                        row[c] = MediaStore.Images.Media._ID.equals(projection[c]) ? id : rows.get(id - 1).get(projection[c]);
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
