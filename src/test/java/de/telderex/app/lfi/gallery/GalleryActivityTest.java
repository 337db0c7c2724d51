/*
 * Exercises the gallery activity against a local HTTP server. It covers the overview rows (logged
 * out, logged in and on a listed device model), an album's picture wall, the viewer's pinch zoom
 * and tap, the upload flow, session renewal and loss, the account forms without a connection, and
 * the newsletter form. Each test starts logged out through the @Before method. Tests that need a
 * login store credentials in AppPreferences, call open() so a fresh activity reads them, and log
 * out in a finally block because the login state is static. Activities the gallery starts are
 * taken from its shadow and built by hand.
 */
package de.telderex.app.lfi.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.Screens;
import de.telderex.app.lfi.common.BaseFragment;
import de.telderex.app.lfi.gallery.account.InfoFragment;
import de.telderex.app.lfi.gallery.account.RegisterFragment;
import de.telderex.app.lfi.gallery.account.SelfEditCompleteFragment;
import de.telderex.app.lfi.gallery.api.GalleryNavigation;
import de.telderex.app.lfi.gallery.api.LoginFragment;
import de.telderex.app.lfi.gallery.api.LoginManager;
import de.telderex.app.lfi.gallery.parser.ImageList;
import de.telderex.app.lfi.gallery.upload.UploadActivity;
import de.telderex.app.lfi.news.NewsActivity;

import com.sun.net.httpserver.HttpServer;

import garrinex.client.HttpRequestTask;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.lang.reflect.Method;
import java.net.HttpCookie;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import storage.prefs.AppPreferences;
import stubs.server.AccountApi;
import stubs.server.StubServer;

