/*
 * Runs the item path end to end on Robolectric: the preview screen, the download service, the run
 * screen, and then either unpacking into the game's folders or handing an archive to the game,
 * with dialogs for a missing game, too old a game and failed downloads. setUp takes the app
 * through launch and splash against the mock server and then clears the started-activity queue, so
 * each test sees only the screens it opens. A test clicks, runs the queued service with
 * Game.runService, then reads the next started activity, the latest dialog or the files written.
 */
package com.dalvirio.mods.minecraftpe;

import static com.dalvirio.mods.minecraftpe.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvirio.mods.minecraftpe.activity.PEHelpActivity;
import com.dalvirio.mods.minecraftpe.activity.PEMainPreviewActivity;
import com.dalvirio.mods.minecraftpe.activity.PERunActivity;
import com.dalvirio.mods.minecraftpe.service.PEInstallService;

import java.io.File;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {

    private TestSupport support;
    /**
     * This is the folder the test expects items to be unpacked into for older game versions:
     * minecraftWorlds, behavior_packs and resource_packs sit under it.
     */
    private File game;

    @Before
    public void setUp() throws Exception {
        support = new TestSupport();
        launched();
        splashWith(support, config());
        // Splash starts activities of its own. Dropping them lets startNext and
        // getNextStartedActivity return only what each test triggers.
        shadowOf(app()).clearNextStartedActivities();
        // leavingADownloadAsksFirst expects confirming the dialog to turn this flag off, so it
        // starts out on.
        PEInstallService.downloadActive = true;
        // Gives the external files directory nonzero block counts, so free-space queries there do
        // not report an empty disk.
        ShadowStatFs.registerStats(app().getExternalFilesDir(null), 100000, 100000, 100000);
        game = new File(Environment.getExternalStorageDirectory(), "games/com.mojang");
    }

    private PEMainPreviewActivity preview(String type, int typePos, String version) {
        // dataPack "0" and dataPosition "2" show up in every file name the tests check. For
        // example, type "maps" gives tmp/maps/maps_0_2.mcworld. dataBundle points at /file, so
        // each test sets that reply before downloading.
        Intent intent = new Intent(app(), PEMainPreviewActivity.class).putExtra("type", type).putExtra("typePos", typePos)
                .putExtra("dataName", "Castle").putExtra("dataDescription", "<b>Big</b> castle").putExtra("dataSize", "1.5")
                .putExtra("dataImage", support.server.url("/img.png").toString()).putExtra("dataBundle", support.server.url("/file").toString())
                .putExtra("dataPack", "0").putExtra("dataPosition", "2").putExtra("dataSupportVersion", version);
        return build(PEMainPreviewActivity.class, intent).get();
    }

    /** Download through the preview, then the run screen the preview opens. */
    private PERunActivity download(PEMainPreviewActivity preview) {
        // Expects the click to have queued a download service. runService runs it, and the
        // finished download then starts the run screen.
        preview.progressOneLayout.performClick();
        Game.runService();
        return startNext(PERunActivity.class);
    }

    private static void tapDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Lets the click's effects, such as closing the screen or starting a service, run before
        // the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestDialogText(int id) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadedMapReachesTheGame() throws Exception {
        // a Wi-Fi-only tablet: no mobile network at all
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile entry is null, not disconnected, so the download must work when that network
        // type does not exist.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Game.install("1.16.40");
        support.replies.put("/file", new MockResponse().setBody(Game.zip("level.dat", Game.levelDat(1000L))));
        PEMainPreviewActivity preview = preview("maps", 0, "1.16");
        // Before a download the button offers installing; after the install service runs, the run
        // screen relabels it Play.
        assertEquals("Install map", preview.progressTextOne.getText().toString());

        PERunActivity run = download(preview);
        assertTrue(preview.isFinishing());
        assertEquals("Castle", run.toolbarTitleView.getText().toString());
        assertEquals(0, run.installType);
        run.runButtonLayout.performClick();
        Intent install = Game.runService();
        // Type position 0 (maps) gives installType 0, and the first click queues the map install
        // action.
        assertEquals("com.dalvirio.mods.minecraftpe.install_map", install.getAction());
        assertEquals("Play", run.runTextView.getText().toString());

        // The second click, on Play, runs a service that opens the archive through the app's
        // content provider, granting the game read access.
        run.runButtonLayout.performClick();
        Game.runService();
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.dalvirio.mods.minecraftpe.provider/tmp/maps/maps_0_2.mcworld", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File archive = new File(app().getExternalFilesDir(null), "tmp/maps/maps_0_2.mcworld");
        // The archive was served with LastPlayed 1000; it must come back rewritten to a value
        // above 1000000000.
        assertTrue(Game.lastPlayedInArchive(archive) > 1000000000L);
    }

    @Test
    public void previewShowsTheItemAndItsHelp() throws Exception {
        PEMainPreviewActivity preview = preview("textures", 2, "0.0");
        assertEquals("Castle", ((TextView) preview.findViewById(R.id.tittle)).getText().toString());
        assertEquals("Big castle", ((TextView) preview.findViewById(R.id.description)).getText().toString());
        assertEquals("1.5 Mb", ((TextView) preview.findViewById(R.id.fileSize)).getText().toString());
        assertEquals(View.GONE, preview.findViewById(R.id.supportVersion).getVisibility());

        preview.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help));
        PEHelpActivity help = startNext(PEHelpActivity.class);
        assertEquals("Install textures", help.titleView.getText().toString());
    }

    @Test
    public void oldGamesInstallIntoTheirFolders() throws Exception {
        // Version 1.6.1 is where items are expected to be unpacked into the game folders.
        Game.install("1.6.1");
        // sent without a content length
        support.replies.put("/file", new MockResponse().setChunkedBody(Game.zip("level.dat", Game.levelDat(1000L)), 256));
        download(preview("seeds", 4, "1.2")).runButtonLayout.performClick();
        Game.runService();
        assertTrue(Game.lastPlayed(new File(game, "minecraftWorlds/seeds_0_2/level.dat")) > 1000000000L);

        // Entries under addons_0_2_B land in behavior_packs, and the other top-level folder lands
        // in resource_packs, each keeping its name.
        support.replies.put("/file", new MockResponse().setBody(Game.zip("addons_0_2_B/manifest.json", "{}", "Resources/manifest.json", "{}")));
        PERunActivity addon = download(preview("addons", 1, "1.2"));
        addon.runButtonLayout.performClick();
        Game.runService();
        assertEquals("Play", addon.runTextView.getText().toString());
        assertTrue(new File(game, "behavior_packs/addons_0_2_B/manifest.json").exists());
        assertTrue(new File(game, "resource_packs/Resources/manifest.json").exists());

        // A textures zip with the manifest at its root is unpacked into a folder named after the
        // item, textures_0_2.
        support.replies.put("/file", new MockResponse().setBody(Game.zip("manifest.json", "{}")));
        download(preview("textures", 2, "1.2")).runButtonLayout.performClick();
        Game.runService();
        assertTrue(new File(game, "resource_packs/textures_0_2/manifest.json").exists());
    }

    @Test
    public void newGamesOnlyRenameAddonsAndMissingArchivesFail() throws Exception {
        // At 1.19.51, addons stay as a .mcaddon archive in tmp and nothing is unpacked into
        // behavior_packs.
        Game.install("1.19.51");
        support.replies.put("/file", new MockResponse().setBody(Game.zip("addons_0_2_B/manifest.json", "{}")));
        PERunActivity addon = download(preview("addons", 1, "1.16"));
        addon.runButtonLayout.performClick();
        Game.runService();
        assertTrue(new File(app().getExternalFilesDir(null), "tmp/addons/addons_0_2.mcaddon").exists());
        assertFalse(new File(game, "behavior_packs/addons_0_2_B").exists());

        // With the downloaded archive removed, the next install has nothing to open and must
        // report an error dialog.
        new File(app().getExternalFilesDir(null), "tmp/addons/addons_0_2.mcaddon").delete();
        addon.runButtonLayout.performClick();
        Game.runService();
        assertEquals("File not loaded or corrupted!", latestDialogText(android.R.id.message));
        assertEquals("Install error", latestDialogText(androidx.appcompat.R.id.alertTitle));
    }

    @Test
    public void versionChecksBeforeDownloadAndRun() throws Exception {
        // No game is installed yet. Accepting the dialog still queues the download service, as the
        // next assertion shows.
        PEMainPreviewActivity absent = preview("maps", 0, "1.16");
        absent.progressOneLayout.performClick();
        assertEquals("The game is needed to use this item.", latestDialogText(android.R.id.message));
        tapDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("com.dalvirio.mods.minecraftpe.download", shadowOf(app()).getNextStartedService().getAction());

        Game.install("1.14.2");
        preview("maps", 0, "1.16").progressOneLayout.performClick();
        // Required 1.16 against installed 1.14.2 is refused. The message shows only major.minor,
        // "1.14", and nothing is queued.
        assertEquals("This item needs game version 1.16 or newer; 1.14 is installed.", latestDialogText(android.R.id.message));
        assertNull(shadowOf(app()).getNextStartedService());

        // 1.16.0 meets a 1.16 requirement exactly, so the download proceeds.
        Game.install("1.16.0");
        preview("maps", 0, "1.16").progressOneLayout.performClick();
        assertEquals("com.dalvirio.mods.minecraftpe.download", shadowOf(app()).getNextStartedService().getAction());

        shadowOf(app().getPackageManager()).removePackage(Game.PACKAGE);
        // After the package is removed, the run screen must show Game not found and start no
        // service.
        PERunActivity run = build(PERunActivity.class, new Intent().putExtra("TYPE", 0)).get();
        run.runButtonLayout.performClick();
        assertEquals("Game not found", latestDialogText(androidx.appcompat.R.id.alertTitle));
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void downloadErrorsComeBackAsDialogs() throws Exception {
        Game.install("1.16.40");
        PEMainPreviewActivity preview = preview("maps", 0, "1.16");
        preview.progressOneLayout.performClick();
        // /file has no reply set yet, so the mock server answers 404. The preview then reports it
        // and sits in downloadState 5.
        Game.runService();
        assertEquals("Server returned HTTP 404 Client Error", latestDialogText(android.R.id.message));
        assertEquals(5, preview.downloadState);

        support.replies.put("/file", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        preview.progressOneLayout.performClick();
        Game.runService();
        assertEquals("Connection error. Try again later.", latestDialogText(android.R.id.message));
        // A dropped connection gives a generic message and must not open the run screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void installedItemOffersPlayAndReinstall() throws Exception {
        Game.install("1.16.40");
        // Creating the archive and the unpacked folder by hand makes the preview treat the item as
        // installed.
        File archive = new File(app().getExternalFilesDir(null), "tmp/textures/textures_0_2.mcpack");
        File installed = new File(game, "resource_packs/textures_0_2");
        archive.getParentFile().mkdirs();
        archive.createNewFile();
        installed.mkdirs();
        PEMainPreviewActivity preview = preview("textures", 2, "1.16");
        assertEquals("Play", preview.progressTextOne.getText().toString());
        assertEquals(View.VISIBLE, preview.progressTwoLayout.getVisibility());

        // The second button reinstalls: it deletes both the archive and the installed folder
        // before queuing a fresh download.
        preview.progressTwoLayout.performClick();
        assertFalse(archive.exists());
        assertFalse(installed.exists());
        assertEquals("com.dalvirio.mods.minecraftpe.download", shadowOf(app()).getNextStartedService().getAction());
        assertEquals("Downloading…", preview.progressTextOne.getText().toString());
    }

    @Test
    public void leavingADownloadAsksFirst() throws Exception {
        PEMainPreviewActivity preview = preview("maps", 0, "1.16");
        // downloadState is set directly to 2, so back-press sees a download in progress without
        // any service running.
        preview.downloadState = 2;
        preview.onBackPressed();
        assertFalse(preview.isFinishing());
        tapDialog(AlertDialog.BUTTON_POSITIVE);
        assertFalse(PEInstallService.downloadActive);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void warningDialogBeforeLaunchUntilHidden() throws Exception {
        Game.install("1.6.1");
        PERunActivity run = build(PERunActivity.class, new Intent().putExtra("TYPE", 0)).get();
        // installState is set directly to 4, the state in which the run button shows the warning
        // before launching.
        run.installState = 4;
        run.runButtonLayout.performClick();
        // Discards any service the click queued, so it does not leak into later queue checks.
        shadowOf(app()).getNextStartedService();
        Dialog warning = ShadowDialog.getLatestDialog();
        ((CheckBox) warning.findViewById(R.id.checkbox)).setChecked(true);
        warning.findViewById(R.id.btn_ok).performClick();
        // The game is launched after a delay, which 200 ms of idling covers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Game.PACKAGE, shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());

        // With the checkbox ticked, the next launch goes straight to the game and no new dialog is
        // shown.
        run.runButtonLayout.performClick();
        assertEquals(Game.PACKAGE, shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
        assertSame(warning, ShadowDialog.getLatestDialog());
    }
}
