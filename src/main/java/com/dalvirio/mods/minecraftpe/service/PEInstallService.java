/*
 * Runs as a foreground IntentService that handles one request at a time, choosing the work by the
 * intent action: it downloads a URL to a file path, or installs a downloaded map, seed, addon or
 * texture archive. onHandleIntent stores the ResultReceiver from the "receiver" extra in a field
 * before any branch runs, and every helper reports through that field, so the helpers work only
 * when called from there. Result codes are 1 for progress, 2 for download done, 3 for download
 * error, 5 for install done and 6 for install error. Each install first renames the file inside
 * the temp folder, then either unpacks it (versions below 1007) or keeps or patches the archive in
 * place. The static downloadActive flag lets other code stop a running download.
 */
package com.dalvirio.mods.minecraftpe.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.worldtime.WorldTimeUpdater;

import com.dalvirio.mods.minecraftpe.R;

import org.zeroturnaround.zip.FileSource;
import org.zeroturnaround.zip.ZipEntrySource;
import org.zeroturnaround.zip.ZipException;
import org.zeroturnaround.zip.ZipUtil;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.ZipFile;

import javax.net.ssl.SSLException;

public class PEInstallService extends IntentService {
    /**
     * Overwritten at the start of every onHandleIntent call and read by all send helpers. Since
     * requests run one after another on the single worker thread, each request reports to its own
     * receiver.
     */
    public ResultReceiver resultReceiver;
    /**
     * Read by the copy loop once per chunk; another thread clearing it makes the loop stop after
     * the current read. It starts true and is set back to true when a download reaches 100
     * percent.
     */
    public static volatile boolean downloadActive = true;

