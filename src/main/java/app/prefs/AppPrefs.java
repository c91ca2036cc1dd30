/*
 * Reads app flags from one private SharedPreferences file, whose name comes from a string
 * resource, and writes a reviewed flag and a banner list to that same file. Each accessor resolves
 * its key through the stored Context, so that Context has to stay usable while the object is in
 * use. A missing boolean key reads as false, except in isActiveReview, where it reads as true.
 * Writes go through apply, so later reads in this process see the new value at once while the disk
 * write happens in the background.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.model.PEBannerModel;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

public class AppPrefs {
    public SharedPreferences sharedPreferences;
    public Context context;

    public AppPrefs(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file to this app. saveBanners reopens the same name with the same
        // mode, so both reach the same stored data.
        this.sharedPreferences = context.getSharedPreferences(context.getString(R.string.prefFile), Context.MODE_PRIVATE);
    }

    public boolean isAppReview() {
        boolean value = sharedPreferences.getBoolean(context.getString(R.string.prefAppReview), false);
        // The if/else gives back exactly the stored value: false returns false and true returns
        // true. The same pattern repeats in the getters below.
        if (!value)
            return value;
        else
            return true;
    }

    public boolean isActiveReview() {
        // Unlike the other flags, an absent key reads as true here.
        boolean value = sharedPreferences.getBoolean(context.getString(R.string.prefActiveReview), true);
        if (value)
            return true;
        else
            return value;
    }

    public void setAppReviewed(boolean isReviewed) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // isAppReviewed reads this same key, so after a call with true it returns true.
        editor.putBoolean(context.getString(R.string.prefAppReviewed), isReviewed);
        editor.apply();
    }

    public boolean isAppReviewed() {
        boolean value = sharedPreferences.getBoolean(context.getString(R.string.prefAppReviewed), false);
        if (!value)
            return value;
        else
            return true;
    }

    public boolean isAppAds() {
        boolean value = sharedPreferences.getBoolean(context.getString(R.string.prefAppAds), false);
        if (!value)
            return value;
        else
            return true;
    }

    public boolean isScreenAds() {
        boolean value = sharedPreferences.getBoolean(context.getString(R.string.prefScreenAds), false);
        if (!value)
            return value;
        else
            return true;
    }

    public boolean isSplashAds() {
        boolean value = sharedPreferences.getBoolean(context.getString(R.string.prefSplashAds), false);
        if (!value)
            return value;
        else
            return true;
    }

    public String getAdsPriority() {
        // With nothing stored, this returns the literal "AdsPriority". The callers compare the
        // result to fixed provider strings, so the default matches none of them and no ad provider
        // is chosen.
        String value = sharedPreferences.getString(context.getString(R.string.prefAdsPriority), "AdsPriority");
        return value;
    }

    public boolean isInterstitial() {
        boolean value = sharedPreferences.getBoolean(context.getString(R.string.prefIsInterstitial), false);
        if (!value)
            return value;
        else
            return true;
    }

    public boolean isNative() {
        boolean value = sharedPreferences.getBoolean(context.getString(R.string.prefIsNative), false);
        if (!value)
            return value;
        else
            return true;
    }

    /**
     * Writes to the same file as the field sharedPreferences, under the key "banner". The list is stored as a
     * JSON string.
     */
    public void saveBanners(Context context, List<PEBannerModel> peBannerModelList) {
        // This goes through the context argument rather than the field. The file name and mode are
        // the same, so it writes the data the getters read.
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.prefFile),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String json;
        // The key is overwritten even for a null list rather than removed.
        if (peBannerModelList == null) {
            // a null list is stored as a JSON null
            JsonNull jsonNull = JsonNull.INSTANCE;
            StringWriter writer = new StringWriter();
            try {
                if (false) {
                    throw (IOException) null;
                }
                gson.toJson(jsonNull, gson.newJsonWriter(writer));
            } catch (IOException e) {
                // Write failures are rethrown unchecked, wrapped in JsonIOException.
                throw new JsonIOException(e);
            }
            json = writer.toString();
        } else {
            Class listClass = peBannerModelList.getClass();
            StringWriter writer = new StringWriter();
            try {
                if (false) {
                    throw (IOException) null;
                }
                gson.toJson(peBannerModelList, listClass, gson.newJsonWriter(writer));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            // The stored text is the list's JSON array; an empty list, for example, is stored as
            // "[]".
            json = writer.toString();
        }
        // The key is the literal "banner", not a resource string like the keys the getters use.
        editor.putString("banner", json);
        editor.apply();
    }
}
