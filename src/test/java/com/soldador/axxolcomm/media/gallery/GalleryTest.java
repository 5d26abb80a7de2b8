/*
 * Runs the picture gallery under Robolectric against a media store of three pictures. Setup mounts
 * Pictures under MediaStore's authority, inserts two camera pictures (date_added 100 and 200) and
 * one WeiXin picture (300) through the content resolver, then subscribes this test to the default
 * EventBus. Each test opens the gallery from a plain activity through openGallery, which waits
 * until the recent view lists all three pictures. It then drives the grid, folder list and preview
 * with clicks, and reads the picked paths from the EventCamResult events that onPicked collects.
 * row lays a list out so its holders exist before a click.
 */
package com.soldador.axxolcomm.media.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldador.com.jion.AppTests.waitFor;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldador.axxolcomm.R;
import com.soldador.axxolcomm.media.cam.entity.EventCamResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;

/**
 * The picture gallery on the pictures the device holds: its media store (Robolectric has none, so
 * the test puts a small one under MediaStore's authority) with pictures from the camera and from
 * WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Filled by onPicked while this instance is registered; JUnit makes a new instance per test,
     * so each test starts with an empty list.
     */
    private final List<EventCamResult> results = new ArrayList<>();

    @Before
    public void devicePictures() {
        // Must come before picture(): the inserts go through the content resolver to the provider
        // holding MediaStore.AUTHORITY, and Robolectric registers none by itself.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        // date_added gives the newest-first order the tests rely on: wx_3 (300), IMG_2 (200),
        // IMG_1 (100). Two pictures share bucket cam, so there are two buckets.
        picture("/sdcard/DCIM/Camera/IMG_1.jpg", "cam", "Camera", 100);
        picture("/sdcard/DCIM/Camera/IMG_2.jpg", "cam", "Camera", 200);
        picture("/sdcard/Pictures/WeiXin/wx_3.jpg", "wx", "WeiXin", 300);
        // The default bus is one per process, so this registration outlives the test unless
        // stopListening removes it.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // Without this, earlier test instances stay subscribed to the shared bus and keep
        // collecting later tests' results.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPicked(EventCamResult result) {
        results.add(result);
    }

    @Test
    public void picksAPictureOfAFolder_andDoneHandsItsPathBack_upToTheMaximum() throws Exception {
        GalleryActivity gallery = openGallery(1);
        RecyclerView grid = gallery.findViewById(R.id.recycler_view_gallery);
        // The gallery is expected to open on its recent folder, titled with this text.
        assertEquals("最近项目", ((TextView) gallery.findViewById(R.id.tv_gallery_title_folder_name)).getText().toString());

        gallery.findViewById(R.id.ll_gallery_title_folder).performClick();
        RecyclerView folders = gallery.findViewById(R.id.recycler_view_gallery_folder);
        // Three folder rows for two buckets; row 2 is expected to be the Camera bucket, and its
        // click narrows the grid to that bucket's two pictures.
        waitFor("the folders", () -> count(folders) == 3);
        row(folders, 2).performClick();
        waitFor("the camera's pictures", () -> count(grid) == 2);
        assertEquals("Camera", ((TextView) gallery.findViewById(R.id.tv_gallery_title_folder_name)).getText().toString());

        // Newest first within the bucket, so position 0 is IMG_2 (200) and position 1 is IMG_1
        // (100); a checked picture shows its pick number, here 1.
        check(grid, 0).performClick();
        assertEquals("1", check(grid, 0).getText().toString());
        // With max 1 the second pick is refused with a toast and IMG_1 stays unpicked, so Done
        // hands back IMG_2 alone.
        check(grid, 1).performClick();
        assertEquals("最多只能选择1个图片", ShadowToast.getTextOfLatestToast());

        gallery.findViewById(R.id.btn_gallery_title_done).performClick();
        assertEquals(1, results.size());
        assertEquals(Collections.singletonList("/sdcard/DCIM/Camera/IMG_2.jpg"), results.get(0).getPaths());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aPicturePickedInItsPreview_isPickedInTheGallery() throws Exception {
        GalleryActivity gallery = openGallery(5);
        RecyclerView grid = gallery.findViewById(R.id.recycler_view_gallery);

        // In the recent view position 0 is wx_3 (300) and position 1 is IMG_2 (200); a click on
        // the row, not its check, starts the preview.
        row(grid, 1).performClick();
        GalleryPreviewActivity preview = AppTests.open(shadowOf(gallery).getNextStartedActivity());
        TextView previewCheck = preview.findViewById(R.id.btn_gallery_preview_check);
        previewCheck.performClick();
        assertEquals("1", previewCheck.getText().toString());
        // Back returns to the gallery, whose check at position 1 must then show the pick made in
        // the preview.
        preview.findViewById(R.id.iv_gallery_preview_back).performClick();

        assertEquals("1", check(grid, 1).getText().toString());
        gallery.findViewById(R.id.btn_gallery_title_done).performClick();
        assertEquals(Collections.singletonList("/sdcard/DCIM/Camera/IMG_2.jpg"), results.get(0).getPaths());
    }

    /** The gallery as a page that asks for up to {@code max} pictures starts it, its recent pictures shown. */
    private static GalleryActivity openGallery(int max) throws Exception {
        // startMe needs a page to start the gallery from, so a bare Activity is built and set up
        // for it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryActivity.Companion.startMe(caller, 7, max);
        // The gallery is started for a result, so its intent is read from the caller's for-result
        // queue and opened from it.
        GalleryActivity gallery = AppTests.open(shadowOf(caller).getNextStartedActivityForResult().intent);
        RecyclerView grid = gallery.findViewById(R.id.recycler_view_gallery);
        // All three pictures in the grid means the media store query has finished.
        waitFor("the recent pictures", () -> count(grid) == 3);
        return gallery;
    }

    private static int count(RecyclerView list) {
        // -1 while no adapter is set, so a wait for any count, zero included, keeps waiting until
        // one is.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static android.view.View row(RecyclerView list, int position) {
        // A RecyclerView makes no view holders until measured and laid out; 0 is an unspecified
        // measure spec, and 1080x1920 bounds give these few rows room, so
        // findViewHolderForAdapterPosition finds a holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView check(RecyclerView grid, int position) {
        return row(grid, position).findViewById(R.id.btn_item_gallery_check);
    }

    private static void picture(String path, String bucketId, String bucketName, long dateAdded) {
        ContentValues values = new ContentValues();
        // Each key is a column of the table that Pictures creates, so SQLite accepts the row.
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucketName);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Reaches Pictures.insert through the resolver, which answers with the URI plus the new
        // row id.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The device's media store: its pictures in a table, queried as MediaStore is. */
    public static class Pictures extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) makes an in-memory database that exists only as long as this provider
            // instance.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, bucket_id TEXT,"
                    + " bucket_display_name TEXT, date_added INTEGER, mime_type TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The URI is ignored: every query reads the one table, with the caller's projection,
            // selection, arguments and sort order handed to SQLite unchanged.
            return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, or -1 when the insert fails, and that number is
            // appended to the URI.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            // One type for every URI; delete and update below change nothing and report 0 rows.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
