/*
 * Fourth of the five chained fetches. A reply with a body is shuffled, stored in the static
 * PEMainActivity.mapsRecent and appended to topDataList under categoryNames[3]. The "seeds"
 * request for the installed game's version name follows, answered by SeedsLoadCallback, which
 * finishes the chain. A failure closes the progress dialog and shows a toast, and the seeds list
 * is not requested.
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

public class SkinsLoadCallback implements Callback<List<PEMapsDataModel>> {
    public final PEMainActivity activity;

    public SkinsLoadCallback(PEMainActivity activity) {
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
        Collections.shuffle(body);
        PEMainActivity.mapsRecent = body;

        // Nothing is drawn yet: topDataList reaches the screen only when SeedsLoadCallback sets
        // the top adapter.
        activity.topDataList.add(new PEAllTopDataModel(PEMainActivity.mapsRecent, activity.categoryNames[3]));

        PEMainActivity mainActivity = activity;
        // The request is made only after this list is stored, so this step's data is in place
        // before the next callback runs.
        AppUtils.getRetrofit()
                .create(MapsApi.class)
                .fetchItems(
                        "seeds",
                        (0),
                        0,
                        MapsUtils.getGameVersionName(
                                mainActivity.context))
                .enqueue(
                        new SeedsLoadCallback(mainActivity));
    }

    @Override
    public void onFailure(Call<List<PEMapsDataModel>> call, Throwable e) {
        activity.dismissProgressDialog();
        Toast.makeText(activity, "Unable to load users skin", Toast.LENGTH_SHORT).show();
    }
}
