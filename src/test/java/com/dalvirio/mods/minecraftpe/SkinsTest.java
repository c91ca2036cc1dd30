/*
 * Drives the skin preview screen through applying a skin: building the pack for a recent game,
 * reusing an existing pack, failing on a missing image, saving to the gallery when the game is
 * absent, and writing custom.png plus options for an older game. Every test opens the preview with
 * pack "1" and position "4", which fix the file names the tests check. The server serves the
 * preview image at one path, and the nested Gallery provider stands in for MediaStore so saved
 * values and bytes can be read back.
 */
package com.dalvirio.mods.minecraftpe;

import static com.dalvirio.mods.minecraftpe.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvirio.mods.minecraftpe.activity.PERunActivity;
import com.dalvirio.mods.minecraftpe.activity.PESkinsPreviewActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SkinsTest {

    /** The phone's gallery (MediaStore), the host's part: keeps what is saved into it. */
    public static class Gallery extends ContentProvider {
        static ContentValues values;
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues v) { values = v; return Uri.withAppendedPath(uri, "1"); }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // A real temp file receives what the app writes, so the test can compare its bytes
                // with the served PNG.
                file = File.createTempFile("gallery", ".png");
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static byte[] PNG;
    private TestSupport support;

    @Before
    public void setUp() throws Exception {
        // A 64 by 64 black image: the reply for the skin path and the bytes the gallery and
        // custom.png checks compare against.
        PNG = png(64, java.awt.Color.BLACK);
        support = new TestSupport();
        launched();
        splashWith(support, config());
        shadowOf(app()).clearNextStartedActivities();
        support.replies.put("/skin.png", new MockResponse().setBody(new Buffer().write(PNG)));
    }

    /**
     * The bundle URL is the given path, so a path without a reply answers 404; returns once the
     * server has seen a request to that path.
     */
    private PESkinsPreviewActivity preview(String skin) {
        // Pack "1" and position "4" give names ending in 1_4, such as skin_1_4.mcpack and
        // Girls_1_4.
        Intent intent = new Intent(app(), PESkinsPreviewActivity.class).putExtra("dataPack", "1").putExtra("dataPosition", "4")
                .putExtra("dataImage", support.server.url("/skin.png").toString()).putExtra("dataBundle", support.server.url(skin).toString())
                .putExtra("type", 3).putExtra("image", new byte[0]);
        PESkinsPreviewActivity preview = build(PESkinsPreviewActivity.class, intent).get();
        waitFor(() -> support.requestsTo(skin).size() > 0);
        return preview;
    }

    /**
     * Clicks list row item of the newest dialog, then idles the main looper so the click's work
     * runs before the test checks results.
     */
    private static void choose(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File pack() {
        // The pack path built from pack 1 and position 4 under the app's external files folder.
        return new File(app().getExternalFilesDir(null), "tmp/skins/skin_1_4.mcpack");
    }

    @Test
    public void appliedSkinPackReachesTheGame() throws Exception {
        Game.install("1.19.51");
        PESkinsPreviewActivity preview = preview("/skin.png");
        // Applying before the image has downloaded would not reach the pack building checked
        // below.
        waitFor(() -> preview.downloadedBitmap != null);
        preview.progressLayout.performClick();
        choose(1);

        List<String> entries = new ArrayList<>();
        try (ZipFile zip = new ZipFile(pack())) {
            Collections.list(zip.entries()).forEach(e -> entries.add(e.getName()));
        }
        // The assertion fixes the entry order in the zip as well as the names.
        assertEquals(List.of("skins.json", "manifest.json", "skin_1_4.png"), entries);
        PERunActivity run = startNext(PERunActivity.class);
        // Expects 3, the same value as the "type" extra the preview was given.
        assertEquals(3, run.installType);
        run.runButtonLayout.performClick();
        // The run button starts a service first; it is taken off the queue so the next call reads
        // the activity.
        shadowOf(app()).getNextStartedService();
        assertEquals("content://com.dalvirio.mods.minecraftpe.provider/tmp/skins/skin_1_4.mcpack",
                shadowOf(app()).getNextStartedActivity().getDataString());

        // A second apply with the pack already built opens its content URI straight away, with no
        // choice dialog.
        preview.progressLayout.performClick();
        assertEquals("content://com.dalvirio.mods.minecraftpe.provider/tmp/skins/skin_1_4.mcpack",
                shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void versionErrorOffersTheGallery() throws Exception {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Registers Gallery under the MediaStore authority, so gallery writes from the app land in
        // it.
        Robolectric.buildContentProvider(Gallery.class).create(info);
        PESkinsPreviewActivity preview = preview("/skin.png");
        // No game is installed in this test, which is what brings up the not-found dialog.
        preview.progressLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Game not found", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The negative button saves the image to the gallery; the toast marks the end of that
        // work, which runs off the main thread.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "Saved to Gallery".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Pictures/Skins", Gallery.values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("Girls_1_4", Gallery.values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // The saved bytes must equal the served PNG, so the image is stored as downloaded.
        assertArrayEquals(PNG, Files.readAllBytes(Gallery.file.toPath()));
    }

    @Test
    public void anExistingPackIsReusedAndAMissingImageStopsTheApply() throws Exception {
        Game.install("1.19.51");
        pack().getParentFile().mkdirs();
        // A one-byte file at the pack path: if the apply rebuilt the pack, the byte check below
        // would fail.
        Files.write(pack().toPath(), new byte[]{7});
        PESkinsPreviewActivity reuse = preview("/skin.png");
        reuse.progressLayout.performClick();
        choose(1);
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(pack().toPath()));
        startNext(PERunActivity.class);

        // Without the pack the next apply has to download the bundle, and "/gone.png" has no
        // reply.
        pack().delete();
        PESkinsPreviewActivity missing = preview("/gone.png");
        // Gives the 404 reply time to reach the preview before the apply is clicked.
        Thread.sleep(200);
        missing.progressLayout.performClick();
        choose(1);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Download error", ((TextView) error.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // A failed download must leave no pack file behind and start no run screen.
        assertFalse(pack().exists());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void oldGamesGetCustomPngAndOptions() throws Exception {
        Game.install("1.12.0");
        File game = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe");
        game.mkdirs();
        File options = new File(game, "options.txt");
        // Only the three skin keys are expected to change; gfx_fancy shows other lines are kept as
        // written.
        Files.write(options.toPath(), "gfx_fancy:1\ngame_skintypefull:Standard_Steve\ngame_lastcustomskinnew:x\ngame_recentskin1:y\n".getBytes());
        PESkinsPreviewActivity preview = preview("/skin.png");
        preview.progressLayout.performClick();
        choose(1);

        // The old skin type Standard_Steve moves to game_recentskin1, and both skin keys become
        // Standard_Custom.
        assertEquals("gfx_fancy:1\ngame_skintypefull:Standard_Custom\ngame_lastcustomskinnew:Standard_Custom\ngame_recentskin1:Standard_Steve\n",
                new String(Files.readAllBytes(options.toPath())));
        // custom.png is written off the main thread, so the test waits until it has the served
        // image's full length.
        waitFor(() -> new File(game, "custom.png").length() == PNG.length);
        assertEquals(PERunActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, preview.progressLayout.getVisibility());
        assertTrue(preview.downloadComplete);
    }
}
