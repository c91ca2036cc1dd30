/*
 * Heads the chain of five list fetches that fill the main screen: maps, then addons, textures,
 * skins and seeds, each enqueued only from the previous callback's success. Here the reply is
 * shuffled, kept in the static PEMainActivity.mapsAll and appended to topDataList under
 * categoryNames[0], and each later step's label index matches its place in the chain.
 * SeedsLoadCallback, the final step, installs the adapters and closes the progress dialog. A
 * failure at any step closes the dialog with a toast.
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

public class MapsLoadCallback implements Callback<List<PEMapsDataModel>> {
    public final PEMainActivity activity;

    public MapsLoadCallback(PEMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<PEMapsDataModel>> call, Response<List<PEMapsDataModel>> response) {
        List<PEMapsDataModel> responseBody = response.body();
        // An error status has no body: it ends the chain as a failure does.
        if (responseBody == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        Collections.shuffle(responseBody);
        PEMainActivity.mapsAll = responseBody;
        activity.topDataList.add(new PEAllTopDataModel(PEMainActivity.mapsAll, activity.categoryNames[0]));

        PEMainActivity mainActivity = activity;
        AppUtils.getRetrofit().create(MapsApi.class).fetchItems("addons", (0), 0, MapsUtils.getGameVersionName(mainActivity.context)).enqueue(new AddonsLoadCallback(mainActivity));
    }

    @Override
    public void onFailure(Call<List<PEMapsDataModel>> call, Throwable e) {
        Toast.makeText(activity, "Unable to load users maps", Toast.LENGTH_SHORT).show();
        activity.dismissProgressDialog();
    }
}
