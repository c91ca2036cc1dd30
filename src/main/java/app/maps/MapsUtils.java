/*
 * Static helpers that open a downloaded file, show a dialog and read the installed
 * com.mojang.minecraftpe version, plus fixed per-type tables. Both version helpers parse the first
 * two dot-separated parts of versionName, one as text and one as a number. Each returns "" or 0 on
 * any exception, including when the app isn't installed.
 */
package app.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

public class MapsUtils {

    /**
     * The five arrays have five entries each in the same order, so one position lines up across
     * them. Position 3, for example, is "skins", with ".png" in both extension arrays and "import"
     * as the action.
     */
    public static final int[] TYPE_INDEXES = new int[]{0, 1, 2, 3, 4};
    public static final String[] TYPE_NAMES = new String[]{"maps", "addons", "textures", "skins", "seeds"};
    public static final String[] FILE_EXTENSIONS = new String[]{".mcworld", ".zip", ".zip", ".png", ".zip"};
    public static final String[] ADDON_EXTENSIONS = new String[]{".mcworld", ".mcaddon", ".mcpack", ".png", ".mcworld"};
    public static final String[] IMPORT_ACTIONS = new String[]{"import", "importaddon", "importtemplate", "import", "import"};
    public static int launchCount = 0;

    @SuppressLint("WrongConstant")
    public static void openFile(Context context, Uri uri) {
        // The URI's string form is used as a file path, so it must be a plain filesystem path.
        File file = new File(uri.toString());
        // The authority is the package name plus ".provider", which must match the app's declared
        // FileProvider or getUriForFile fails.
        Uri path = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/octet-stream");
        // setFlags replaces all flags, so it must come before addFlags or the read grant would be
        // lost.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    @SuppressLint("ResourceType")
    public static void showMessageDialog(Context context, String title, String message) {
        // Any exception while building or showing the dialog is printed and swallowed, and a null
        // context shows nothing.
        try {
            if (context != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                AlertDialog.Builder params = builder;
                params.setMessage(title);
                params.setTitle(message);
                params.setCancelable(true);
                builder.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getGameVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.mojang.minecraftpe", 0);
            if (packageInfo == null) {
                return "";
            }
            String[] version_temp = packageInfo.versionName.split("\\.");
            // For versionName "1.20.15" this returns "1.20". A name with no dot throws, and the
            // method returns "".
            return version_temp[0] + "." + version_temp[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getGameVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.mojang.minecraftpe", 0);
            if (packageInfo == null) {
                return 0;
            }
            String[] version_temp = packageInfo.versionName.split("\\.");
            // Major times 1000 plus minor, so "1.20.15" gives 1020. A non-numeric part throws, and
            // the method returns 0.
            return Integer.parseInt(version_temp[0]) * 1000 + Integer.parseInt(version_temp[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
