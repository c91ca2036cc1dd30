/*
 * Last of the five chained fetches that fill the main screen. It stores the shuffled reply in the
 * static PEMainActivity.mapsDownloaded and appends it under categoryNames[4]. Only then does it
 * build the adapters for both recycler views, so they appear after every earlier list has loaded.
 * This is the one path in the chain that closes the progress dialog on success. A failure here or
 * earlier closes it with a toast instead and leaves the recycler views without these adapters.
 */
package app.ui.listener;

import android.widget.Toast;

import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;
import com.dalvirio.mods.minecraftpe.model.PEAllTopDataModel;
import com.dalvirio.mods.minecraftpe.model.PEMapsDataModel;

import java.util.Collections;
import java.util.List;

import app.ui.list.CategoryAdapter;
import app.ui.list.TopCategoryAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SeedsLoadCallback implements Callback<List<PEMapsDataModel>> {
    public final PEMainActivity activity;

    public SeedsLoadCallback(PEMainActivity activity) {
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
        PEMainActivity.mapsDownloaded = body;

        activity.topDataList.add(new PEAllTopDataModel(PEMainActivity.mapsDownloaded, activity.categoryNames[4]));

        PEMainActivity mainActivity = activity;
        CategoryAdapter arrayAdapter =
                new CategoryAdapter(
                        mainActivity.context, mainActivity.list);
        mainActivity.mainRecyclerView.setAdapter(arrayAdapter);
        mainActivity.mainRecyclerView.setNestedScrollingEnabled(false);
        mainActivity.mainRecyclerView.setFocusable(false);
        // setHasFixedSize tells RecyclerView that changes in item contents never change its own
        // size, which spares it full relayouts.
        mainActivity.mainRecyclerView.setHasFixedSize(true);
        PEMainActivity host = activity;
        // The top adapter is also kept in host.dataLoader, so the activity holds the same instance
        // that the top list displays.
        TopCategoryAdapter topAdapter = host.dataLoader = new TopCategoryAdapter(host, host.topDataList);
        host.topRecyclerView.setAdapter(topAdapter);
        host.topRecyclerView.setFocusable(false);
        host.topRecyclerView.setHasFixedSize(true);
        activity.dismissProgressDialog();
    }

    @Override
    public void onFailure(Call<List<PEMapsDataModel>> call, Throwable e) {
        activity.dismissProgressDialog();
        Toast.makeText(activity, "Unable to load users seeds", Toast.LENGTH_SHORT).show();
    }
}
