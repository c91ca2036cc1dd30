/*
 * Handles the choice made in the two-item dialog that PreviewClickListener builds. Item 0 saves
 * the skin image to the gallery through the preview activity's SaveToGalleryTask, and item 1
 * installs it. For a held version above 1012, install writes skins.json, manifest.json and a PNG
 * of the downloaded bitmap into an internal skin_pack folder, zips them into an .mcpack under the
 * activity's tmp path, and calls launchRunActivity. For lower versions it starts DownloadSkinTask
 * and rewrites the game's options.txt so its skin keys point at a custom skin. Every branch reads
 * url, pack, position, packType, tmpPath and downloadedBitmap through the PreviewClickListener and
 * its activity, so the activity must have finished onCreate first.
 */
package com.dalvirio.mods.minecraftpe.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import app.maps.MapsUtils;
import app.maps.MapsVersionHolder;

import com.dalvirio.mods.minecraftpe.R;

import org.zeroturnaround.zip.ZipEntrySource;
import org.zeroturnaround.zip.ZipUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Supplies the image url and the PESkinsPreviewActivity that every branch works on.
     */
    public final PreviewClickListener previewClickListener;

    public DialogClickListener(PreviewClickListener previewClickListener) {
        this.previewClickListener = previewClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int option) {
        String url = previewClickListener.url;

        // option is the index of the tapped entry in the items array set by PreviewClickListener:
        // 0 for the first string, 1 for the second; any other value does nothing.
        if (option == 0) {
            previewClickListener.previewActivity.new SaveToGalleryTask().execute(new String[]{url});
        } else if (option == 1) {
            PESkinsPreviewActivity previewActivity = previewClickListener.previewActivity;
            // Skin packs for versions above 1012
            if (MapsVersionHolder.instance.version > 1012) {
                // CREATING SKINPACKS
                File defaultPackFolder = new File(previewActivity.getFilesDir(), "skin_pack");
                // One internal folder is shared by every skin, so its three source files are
                // overwritten on each install; only the .mcpack name differs per skin.
                if (!defaultPackFolder.exists()) {
                    boolean mkdirs = defaultPackFolder.mkdirs();
                    Log.i("SkinsPreview", "Creating folder in internal storage: " + mkdirs);
                }
                // CREATING TMP FOLDER IF NOT EXISTS
                try {
                    // tmpPath ends in tmp/<type name>/ and packUri below is built from the same
                    // parts, so creating this folder lets ZipUtil.pack write the .mcpack inside
                    // it.
                    File tmpFolder = new File(previewActivity.tmpPath);
                    if (!tmpFolder.isDirectory()) {
                        boolean mkdirs2 = tmpFolder.mkdirs();
                        Log.i("SkinsPreview", "Creating tmp folder: " + mkdirs2);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Example: pack "3" and position "7" give "skin_3_7", which names the PNG, the
                // PNG's archive entry and the .mcpack, and also serves as the serialize,
                // localization and header name.
                String skinName = String.format(Locale.US,"skin_" + previewActivity.pack + "_" + previewActivity.position);
                String skinsFileUri = defaultPackFolder + File.separator + "skins.json";
                String manifestFileUri = defaultPackFolder + File.separator + "manifest.json";
                String pngFileUri = defaultPackFolder + File.separator + skinName + ".png";
                // PreviewClickListener later rebuilds this same path from tmpPath, pack and
                // position to open the pack, so the two must stay in step.
                String packUri = previewActivity.getExternalFilesDir(null).toString() + File.separator + "tmp" + File.separator + MapsUtils.TYPE_NAMES[previewActivity.packType] + File.separator + skinName + ".mcpack";
                // SKIN FILES
                File skinFile = new File(skinsFileUri);
                File manifestFile = new File(manifestFileUri);
                File pngFile = new File(pngFileUri);
                File packFile = new File(packUri);

                // A .mcpack left by an earlier install is reused as is: nothing is regenerated and
                // the run screen opens at once.
                if (packFile.exists()) {
                    Log.d("skin1", "skin1");
                    previewActivity.launchRunActivity();
                } else if (!packFile.exists()) {
                    try {
                        // SKINS
                        JSONObject JSON1 = new JSONObject();
                        // skins.json lists one free skin, localized as "current", whose texture is
                        // the PNG written further down.
                        JSON1.put("geometry", "skinpacks/skins.json");
                        JSON1.put("serialize_name", skinName);
                        JSON1.put("localization_name", skinName);
                        JSON1.put("skins", new JSONArray());
                        JSONArray jsonArray1 = JSON1.getJSONArray("skins");
                        JSONObject JSON2 = new JSONObject();
                        JSON2.put("localization_name", "current");
                        JSON2.put("geometry", "geometry.humanoid.custom");
                        JSON2.put("texture", skinName + ".png");
                        JSON2.put("type", "free");
                        jsonArray1.put(JSON2);
                        // writing file
                        previewActivity.writeFile(skinFile, JSON1.toString(2));
                        // Manifest
                        JSONObject JSON3 = new JSONObject();
                        JSON3.put("format_version", 1);
                        JSONObject JSON4 = new JSONObject();
                        JSON4.put("name", skinName);
                        // The header and the module each get a fresh random UUID, so a pack
                        // rebuilt after its .mcpack is deleted carries a new identity.
                        JSON4.put("uuid", UUID.randomUUID().toString());
                        JSON4.put("version", new JSONArray(Arrays.asList(1, 0, 0)));
                        JSON3.put("header", JSON4);
                        JSONArray JSONArray2 = new JSONArray();
                        JSONObject jsonObject5 = new JSONObject();
                        jsonObject5.put("type", "skin_pack");
                        jsonObject5.put("uuid", UUID.randomUUID().toString());
                        jsonObject5.put("version", new JSONArray(Arrays.asList(1, 0, 0)));
                        JSONArray2.put(jsonObject5);
                        JSON3.put("modules", JSONArray2);
                        // writing file
                        previewActivity.writeFile(manifestFile, JSON3.toString(2));
                        // saving bitmap
                        if (previewActivity.downloadedBitmap != null) {
                            // The PNG is written at full quality before ZipUtil.pack reads it as
                            // the third entry.
                            previewActivity.downloadedBitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(pngFile));

                            // creating mcpack
                            ZipUtil.pack(new ZipEntrySource[]{new org.zeroturnaround.zip.FileSource("skins.json", skinFile), new org.zeroturnaround.zip.FileSource("manifest.json", manifestFile), new org.zeroturnaround.zip.FileSource(skinName + ".png", pngFile)}, packFile);
                            previewActivity.launchRunActivity();
                        } else {
                            MapsUtils.showMessageDialog(previewActivity, previewActivity.getString(R.string.preview_download_error_2), previewActivity.getString(R.string.preview_download_error));
                        }
                    } catch (JSONException e) {
                        // JSON and file-open failures are only logged: no dialog appears and
                        // downloadComplete stays false, so the next tap shows the install dialog
                        // again.
                        Log.i("SkinsPreview", "Json Exception: " + e);
                    } catch (FileNotFoundException e2) {
                        Log.i("SkinsPreview", "FileNotFound Exception: " + e2);
                    }
                }
            } else {
                // Older versions: download the skin and point options.txt at it
                previewActivity.new DownloadSkinTask().execute(new String[]{url});
                // DownloadSkinTask runs asynchronously, so this rewrite and the launchRunActivity
                // call below happen without waiting for custom.png; the task calls
                // launchRunActivity again when its copy ends.
                try {
                    File file = new File(Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftpe/options.txt");
                    BufferedReader fileReader = new BufferedReader(new FileReader(file));
                    StringBuilder inputBuffer = new StringBuilder();
                    String separator = "_";
                    String line = "";
                    String skintypefull = "";
                    String lastrecentskin = "";
                    // Every line is copied to inputBuffer; a line is changed only if it holds one
                    // of the three keys below.
                    while (line != null) {
                        line = fileReader.readLine();
                        if (line != null) {
                            // The separator becomes "." if the line has any dot, else stays "_".
                            // Example: "game_skintypefull:Standard_Steve" gives parts ["Standard",
                            // "Steve"], so skintypefull is "Standard", lastrecentskin is
                            // "Standard_Steve", and the line becomes
                            // "game_skintypefull:Standard_Custom".
                            if (line.contains("game_skintypefull")) {
                                if (line.contains(".")) {
                                    separator = ".";
                                }
                                // The dot is escaped because split takes a regular expression. A
                                // value with no separator leaves one part, parts[1] throws, and
                                // the outer catch leaves the file unwritten.
                                String[] parts = line.split(":")[1].split(separator.equals(".") ? "\\." : separator);
                                skintypefull = parts[0];
                                lastrecentskin = skintypefull + separator + parts[1];
                                line = "game_skintypefull:" + skintypefull + separator + "Custom";
                            } else if (line.contains("game_lastcustomskinnew") && !skintypefull.equals("") ) {
                                line = "game_lastcustomskinnew:" + skintypefull + separator + "Custom";
                            } else if (line.contains("game_recentskin1") && !lastrecentskin.equals("")) {
                                line = "game_recentskin1:" + lastrecentskin;
                            }
                            inputBuffer.append(line);
                            inputBuffer.append('\n');
                        }
                    }
                    String content = inputBuffer.toString();
                    fileReader.close();
                    // The whole file is replaced with the rebuilt text, every line now ending in
                    // '\n'.
                    FileOutputStream fileOutput = new FileOutputStream(file);
                    fileOutput.write(content.getBytes());
                    fileOutput.close();
                    previewActivity.launchRunActivity();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    }
}