    public PEInstallService() {
        // The name given here names the worker thread that runs onHandleIntent.
        super("InstallService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O onward a notification needs a channel, so the channel is created before
        // the notification is built; IMPORTANCE_NONE gives it the lowest importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                String NOTIFICATION_CHANNEL_ID = "com.dalvirio.mods.minecraftpe.service";
                String channelName = "Install service";
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
                chan.setLightColor(Color.BLUE);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Creating a channel whose id already exists has no effect, so repeating this on
                // every onCreate is harmless.
                manager.createNotificationChannel(chan);

                try {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

                    builder.setOngoing(true);
                    builder.setSmallIcon(R.drawable.icon_download);
                    builder.setContentTitle(getString(R.string.preview_downloading));
                    builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
                    notification = builder.build();
                    // Id 2 is used on Android O and later; older systems use id 1 below.
                    startForeground(2, notification);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // If building the notification throws, a bare Notification still moves the
                    // service into the foreground.
                    startForeground(2, new Notification());
                }
            }

        } else {
            // Before Android O no channel is needed, so an empty Notification is enough for
            // startForeground.
            startForeground(1, new Notification());
        }
        Log.i("InstallService", "Service is starting...");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Read before the action is checked, so every branch below, including its error paths,
        // reports to this receiver.
        resultReceiver = intent.getParcelableExtra("receiver");
        if (intent.getAction() != null) {
            if (intent.getAction().equals("com.dalvirio.mods.minecraftpe.download")) {
                String urlToDownload = intent.getStringExtra("url");
                String pathToSave_out = intent.getStringExtra("path");
                // This is a static setting, so it applies to every HttpURLConnection in the
                // process, not only this one.
                HttpURLConnection.setFollowRedirects(true);
                // One bundle is reused for all progress, done and error sends of this download, so
                // later sends still carry earlier keys; an error bundle, for example, keeps the
                // last "progress_download" value.
                Bundle mDownloadResult = new Bundle();
                InputStream inputStream = null;
                try {
                    URL url = new URL(urlToDownload);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    try {
                        // Applies to each read: a stall longer than 5000 ms throws
                        // SocketTimeoutException, which the catches below report with
                        // preview_download_error_2.
                        urlConnection.setReadTimeout(5000);
                        // getResponseCode performs the request; any status other than 200 is
                        // reported by the else branch.
                        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) // this will be useful to decide whether to download file or not;
                        {
                            try {
                                inputStream = urlConnection.getInputStream();
                            } catch (SocketTimeoutException | SSLException exception) {
                                sendDownloadError(mDownloadResult, getString(R.string.preview_download_error_2));
                                return;
                            }
                            // Attempt to write data to file
                            try {
                                FileOutputStream outputStream = new FileOutputStream(pathToSave_out);
                                try {
                                    // getContentLength returns -1 when the server sends no length,
                                    // which the end-of-stream branch below handles.
                                    final int totalSize = urlConnection.getContentLength(); // --> Get Size of file
                                    byte[] buffer = new byte[1024];
                                    int bufferLength;
                                    long total = 0;
                                    float percent;
                                    // Each pass reads up to 1024 bytes, writes them out and
                                    // reports progress, until the stream ends, the flag is
                                    // cleared, or the total reaches the content length.
                                    while (true) {
                                        bufferLength = inputStream.read(buffer);
                                        if (bufferLength != -1 && downloadActive) {
                                            total = total + bufferLength;
                                            outputStream.write(buffer, 0, bufferLength);
                                            // The percent is taken from the running total; for
                                            // example, 512 of 2048 bytes gives 25.0, which is sent
                                            // as the string "25.0".
                                            percent = (float) total / (float) totalSize * 100;
                                            mDownloadResult.putString("progress_download", percent + "");
                                            // Reaching exactly 100 sends code 2 in place of a last
                                            // code 1 progress and leaves the loop, with the flag
                                            // set back to true so the next download starts active.
                                            if (percent == 100) {
                                                downloadActive = true;
                                                if (!downloadActive) {
                                                    File file = new File(pathToSave_out);
                                                    try {
                                                        if (file.isDirectory()) {
                                                            FileUtils.deleteDirectory(file);
                                                        }
                                                    } catch (Exception ignored) {
                                                    }
                                                    try {
                                                        file.delete();
                                                    } catch (Exception ignored) {
                                                    }
                                                    mDownloadResult.putString("progress_done", "download_abort");
                                                    resultReceiver.send(33, mDownloadResult);
                                                    break;
                                                }
                                                mDownloadResult.putString("progress_done", "download_done");
                                                resultReceiver.send(2, mDownloadResult);
                                                break;
                                            }
                                            // Sent once per chunk, so a 2048-byte file produces
                                            // one progress result before the done result.
                                            resultReceiver.send(1, mDownloadResult);
                                        } else {
                                            // Reached at end of stream or when downloadActive was
                                            // cleared; a cleared flag ends the loop with no
                                            // further result sent.
                                            outputStream.flush();
                                            // Without a content length the percent never reaches
                                            // 100: the end of the stream is the end of the download.
                                            if (bufferLength == -1 && downloadActive && totalSize < 0) {
                                                mDownloadResult.putString("progress_done", "download_done");
                                                resultReceiver.send(2, mDownloadResult);
                                            }
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure while reading or writing is reported with the
                                    // generic sign_in_error_1 text.
                                    e.printStackTrace();
                                    sendDownloadError(mDownloadResult, (getString(R.string.sign_in_error_1)));
                                } finally {
                                    // The input stream, output file and connection are each closed
                                    // separately, so one failing close does not stop the others.
                                    if (inputStream != null) {
                                        try {
                                            inputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        urlConnection.disconnect();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                // Reached when the output file cannot be opened; timeout and SSL
                                // failures get their own message and everything else gets the
                                // generic one.
                                if (e instanceof SocketTimeoutException || e instanceof SSLException) {
                                    sendDownloadError(mDownloadResult, (getString(R.string.preview_download_error_2)));
                                } else {
                                    e.printStackTrace();
                                    sendDownloadError(mDownloadResult, (getString(R.string.sign_in_error_1)));
                                }
                            }
                        } else {
                            // For example, a missing file gives "Server returned HTTP 404 Not
                            // Found".
                            sendDownloadError(mDownloadResult, "Server returned HTTP " + urlConnection.getResponseCode()
                                    + " " + urlConnection.getResponseMessage());
                            try {
                                urlConnection.disconnect();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendDownloadError(mDownloadResult, (getString(R.string.sign_in_error_1)));
                    }
                } catch (SocketTimeoutException | SSLException exception) {
                    // A timeout or SSL failure while opening the connection gets the same message
                    // as one while reading.
                    sendDownloadError(mDownloadResult, (getString(R.string.preview_download_error_2)));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Also catches a malformed URL, including a missing "url" extra.
                    sendDownloadError(mDownloadResult, (getString(R.string.sign_in_error_1)));
                } finally {
                    // Closes the stream again on every exit path, including the early return after
                    // a failed getInputStream.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Maps and seeds are installed by the same steps.
            if ((intent.getAction().equals("com.dalvirio.mods.minecraftpe.install_map")) || (intent.getAction().equals("com.dalvirio.mods.minecraftpe.install_seed"))) {
                final int version = intent.getIntExtra("version", 0);
                String tmpPathMap = intent.getStringExtra("tmp_path");
                String mapsPath = intent.getStringExtra("map_path");
                String fileName = intent.getStringExtra("filename");
                String newFileName = intent.getStringExtra("new_filename");
                String mapName = intent.getStringExtra("local_filename");
                // Below version 1007 the archive is unpacked into a world folder; from 1007 on it
                // stays an archive and only its level.dat is patched.
                if (version < 1007) {
                    Bundle mInstallResult = new Bundle();
                    try {
                        File sourceLocation = new File(tmpPathMap, fileName);
                        File destLocation = new File(tmpPathMap, newFileName);
                        if (sourceLocation.exists()) {
                            // The rename result is only logged; success is judged by whether the
                            // new name exists, so a file already renamed by an earlier run also
                            // counts.
                            Log.i("InstallService", "File_renamed_to: " + newFileName + " " + sourceLocation.renameTo(destLocation));
                        }
                        if (destLocation.exists()) {
                            // The paths are joined by plain string concatenation, so the extras
                            // must already carry their separators.
                            ZipUtil.unpack(new File(tmpPathMap + newFileName), new File(mapsPath + mapName + '/'));
                            File levelDat = new File(mapsPath + mapName, "level.dat");
                            if (levelDat.exists()) {
                                try {
                                    // A failed timestamp update is only printed; the install is
                                    // still reported as done.
                                    WorldTimeUpdater.updateLastPlayed(levelDat);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                            mInstallResult.putString("install_done", ("Install done!"));
                            resultReceiver.send(5, mInstallResult);
                        } else {
                            sendInstallError(mInstallResult, "File not loaded or corrupted!");
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        sendInstallError(mInstallResult, "Install error: " + exception.toString());
                    }
                } else {
                    Bundle mInstallResult = new Bundle();
                    try {
                        File sourceLocation = new File(tmpPathMap, fileName);
                        File destLocation = new File(tmpPathMap, newFileName);
                        if (sourceLocation.exists()) {
                            Log.i("InstallService", "File_renamed_to: " + newFileName + " " + sourceLocation.renameTo(destLocation));
                        }
                        if (destLocation.exists()) {
                            // patchLevelData catches its own failures, so code 5 is sent even when
                            // the patch did not happen.
                            patchLevelData(destLocation);
                            mInstallResult.putString("install_done", ("Install done!"));
                            resultReceiver.send(5, mInstallResult);
                        } else {
                            sendInstallError(mInstallResult, "File not loaded or corrupted!");
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        sendInstallError(mInstallResult, "Install error: " + exception.toString());
                    }
                }
            }
            if (intent.getAction().equals("com.dalvirio.mods.minecraftpe.install_addon")) {
                final int version = intent.getIntExtra("version", 0);
                String tmpPathAddon = intent.getStringExtra("tmp_path");
                String behPath = intent.getStringExtra("beh_path");
                String resPath = intent.getStringExtra("res_path");
                String fileName = intent.getStringExtra("filename");
                String newFileName = intent.getStringExtra("new_filename");
                String addonName = intent.getStringExtra("local_filename");
                // From 1007 on the archive is only renamed in place; below that it is unpacked
                // into the behaviour and resource folders.
                if (version >= 1007) {
                    installAddonSimple(tmpPathAddon, fileName, newFileName);
                } else {
                    installAddonLegacy(tmpPathAddon, behPath, resPath, fileName, newFileName, addonName);
                }
            }
            if (intent.getAction().equals("com.dalvirio.mods.minecraftpe.install_texture")) {
                final int version = intent.getIntExtra("version", 0);
                String tmpPathTexture = intent.getStringExtra("tmp_path");
                String resPath = intent.getStringExtra("res_path");
                String fileName = intent.getStringExtra("filename");
                String newFileName = intent.getStringExtra("new_filename");
                String addonName = intent.getStringExtra("local_filename");
                if (version >= 1007) {
                    installTextureSimple(tmpPathTexture, fileName, newFileName);
                } else {
                    installTextureLegacy(tmpPathTexture, resPath, fileName, newFileName, addonName);
                }
            }

        }
    }

    /**
     * Extracts level.dat from the archive, updates its last-played time with WorldTimeUpdater,
     * then writes the archive again with that entry replaced. Every failure is caught and printed,
     * so callers never see an exception, and the archive is rewritten only when extraction and the
     * update both succeed.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public final void patchLevelData(final File selectedFileUri) {
        try {
            final long startTime = System.currentTimeMillis();
            // The scratch copy lives at tmp/level.dat in internal storage and is overwritten on
            // each call.
            File tmpPath = new File(getFilesDir(), "tmp");
            File mcpeTempLevelDatFile = new File(tmpPath + File.separator + "level.dat");
            if (!tmpPath.exists()) {
                Log.i("InstallService", "Creating tmp folder in internal storage: " +tmpPath.mkdirs());
            }
            ZipFile zip = null;
            try {
                zip = new ZipFile(selectedFileUri);
                ZipUtil.unpackEntry(zip, "level.dat", mcpeTempLevelDatFile);
            } catch (IOException e) {
                // Wrapping the IOException in the unchecked ZipException sends it to the outermost
                // catch.
                throw new ZipException(e);
            }
            finally {
                // The ZipFile is closed before the same archive is rewritten below.
                try {
                    if (zip != null) {
                        zip.close();
                    }
                } catch (IOException e) {
                }
            }
            // Without an extracted level.dat there is nothing to patch, and the archive is left
            // unchanged.
            if (!mcpeTempLevelDatFile.exists()) {
                return;
            }
            try {
                Log.i("InstallService", "LEVEL.dat exist! Path: " + mcpeTempLevelDatFile);
                WorldTimeUpdater.updateLastPlayed(mcpeTempLevelDatFile);
            } catch (Exception e) {
                e.printStackTrace();
                // If the update fails the archive is left untouched, since the replace step below
                // is skipped.
                return;
            }
            try {
                ZipEntrySource[] entries = { new FileSource("level.dat", mcpeTempLevelDatFile) };
                File zipTmpFile = null;
                try {
                    // The new archive is written to a temp file first, then the original is
                    // deleted and the temp file moved into its place.
                    zipTmpFile = File.createTempFile("zt-zip-tmp", ".zip");
                    ZipUtil.replaceEntries(selectedFileUri, entries, zipTmpFile);
                    FileUtils.forceDelete(selectedFileUri);
                    FileUtils.moveFile(zipTmpFile, selectedFileUri);
                } catch (IOException e) {
                    throw new ZipException(e);
                }
                finally {
                    // After a successful move the temp file no longer exists, so this only removes
                    // leftovers when a step failed.
                    FileUtils.deleteQuietly(zipTmpFile);
                }
            } catch (Exception e) {
                // A failed rewrite is only printed; this method sends no result of its own.
                e.printStackTrace();
            }
            // Integer division logs whole seconds, so 1500 ms shows as 1.
            Log.i("InstallService", "End time delta: " + ((System.currentTimeMillis() - startTime) / 1000));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Uses the resultReceiver field, so it needs a receiver stored by onHandleIntent; code 3
     * carries the message under "download_error".
     */
    public final void sendDownloadError(Bundle bundle, String message){
        bundle.putString("download_error", message);
        resultReceiver.send(3, bundle);
        Log.i("InstallService", "Download error! " + message);
    }
    /**
     * Code 6 carries the message under "install_error"; the same bundle may already hold other
     * keys.
     */
    public final void sendInstallError(Bundle bundle, String message) {
        bundle.putString("install_error", message);
        resultReceiver.send(6, bundle);
        Log.i("InstallService", "Install error! " + message);
    }
    /**
     * Renames the archive, unpacks it into a folder named after the addon, moves each top-level
     * directory to the resource or behaviour path, then deletes the unpacked folder.
     */
    public final void installAddonLegacy(String tmpPathAddon, String behPath, String resPath, String fileName, String newFileName, String addonName) {
        Bundle mInstallResult;
        mInstallResult = new Bundle();
        try {
            File sourceLocation = new File(tmpPathAddon, fileName);
            File destLocation = new File(tmpPathAddon, newFileName);
            if (sourceLocation.exists()) {
                Log.i("InstallService", "File_renamed_to: " + newFileName + " " + sourceLocation.renameTo(destLocation));
            }
            if (destLocation.exists()) {
                ZipUtil.unpack(new File(tmpPathAddon + newFileName), new File(tmpPathAddon + addonName + '/'));
                File mDirectory = new File(tmpPathAddon + addonName);
                // listFiles returns null when the folder is missing; the loop then throws, and the
                // outer catch reports an install error.
                File[] mFiles = mDirectory.listFiles();

                for (File mFile : mFiles) {
                    if (mFile.isDirectory()) {
                        // For addonName "Foo", directories named "Resources" or "Foo_R" go to
                        // resPath and any other directory, such as "Foo_B", goes to behPath;
                        // top-level plain files are not moved and are removed with the folder.
                        if ((mFile.getName().equals("Resources")) || (mFile.getName().equals(addonName + "_R"))) {
                            // The true argument creates the target directory if needed; FileUtils
                            // throws if it already holds a directory of the same name, which ends
                            // the loop with an install error and keeps the moves already made.
                            FileUtils.moveDirectoryToDirectory(mFile, new File(resPath), true);
                        } else {
                            FileUtils.moveDirectoryToDirectory(mFile, new File(behPath), true);
                        }
                    }
                }
                // A failed cleanup is only logged; the install is still reported as done.
                try {
                    if (mDirectory.exists()) {
                        FileUtils.deleteDirectory(mDirectory);
                    }
                } catch (Exception ioe) {
                    Log.i("InstallService", "CleanUP: FAILED");
                }
                mInstallResult.putString("install_done", ("Install done!"));
                resultReceiver.send(5, mInstallResult);
            } else {
                sendInstallError(mInstallResult, "File not loaded or corrupted!");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            sendInstallError(mInstallResult, "Install error: " + exception.toString());
        }
    }
    /**
     * Install from version 1007 on: only renames the archive, and reports done when the new name
     * exists.
     */
    public final void installAddonSimple(String tmpPathAddon, String fileName, String newFileName) {
        Bundle mInstallResult = new Bundle();
        try {
            File sourceLocation = new File(tmpPathAddon, fileName);
            File destLocation = new File(tmpPathAddon, newFileName);
            if (sourceLocation.exists()) {
                Log.i("InstallService", "File_renamed_to: " + newFileName + " " + sourceLocation.renameTo(destLocation));
            }
            if (destLocation.exists()) {
                mInstallResult.putString("install_done", ("Install done!"));
                resultReceiver.send(5, mInstallResult);
                Log.i("InstallService", "Install done!");
            } else {
                sendInstallError(mInstallResult, "File not loaded or corrupted!");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            sendInstallError(mInstallResult, "Install error: " + exception.toString());
        }
    }

    /**
     * Renames the archive and unpacks it straight into resPath plus the addon name, with no moving
     * step.
     */
    public final void installTextureLegacy(String tmpPathTexture, String resPath, String fileName, String newFileName, String addonName){
        Bundle mInstallResult;
        mInstallResult = new Bundle();
        try {
            File sourceLocation = new File(tmpPathTexture, fileName);
            File destLocation = new File(tmpPathTexture, newFileName);
            if (sourceLocation.exists()) {
                Log.i("InstallService", "File_renamed_to: " + newFileName + " " + sourceLocation.renameTo(destLocation));
            }

            if (destLocation.exists()) {
                Log.i("InstallService", "Unzip_from: " + tmpPathTexture + newFileName);
                Log.i("InstallService", "Unzip_to: " + resPath + addonName);
                ZipUtil.unpack(new File(tmpPathTexture + newFileName), new File(resPath + addonName + '/'));
                mInstallResult.putString("install_done", "Install done!");
                resultReceiver.send(5, mInstallResult);
                Log.i("InstallService", "Install done!");
            } else {
                sendInstallError(mInstallResult, "File not loaded or corrupted!");
            }
        } catch (Exception exception){
            exception.printStackTrace();
            sendInstallError(mInstallResult, "Install error: " + exception.toString());
        }
    }
    /**
     * Like installAddonSimple: only renames, and the presence of the new file name decides between
     * done and error.
     */
    public final void installTextureSimple(String tmpPathTexture, String fileName, String newFileName){
        Bundle mInstallResult;
        mInstallResult = new Bundle();
        try {
            File sourceLocation = new File(tmpPathTexture, fileName);
            File destLocation = new File(tmpPathTexture, newFileName);
            if (sourceLocation.exists()) {
                Log.i("InstallService", "File_renamed_to: " + newFileName + " " + sourceLocation.renameTo(destLocation));
            }

            if (destLocation.exists()) {
                mInstallResult.putString("install_done", "Install done!");
                resultReceiver.send(5, mInstallResult);
                Log.i("InstallService", "Install done!");
            } else {
                sendInstallError(mInstallResult, "File not loaded or corrupted!");
            }
        } catch (Exception exception){
            exception.printStackTrace();
            sendInstallError(mInstallResult, "Install error: " + exception.toString());
        }
    }
}
