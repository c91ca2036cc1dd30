/*
 * Handles taps on the preview's progress area. It first checks that the game package is installed;
 * if not, it shows a dialog offering dismissal or a gallery save. For a held version at or below
 * 1012 it needs writable external storage and asks for the permission with request code 123 when
 * it is missing. Before downloadComplete is set it shows the two-item dialog handled by
 * DialogClickListener; afterwards it opens the built .mcpack for newer versions or launches the
 * game for older ones.
 */
package com.dalvirio.mods.minecraftpe.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;


import app.maps.MapsUtils;
import app.maps.MapsVersionHolder;

import app.ui.listener.SkinsDownloadClickListener;
import app.ui.listener.SkinsPreviewDismissListener;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalvirio.mods.minecraftpe.R;

import java.io.File;

public class PreviewClickListener implements View.OnClickListener {
    public final PESkinsPreviewActivity previewActivity;
    public final String url;

    public PreviewClickListener(PESkinsPreviewActivity args, String url) {
        this.previewActivity = args;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        PESkinsPreviewActivity skinsPreviewActivity = previewActivity;
        boolean installed = true;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; only that
            // exception marks the game as not installed.
            skinsPreviewActivity.packageManager.getPackageInfo("com.mojang.minecraftpe", 0);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        if (installed) {
            if (MapsVersionHolder.instance.version <= 1012) {
                File f = new File(Environment.getExternalStorageDirectory().getPath());
                // From M on, unwritable storage triggers a permission request if not yet granted,
                // and the click ends in both cases; the activity's result callback clicks again
                // after a grant.
                if (!f.canWrite() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PESkinsPreviewActivity skinsPreviewAction = previewActivity;
                    if (ContextCompat.checkSelfPermission(skinsPreviewAction, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(skinsPreviewAction, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 123);
                    }
                    return;
                }
                File file = new File(Environment.getExternalStorageDirectory().getPath());
                // Reached only when storage is writable or the system is below M, so this dialog
                // can appear only below M.
                if (!file.canWrite()) {
                    MapsUtils.showMessageDialog(previewActivity, previewActivity.getString(R.string.preview_error_1), previewActivity.getString(R.string.preview_error_0));
                    return;
                }
            }
            PESkinsPreviewActivity skinsPreviewActivity2 = previewActivity;
            if (skinsPreviewActivity2.downloadComplete) {
                try {
                    if (MapsVersionHolder.instance.version > 1012) {
                        // Must equal the packUri DialogClickListener built: tmpPath +
                        // skin_<pack>_<position>.mcpack.
                        Uri uri = Uri.parse(previewActivity.tmpPath + "skin_" + previewActivity.pack + "_" + previewActivity.position + ".mcpack");
                        MapsUtils.openFile(previewActivity, uri);
                        return;
                    }
                    skinsPreviewActivity2.startActivity(skinsPreviewActivity2.getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe"));
                } catch (Exception e2) {
                    // Any failure opening the pack or starting the game is shown in a dialog with
                    // the exception text.
                    MapsUtils.showMessageDialog(previewActivity, e2.toString(), previewActivity.getString(R.string.preview_play_error));
                    e2.printStackTrace();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(skinsPreviewActivity2);
                builder.setTitle(previewActivity.getString(R.string.preview_skin_0));

                // Order sets the option indices DialogClickListener reads: index 0 saves to the
                // gallery, index 1 installs.
                String[] items = {previewActivity.getString(R.string.preview_skin_1), previewActivity.getString(R.string.preview_skin_2)};
                DialogClickListener onPositiveButtonCLick = new DialogClickListener(this);
                builder.setItems(items, onPositiveButtonCLick);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } else {
            PESkinsPreviewActivity versionPreviewActivity = previewActivity;
            Context context = versionPreviewActivity.context;
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // TITLE
                builder.setTitle(context.getString(R.string.preview_version_error));
                // MESSAGE
                String str = context.getString(R.string.preview_version_error_text);
                builder.setMessage(str);
                builder.setCancelable(true);
                // BUTTON
                SkinsPreviewDismissListener skinsPreviewDismissListener = new SkinsPreviewDismissListener(versionPreviewActivity);
                // Ok and the gallery button hand the activity to listeners that act on it after
                // the dialog closes.
                builder.setPositiveButton("Ok", skinsPreviewDismissListener);
                builder.setNegativeButton(context.getString(R.string.save_to_gallery), new SkinsDownloadClickListener(versionPreviewActivity));
                builder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