/** The gallery overview (rows from the stand-in server), an album's picture wall, the viewer and the newsletter. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    /**
     * Replaced by every open() call, so after reopening, assertions apply to the newest instance
     * only.
     */
    private GalleryActivity activity;

    @Before
    public void openLoggedOut() throws Exception {
        // the session cookie and login flag are static: start logged out whatever ran before
        LoginManager.logout(RuntimeEnvironment.getApplication());
        open();
    }

    /**
     * Starts the server and builds a new activity. Tests call it again after changing preferences
     * or the device model, because those are read when the activity loads.
     */
    public void open() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        Screens.settle();
    }

    /**
     * The last entry of activity.fragments is treated as the screen on top; an empty list makes
     * the index -1 and get throws.
     */
    private BaseFragment topFragment() {
        return activity.fragments.get(activity.fragments.size() - 1);
    }

    @Test
    public void overviewShowsTheRowsAndOpensAnAlbumAndAPicture() throws Exception {
        LinearLayout rows = activity.findViewById(R.id.rows);
        // logged out on a phone: no teaser row and no own albums
        assertEquals(5, rows.getChildCount());
        List<String> texts = Screens.visibleTexts(rows);
        assertTrue(texts.toString(), texts.contains("MOBILE UPLOADS"));
        assertTrue(texts.toString(), texts.contains("CATEGORIES"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.register_form).getVisibility());
        // every tile shows its picture (the mobile row's first tile is the upload tile with its art)
        for (int r = 0; r < rows.getChildCount(); r++) {
            RecyclerView row = rows.getChildAt(r).findViewById(R.id.scrollContainer);
            for (int i = 0; i < row.getChildCount(); i++) {
                assertNotNull(r + "/" + i, ((ImageView) row.getChildAt(i).findViewById(R.id.image)).getDrawable());
            }
        }

        // scrolled along, the mobile row's first tile (shown without its left padding) is used again
        // further on, with its padding back
        RecyclerView mobile = rows.getChildAt(0).findViewById(R.id.scrollContainer);
        // The View object is kept so that, after scrolling, the same instance can be checked once
        // it has been rebound.
        View first = mobile.getChildAt(0);
        assertEquals(0, first.getPaddingLeft());
        // Scrolling 10000 px pushes the first view off screen so it is recycled; the
        // RowManagerIndex tag then holds a position above 0.
        mobile.scrollBy(10000, 0);
        assertTrue((Integer) first.getTag(R.id.RowManagerIndex) > 0);
        // 8 dp in pixels, rounded: at density 1.5 this is Math.round(12.0) = 12 px.
        assertEquals(Math.round(8 * activity.getResources().getDisplayMetrics().density), first.getPaddingLeft());

        // the category row: tile "Cities" opens the album's pictures
        RecyclerView categories = rows.getChildAt(3).findViewById(R.id.scrollContainer);
        // The categories row has two tiles, and its first one opens the album checked below.
        assertEquals(2, categories.getAdapter().getItemCount());
        categories.getChildAt(0).performClick();
        Screens.settle();
        RecyclerView wall = activity.findViewById(R.id.recycler_view);
        assertNotNull(wall);
        assertEquals(2, wall.getAdapter().getItemCount());
        // its pictures sized to the grid's two columns
        for (int i = 0; i < wall.getChildCount(); i++) {
            ImageView picture = wall.getChildAt(i).findViewById(R.id.image);
            // Each picture is half the wall's width with integer division, so a 1081 px wall gives
            // 540 px tiles.
            assertEquals(wall.getWidth() / 2, picture.getLayoutParams().width);
            assertNotNull(picture.getDrawable());
        }
        // The album name is shown with a leading space.
        assertEquals(" Cities", ((TextView) activity.findViewById(R.id.bread_crumb_albumname)).getText().toString());

        wall.getChildAt(1).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The index is the clicked position, 1, and the list carries the album's pictures so the
        // viewer can show the second one.
        assertEquals(1, viewer.getIntExtra("index", -1));
        ImageList images = viewer.getParcelableExtra("imageList");
        assertEquals("Tower", images.getImages().get(1).getName());
        ImageViewActivity image = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        Screens.settle();
        assertTrue(((TextView) image.findViewById(R.id.bread_crumb_albumname)).getText().toString().contains(">>Tower<<"));
    }

    @Test
    public void closeAndBackReturnToTheOverview() throws Exception {
        // Close on the onboarding page
        GalleryNavigation.showOnboarding(activity);
        Screens.settle();
        activity.findViewById(R.id.close_button).performClick();
        Screens.settle();
        // A null lookup shows the onboarding screen was removed from the view tree.
        assertNull(activity.findViewById(R.id.close_button));
        // "to the gallery" after an upload
        GalleryNavigation.showUploadComplete(activity);
        Screens.settle();
        activity.findViewById(R.id.show_gallery).performClick();
        Screens.settle();
        assertNull(activity.findViewById(R.id.show_gallery));
        // the title bar's back on an album's picture wall
        LinearLayout rows = activity.findViewById(R.id.rows);
        ((RecyclerView) rows.getChildAt(3).findViewById(R.id.scrollContainer)).getChildAt(0).performClick();
        Screens.settle();
        // The back button is looked up inside the fragment in the outer container, which here is
        // the album's title bar.
        activity.getFragmentManager().findFragmentById(R.id.outer).getView().findViewById(R.id.BackButton).performClick();
        Screens.settle();
        assertNull(activity.findViewById(R.id.recycler_view));
        // Back removed the picture wall without finishing the activity, so the five overview rows
        // are still there.
        assertFalse(activity.isFinishing());
        assertEquals(5, ((LinearLayout) activity.findViewById(R.id.rows)).getChildCount());
    }

    @Test
    public void viewerZoomsOnPinchAndATapShowsTheInfo() throws Exception {
        // the picture of the week opens the viewer
        LinearLayout rows = activity.findViewById(R.id.rows);
        ((RecyclerView) rows.getChildAt(1).findViewById(R.id.scrollContainer)).getChildAt(0).performClick();
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Screens.settle();
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.loadingIndicator).getVisibility());
        ZoomableImageView picture = viewer.findViewById(R.id.zoomableImageView);
        assertNotNull(picture.getDrawable());
        // The fitted scale is taken before any touch so the zoom can be compared as a ratio.
        float fitted = scaleOf(picture.getImageMatrix());

        // two fingers 100 px apart spread to 300 px: three times the fitted size
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // The pointer index 1 is shifted into the action bits so the event says that the second
        // pointer went down, at x 200, 100 px from the first.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
        // Both pointers move to x 50 and x 350, 300 px apart, so the spread is 300 / 100 = 3.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 350));
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 350));
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50));
        // MSCALE_X after the pinch should be three times the fitted value, within 0.01.
        assertEquals(3 * fitted, scaleOf(picture.getImageMatrix()), 0.01f);

        // a tap still shows the picture's info
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // A down and an up at the same point with no move between them count as a tap, not a drag.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.infoLayout).getVisibility());
    }

    @Test
    public void newsArticlesPictureOpensTheViewerOnItsThumbnail() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        Screens.settle();
        ((RecyclerView) news.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Screens.settle();
        ((ViewGroup) news.findViewById(R.id.imageContainer)).getChildAt(0).performClick();
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class,
                shadowOf(news).getNextStartedActivity()).setup().get();
        Screens.settle();
        // A drawable shows the viewer loaded the thumbnail it was given.
        assertNotNull(((ImageView) viewer.findViewById(R.id.zoomableImageView)).getDrawable());
    }

    @Test
    public void customRowsPictureTileOpensTheViewerOnItsPicture() throws Exception {
        LinearLayout rows = activity.findViewById(R.id.rows);
        ((RecyclerView) rows.getChildAt(4).findViewById(R.id.scrollContainer)).getChildAt(0).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        ImageList images = viewer.getParcelableExtra("imageList");
        // The index extra points into the list the viewer received, and that entry is the clicked
        // picture.
        assertEquals("Garden", images.getImages().get(viewer.getIntExtra("index", -1)).getName());
    }

    @Test
    public void albumPagesMessagesRunOnTheUiThread() throws Exception {
        // the "More" row's contest tile opens its web page
        LinearLayout rows = activity.findViewById(R.id.rows);
        ((RecyclerView) rows.getChildAt(4).findViewById(R.id.scrollContainer)).getChildAt(1).performClick();
        Screens.settle();
        WebView page = activity.findViewById(R.id.webview);
        // onPageStarted is called by hand because the shadow WebView loads no page, so the client
        // would otherwise never see the page begin.
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        // The object the page's script reaches under the name "galleryHandler".
        Object bridge = shadowOf(page).getJavascriptInterface("galleryHandler");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        // invoke on a public method declared in a non-public class throws IllegalAccessException
        // unless access is granted.
        postMessage.setAccessible(true);
        // A plain thread, not the main looper, plays the script's caller. The checked exception is
        // wrapped because a Runnable cannot throw it.
        Thread js = new Thread(() -> {
            try {
                postMessage.invoke(bridge, "{\"action\":\"ShowPicture\",\"data\":{\"webfile\":103,\"name\":\"Street\"}}");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        js.start();
        // join makes sure postMessage has returned before the check that nothing has started yet.
        js.join();
        // nothing was started on the bridge's thread: the viewer opens once the UI thread runs
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Settling runs what the bridge posted to the main looper, and that is where the viewer is
        // started.
        Screens.settle();
        ImageList images = shadowOf(activity).getNextStartedActivity().getParcelableExtra("imageList");
        assertEquals("Street", images.getImages().get(0).getName());
    }

    @Test
    public void uploadTileOpensTheUploadThatSendsTheWholePicture() throws Exception {
        // The credentials are saved before open() so the new activity logs in and its upload tile
        // leads to UploadActivity.
        new AppPreferences(activity).edit().putString("username", "demo").putString("password", "demo123").commit();
        try {
            open();
            LinearLayout rows = activity.findViewById(R.id.rows);
            ((RecyclerView) rows.getChildAt(0).findViewById(R.id.scrollContainer)).getChildAt(0).performClick();
            Screens.settle();
            // The upload is started for a result, so it is read with the ForResult variant; the
            // gallery later receives its answer.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(UploadActivity.class.getName(), started.intent.getComponent().getClassName());
            UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, started.intent).setup().get();

            // the picked picture is a camera photo whose stream tells nothing of its size up front,
            // as a pipe's does
            PictureProvider.file = File.createTempFile("quay", ".jpg");
            PictureProvider.file.deleteOnExit();
            // The 4000 by 3000 gray JPEG is written and then read back whole, so the size sent can
            // be compared with the exact byte count.
            ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_BYTE_GRAY), "jpg", PictureProvider.file);
            byte[] bytes = Files.readAllBytes(PictureProvider.file.toPath());
            // The provider is registered under the authority used in the Uri, so name and size
            // queries for it reach PictureProvider.
            Robolectric.buildContentProvider(PictureProvider.class).create("de.telderex.app.lfi.test.pictures");
            Uri picture = Uri.parse("content://de.telderex.app.lfi.test.pictures/quay.jpg");
            // The resolver returns this stream for the Uri; available() returning 0 means the size
            // cannot be taken from the stream before reading.
            shadowOf(upload.getContentResolver()).registerInputStream(picture,
                    new FilterInputStream(new ByteArrayInputStream(bytes)) {
                        @Override public int available() { return 0; }
                    });
            // The answer to the picker the upload started, carrying the picture's Uri as its data.
            shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(picture));
            // its preview is decoded at about the screen's width, not at the photo's 4000 pixels
            Bitmap preview = ((BitmapDrawable) ((ImageView) upload.findViewById(R.id.edit_image)).getDrawable()).getBitmap();
            // A decode at the photo's 4000 px would fail this on any screen narrower than 2000 px.
            assertTrue(preview.getWidth() < 2 * upload.getResources().getDisplayMetrics().widthPixels);
            ((EditText) upload.findViewById(R.id.title_input)).setText("Quay");
            upload.findViewById(R.id.upload_button).performClick();
            Screens.settle();
            // 23 is the result code the upload finishes with; the same code is handed back to the
            // gallery further down.
            assertEquals(23, shadowOf(upload).getResultCode());
            // The most recent entry in AccountApi.UPLOADS is what the server received from this
            // upload.
            JSONObject sent = AccountApi.UPLOADS.get(AccountApi.UPLOADS.size() - 1);
            assertEquals("Quay", sent.getString("name"));
            assertEquals("quay.jpg", sent.getString("filename"));
            // The size matches the whole file, so the stream was read to its end despite
            // available() being 0.
            assertEquals(bytes.length, sent.getInt("size"));

            // back in the gallery: the upload's completion
            shadowOf(activity).receiveResult(started.intent, 23, new Intent());
            // Settling after the result shows the upload completion screen with its show_gallery
            // button.
            Screens.settle();
            assertNotNull(activity.findViewById(R.id.show_gallery));
        } finally {
            // Logging out in finally resets the static login even when an assertion fails.
            LoginManager.logout(activity);
        }
    }

    /** A documents app's picture: its name, size and file. */
    public static class PictureProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test must set the file
         * before any query or open reaches the provider.
         */
        static File file;

        @Override public boolean onCreate() { return true; }

        /**
         * Returns one row whose display name is the Uri's last segment, so ".../quay.jpg" gives
         * "quay.jpg", and whose size is the file's length.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), file.length()});
            return cursor;
        }

        /**
         * Opens the same file read-only, so a descriptor-based read sees the bytes the test wrote.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Writes are not supported: insert gives null, and delete and update change no rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Only the x scale is read; under uniform scaling it equals the zoom factor.
     */
    private static float scaleOf(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** A touch event with one pointer per x, all at y 100. */
    private static MotionEvent touch(int action, float... xs) {
        // Every pointer sits at y 100, so only the x distance between pointers changes the pinch
        // span.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // The pointer id equals its index, so the index 1 shifted into the action refers to
            // the second x given.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // Times, meta and button state, device, edge flags, source and flags are all 0, and the x
        // and y precision are 1.
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void loggedInUserGetsOwnAlbumsWithoutTheEmptyInbox() throws Exception {
        new AppPreferences(activity).edit().putString("username", "demo").putString("password", "demo123").commit();
        try {
            open();
            LinearLayout rows = activity.findViewById(R.id.rows);
            // Logged in, the overview has six rows instead of five; index 4 is the row of the
            // user's own albums.
            assertEquals(6, rows.getChildCount());
            RecyclerView own = rows.getChildAt(4).findViewById(R.id.scrollContainer);
            // "My uploads" and the empty favourites with their hint; the empty inbox is left out
            assertEquals(2, own.getAdapter().getItemCount());
            assertTrue(Screens.visibleTexts(own).contains(activity.getString(R.string.overview_favorites_no_content_yet)));
            own.getChildAt(0).performClick();
            Screens.settle();
            RecyclerView wall = activity.findViewById(R.id.recycler_view);
            // The uploads album holds one picture, and its tile has a drawable.
            assertEquals(1, wall.getAdapter().getItemCount());
            assertNotNull(((ImageView) wall.getChildAt(0).findViewById(R.id.image)).getDrawable());
        } finally {
            LoginManager.logout(activity);
        }
    }

    @Test
    public void specialDeviceGetsTheTeaserRowWhoseButtonsOpenTheAccountScreens() throws Exception {
        // The model is set to the first entry of excluded_device_models, and open() rebuilds the
        // activity so the new model is read.
        ShadowBuild.setModel(activity.getResources().getStringArray(R.array.excluded_device_models)[0]);
        open();
        LinearLayout rows = activity.findViewById(R.id.rows);
        // On this model a sixth row, the teaser, comes first at index 0.
        assertEquals(6, rows.getChildCount());
        View teaser = rows.getChildAt(0);
        teaser.findViewById(R.id.register_button).performClick();
        Screens.settle();
        // Each button adds a fragment, and topFragment() checks the one added last.
        assertTrue(topFragment() instanceof RegisterFragment);
        // the register form's login link and the info screen's Login open the login
        topFragment().getView().findViewById(R.id.login_button).performClick();
        Screens.settle();
        assertTrue(topFragment() instanceof LoginFragment);
        teaser.findViewById(R.id.info_button).performClick();
        Screens.settle();
        assertTrue(topFragment() instanceof InfoFragment);
        topFragment().getView().findViewById(R.id.login_button).performClick();
        Screens.settle();
        assertTrue(topFragment() instanceof LoginFragment);
        teaser.findViewById(R.id.login_button).performClick();
        Screens.settle();
        assertTrue(topFragment() instanceof LoginFragment);
    }

    @Test
    public void savedProfileShowsTheSelfEditCompletion() throws Exception {
        new AppPreferences(activity).edit().putString("username", "demo").putString("password", "demo123").commit();
        try {
            open();
            GalleryNavigation.showSelfEdit(activity);
            Screens.settle();
            // The form is filled from the profile the server returns for the logged-in account.
            assertEquals("Demo Photographer", ((TextView) activity.findViewById(R.id.display_name_input)).getText().toString());
            activity.findViewById(R.id.send_button).performClick();
            Screens.settle();
            // Sending the profile opens the completion screen on top.
            assertTrue(topFragment() instanceof SelfEditCompleteFragment);
        } finally {
            LoginManager.logout(activity);
        }
    }

    @Test
    public void expiredSessionLoadsTheOverviewLoggedOut() throws Exception {
        new AppPreferences(activity).edit().putString("username", "demo").putString("password", "demo123").commit();
        // A session cookie with an expired value goes into the shared cookie store before open(),
        // so the overview request carries it.
        HttpCookie expired = new HttpCookie("CEEMESSID", "expired");
        expired.setPath("/");
        HttpRequestTask.cookieManager.getCookieStore().add(URI.create(StubServer.BASE), expired);
        try {
            open();
            assertEquals(5, ((LinearLayout) activity.findViewById(R.id.rows)).getChildCount());
            // The server refused the session, so the overview shows the five logged-out rows and
            // no login is left.
            assertFalse(LoginManager.isLoggedIn(activity));
        } finally {
            LoginManager.logout(activity);
        }
    }

    @Test
    public void droppedSessionIsLoggedInAgainWhenTheGalleryComesBackOnTheSpecialDevice() throws Exception {
        ShadowBuild.setModel(activity.getResources().getStringArray(R.array.excluded_device_models)[0]);
        AppPreferences prefs = new AppPreferences(activity);
        prefs.edit().putString("username", "demo").putString("password", "demo123").commit();
        try {
            ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(GalleryActivity.class).setup();
            Screens.settle();
            String first = sessionId();
            // AccountApi.SESSIONS holds the sessions the server knows, keyed by the cookie's
            // value.
            assertTrue(AccountApi.SESSIONS.containsKey(first));

            // the server drops the session; the app leaves and comes back: a new session
            AccountApi.SESSIONS.clear();
            // The pause, stop, restart, start and resume cycle is how these tests make the app
            // leave and come back.
            gallery.pause().stop().restart().start().resume();
            Screens.settle();
            // A different cookie value shows the app logged in again and got a new session.
            assertFalse(first.equals(sessionId()));
            assertTrue(AccountApi.SESSIONS.containsKey(sessionId()));

            // the stored password no longer works: the same return drops the stored login
            prefs.edit().putString("password", "changed").commit();
            AccountApi.SESSIONS.clear();
            gallery.pause().stop().restart().start().resume();
            Screens.settle();
            assertNull(prefs.getString("username", null));
            assertFalse(LoginManager.isLoggedIn(activity));
        } finally {
            LoginManager.logout(activity);
        }
    }

    /**
     * Returns the value of the first session cookie in the shared store, or null if there is none.
     */
    private static String sessionId() {
        for (HttpCookie cookie : HttpRequestTask.cookieManager.getCookieStore().getCookies()) {
            if (cookie.getName().equals("CEEMESSID")) return cookie.getValue();
        }
        return null;
    }

    @Test
    public void withoutTheCountryListTheFormsSaySoAndSubmitWithoutCrashing() throws Exception {
        // no connection: the stand-in server is down
        ((HttpServer) System.getProperties().remove(StubServer.class.getName())).stop(0);
        try {
            GalleryNavigation.showRegister(activity);
            Screens.settle();
            // The register form shows the no-connection text in its errors view.
            assertEquals(activity.getString(R.string.error_dialog_no_internet_connection_message),
                    ((TextView) activity.findViewById(R.id.errors)).getText().toString());
            // The send click has no assertion; it passes as long as it throws nothing.
            activity.findViewById(R.id.send_button).performClick();

            GalleryNavigation.showSelfEdit(activity);
            Screens.settle();
            // A failed load of the profile still hides the form's loading indicator.
            assertEquals(View.INVISIBLE, topFragment().getView().findViewById(R.id.loadingIndicator).getVisibility());
            assertEquals(activity.getString(R.string.error_dialog_message_show_edit_data),
                    ((TextView) activity.findViewById(R.id.errors)).getText().toString());
            activity.findViewById(R.id.send_button).performClick();
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void newsletterSignUpAfterNoConnectionShowsSuccessThenTheServersError() throws Exception {
        ((EditText) activity.findViewById(R.id.editText)).setText("reader+gallery@example.org");
        // no connection: the error, and the form is usable again
        ((HttpServer) System.getProperties().remove(StubServer.class.getName())).stop(0);
        try {
            activity.findViewById(R.id.send).performClick();
            Screens.settle();
        } finally {
            StubServer.start();
        }
        // The failed send has to leave the field enabled, or the retry below could not be typed
        // into or sent.
        assertTrue(activity.findViewById(R.id.editText).isEnabled());
        activity.findViewById(R.id.send).performClick();
        Screens.settle();
        // With the server back, the same address is accepted and the success view appears.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.register_success).getVisibility());

        // the same address again: the server's error text in a dialog, the form is usable again
        activity.findViewById(R.id.back).performClick();
        activity.findViewById(R.id.send).performClick();
        Screens.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The server's error text and the address are shown on two lines of one dialog message.
        assertEquals("Already registered\nreader+gallery@example.org", shadowOf(dialog).getMessage().toString());
        assertTrue(activity.findViewById(R.id.editText).isEnabled());
    }
}
