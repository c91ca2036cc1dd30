/*
 * Provides static helpers used across screens. Intents go through start, which adds a new-task
 * flag when the caller is not an Activity. The install, update and leave prompts share confirm,
 * which runs the callback only on the positive button. getRetrofit builds a fresh client on each
 * call from PEAdManager.baseUrl.
 */
package common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.callback.CompletionCallback;
import app.prefs.AppPrefs;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.activity.PEWelcomeActivity;
import com.dalvirio.mods.minecraftpe.ads.PEAdManager;

import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * App-wide actions: the API client, mail, sharing, the rate prompt and the confirmation dialogs.
 */
public class AppUtils {

    /**
     * The package name is appended to this prefix to form the store page address used for sharing
     * and for rating.
     */
    private static final String STORE_URL = "http://play.google.com/store/apps/details?id=";

    /**
     * The item API on the server's base URL. Replies are handed over on the main thread.
     */
    public static Retrofit getRetrofit() {
        // Callbacks are posted through this main-looper Handler, so callbacks of enqueued calls
        // may update views directly.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The base URL is read on every call, so a value set after startup applies to the next
        // client built.
        return new Retrofit.Builder()
                .baseUrl(PEAdManager.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }

    /**
     * Opens a mail to the app's e-mail address from the stored config.
     */
    public static void sendFeedback(Context context) {
        AppPrefs prefs = new AppPrefs(context);
        String email = prefs.sharedPreferences.getString(context.getString(R.string.prefAppEmail), "");
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " feedback");
        // Wrapping the intent in a chooser makes each send ask which mail app to use.
        start(context, Intent.createChooser(intent, context.getString(R.string.feedback)));
    }

    /**
     * Shares a text with the app's store link.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text) + " " + STORE_URL + context.getPackageName());
        start(context, Intent.createChooser(intent, context.getString(R.string.share_app)));
    }

    /**
     * The app's own rate prompt: rate marks the app reviewed and opens its store page, back closes.
     */
    public static void requestReview(final Context context) {
        // A plain Dialog with the title bar removed and a fully transparent window background
        // (ColorDrawable 0), so only the dialog_rate layout is drawn.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_rate);
        ((TextView) dialog.findViewById(R.id.title)).setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);
        dialog.findViewById(R.id.rateNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reviewed flag is stored before the store page is started, so the flag is
                // already set even if no app can open the link.
                dialog.dismiss();
                new AppPrefs(context).setAppReviewed(true);
                start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + context.getPackageName())));
            }
        });
        dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The game is not installed: says so and offers to download anyway.
     */
    public static void showInstallGameDialog(Activity activity, CompletionCallback callback) {
        confirm(activity, activity.getString(R.string.install_game_title), activity.getString(R.string.install_game_text),
                activity.getString(R.string.download_anyway), callback);
    }

    /**
     * The installed game (version code major*1000+minor) is older than the item needs.
     */
    public static void showUpdateGameDialog(Activity activity, CompletionCallback callback, int installed, int needed) {
        confirm(activity, activity.getString(R.string.update_game_title),
                activity.getString(R.string.update_game_text, versionName(installed), versionName(needed)),
                activity.getString(R.string.download_anyway), callback);
    }

    /**
     * Asks before leaving a running download.
     */
    public static void showLeaveDownloadDialog(Activity activity, CompletionCallback callback) {
        confirm(activity, activity.getString(R.string.leave_download_title), activity.getString(R.string.leave_download_text),
                activity.getString(R.string.leave), callback);
    }

    /**
     * A byte count as people read it, e.g. 1536 gives "1.5 KB".
     */
    public static String readableSize(long bytes) {
        // Counts below one kilobyte, including zero and negative counts, are printed as whole
        // bytes.
        if (bytes < 1024) {
            return bytes + " B";
        }
        // The unit is the floor of log base 1024. For 3,000,000 bytes that is 2.15, so unit 2;
        // 3,000,000 / 1,048,576 = 2.86, printed "2.9 MB", where charAt(unit - 1) picks M.
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        // Locale.US keeps a dot as the decimal mark whatever the device language.
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    private static String versionName(int versionCode) {
        // Splits a major*1000+minor code: 1016 gives "1.16". The minor part is not zero-padded, so
        // 1005 gives "1.5".
        return (versionCode / 1000) + "." + (versionCode % 1000);
    }

    private static void confirm(Activity activity, String title, String message, String yes, final CompletionCallback callback) {
        // Cancel has no listener and only closes the dialog. The callback never runs for cancel or
        // for a dismissal.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yes, (dialog, which) -> callback.onComplete())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static void start(Context context, Intent intent) {
        // Android throws when an activity is started from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
