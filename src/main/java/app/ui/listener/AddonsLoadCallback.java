/*
 * Second of the five chained fetches that fill the main screen. With a body, it shuffles the list,
 * keeps it in the static PEMainActivity.mapsAddons and appends it to topDataList under
 * categoryNames[1]. It then requests "textures" for the installed game's version name and passes
 * the reply to TexturesLoadCallback. A failure shows a toast and closes the progress dialog, and
 * since nothing further is enqueued, the remaining lists stay unloaded.
 */
package app.ui.listener;

import android.widget.Toast;

import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;
import com.dalvirio.mods.minecraftpe.model.PEAllTopDataModel;
import com.dalvirio.mods.minecraftpe.model.PEMapsDataModel;

import java.util.Collections;
import java.util.List;

import app.maps.MapsApi;
import app.maps.MapsUtils;
import common.util.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AddonsLoadCallback implements Callback<List<PEMapsDataModel>> {
    public final PEMainActivity activity;

    public AddonsLoadCallback(PEMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<PEMapsDataModel>> call, Response<List<PEMapsDataModel>> response) {
        List<PEMapsDataModel> body = response.body();
        // An error status has no body: it ends the chain as a failure does.
        if (body == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        // Shuffling rearranges the received list in place, so the items come in a new order on
        // each load.
        Collections.shuffle(body);
        PEMainActivity.mapsAddons = body;

        activity.topDataList.add(new PEAllTopDataModel(PEMainActivity.mapsAddons, activity.categoryNames[1]));

        PEMainActivity mainActivity = activity;
        AppUtils.getRetrofit()
                .create(MapsApi.class)
                .fetchItems(
                        "textures",
                        (0),
                        0,
                        MapsUtils.getGameVersionName(
                                mainActivity.context))
                .enqueue(
                        new TexturesLoadCallback(mainActivity));
    }

    @Override
    public void onFailure(Call<List<PEMapsDataModel>> call, Throwable e) {
        Toast.makeText(activity, "Unable to load users addons", Toast.LENGTH_SHORT).show();
        activity.dismissProgressDialog();
    }
}
