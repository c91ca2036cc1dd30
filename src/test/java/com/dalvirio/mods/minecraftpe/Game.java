/*
 * Gives the tests the host side around the game: a package registered at a chosen version, the
 * app's install service run on the test thread, and level.dat and zip bytes. install registers the
 * package and then refreshes MapsVersionHolder, so it must come before any screen that checks the
 * game's version. runService takes the next queued service intent, handles it synchronously and
 * drains the main looper, so results posted back to screens are visible when it returns. levelDat
 * and lastPlayed are inverses: one writes an 8-byte header before a little-endian tag tree, the
 * other skips those 8 bytes and reads LastPlayed.
 */
package com.dalvirio.mods.minecraftpe;

import static com.dalvirio.mods.minecraftpe.TestSupport.app;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.dalvirio.mods.minecraftpe.service.PEInstallService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import okio.Buffer;

import org.cloudburstmc.nbt.NbtMap;
import org.cloudburstmc.nbt.NbtUtils;
import org.robolectric.Robolectric;

/**
 * The host's part around the game: the game installed at a version, the install service run as
 * the system runs it, and the files the game reads (archives, level.dat).
 */
public class Game {
    public static final String PACKAGE = "com.mojang.minecraftpe";

    /**
     * Tests call this several times with rising versions to move the installed game forward, for
     * example from 1.14.2 to 1.16.0.
     */
    public static void install(String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = versionName;
        shadowOf(app().getPackageManager()).installPackage(info);
        // A MAIN/LAUNCHER activity is registered as well as the package, so the app's launch
        // lookups find the game and not just its version.
        ComponentName main = new ComponentName(PACKAGE, PACKAGE + ".MainActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
        // as when the app's process starts with the game already there
        app.maps.MapsVersionHolder.instance.refresh(app());
    }

    /** Runs the next service the app started, as the system would, and delivers its results. */
    public static Intent runService() {
        // This consumes the intent from the queue, so a second call runs the service started after
        // it.
        Intent intent = shadowOf(app()).getNextStartedService();
        // Only create() is run, and onHandleIntent is called directly, so the work completes on
        // the test thread rather than on a worker.
        PEInstallService service = Robolectric.buildIntentService(PEInstallService.class, intent).create().get();
        service.onHandleIntent(intent);
        // Handles what the service posted to the main thread, such as dialogs and label changes,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return intent;
    }

    /** A level.dat: the 8-byte header, then a little-endian tag tree with LastPlayed. */
    public static byte[] levelDat(long lastPlayed) throws Exception {
        ByteArrayOutputStream tree = new ByteArrayOutputStream();
        NbtUtils.createWriterLE(tree).writeTag(NbtMap.builder().putString("LevelName", "Test world").putLong("LastPlayed", lastPlayed).build());
        // The header is two little-endian ints: 9, then the tree's byte length. A 60-byte tree
        // gives the header ints 9 and 60.
        ByteBuffer header = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(9).putInt(tree.size());
        return concat(header.array(), tree.toByteArray());
    }

    public static long lastPlayed(byte[] levelDat) throws Exception {
        // The 8 header bytes are skipped without being checked. An array shorter than 8 bytes
        // makes copyOfRange throw.
        InputStream in = new java.io.ByteArrayInputStream(Arrays.copyOfRange(levelDat, 8, levelDat.length));
        return ((NbtMap) NbtUtils.createReaderLE(in).readTag()).getLong("LastPlayed");
    }

    public static long lastPlayed(File levelDat) throws Exception {
        try (FileInputStream in = new FileInputStream(levelDat)) {
            return lastPlayed(in.readAllBytes());
        }
    }

    public static long lastPlayedInArchive(File archive) throws Exception {
        try (ZipFile zip = new ZipFile(archive)) {
            // Only an entry named exactly level.dat at the archive root is read. If there is no
            // such entry, the read fails.
            return lastPlayed(zip.getInputStream(zip.getEntry("level.dat")).readAllBytes());
        }
    }

    /** A zip of name/content pairs, as a response body. */
    public static Buffer zip(Object... entries) throws Exception {
        // Entries alternate name and content: byte[] content is written as is, and anything else
        // as its toString bytes in the default charset. An odd count throws on entries[i + 1].
        // zip("manifest.json", "{}") gives one 2-byte entry.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream must close, which writes the central directory, before the bytes are copied
        // into the Buffer.
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                Object data = entries[i + 1];
                out.write(data instanceof byte[] ? (byte[]) data : data.toString().getBytes());
                out.closeEntry();
            }
        }
        return new Buffer().write(bytes.toByteArray());
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
