/*
 * Fragment that lists items fetched from the "apps" endpoint for the type held in
 * PEAllItemActivity.type. onCreateView builds two RecyclerViews, a vertical list and a two-column
 * grid, then resets items and requests offset 0. loadPage enqueues the request, and its callback
 * fills items and shows the grid when the type contains "skins", or the list otherwise. The page
 * value from the arguments is sent as the "pack" query and handed to whichever adapter is used.
 * Replies that arrive after the view is destroyed are ignored.
 */
package app.items;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import app.callback.LoadMoreListener;
import app.maps.MapsApi;
import app.maps.MapsUtils;
import app.ui.list.DataListAdapter;
import app.ui.list.SkinPreviewAdapter;

import common.util.AppUtils;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.activity.PEAllItemActivity;
import com.dalvirio.mods.minecraftpe.model.PEMapsDataModel;

import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows items of PEAllItemActivity.type. items keeps growing across loads for the life of this
 * fragment's view.
 */
public class AllItemsFragment extends Fragment {

    public static final int DEFAULT_PAGE = 0;
    /**
     * Read from the ARG_PAGE argument; it stays 0 when no arguments are set.
     */
    public int page = 0;

    public DataListAdapter gridAdapter;
    public SkinPreviewAdapter skinAdapter;
    public RecyclerView itemList, skinList;
    public ProgressBar progressBar;
    public int pageSize = 30;
    /**
     * Shared by reference with the active adapter, so appends reach the adapter once it is
     * notified.
     */
    public List<PEMapsDataModel> items = new ArrayList<>();


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() != null) {
            this.page = this.getArguments().getInt("ARG_PAGE");
            this.getArguments().getString("ARG_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_all_items_page, viewGroup, false);
        TextView textError = (TextView) inflate.findViewById(R.id.textError);
        this.itemList = (RecyclerView) inflate.findViewById(R.id.recycleView);
        this.skinList = (RecyclerView) inflate.findViewById(R.id.recycleViewhalf);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progress_circular);
        // Orientation 1 is vertical, and the layout is not reversed.
        this.itemList.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        // Nested scrolling is off for both lists, so they don't hand scroll events to a scrolling
        // parent.
        this.itemList.setNestedScrollingEnabled(false);
        this.skinList.setNestedScrollingEnabled(false);
        this.skinList.setLayoutManager(new GridLayoutManager((Context) getActivity(), 2, GridLayoutManager.VERTICAL, false));
        DataListAdapter dataListAdapter = new DataListAdapter(getActivity(), this.itemList);
        this.gridAdapter = dataListAdapter;
        this.itemList.setAdapter(dataListAdapter);
        // The adapter reaches this fragment through this listener, which holds the fragment as a
        // field.
        this.gridAdapter.loadMoreListener = new PageLoader() {
        };
        // A view made again (the tab comes back) starts from the first page with an empty list.
        this.items = new ArrayList<>();
        this.pageSize = 30;
        loadPage(0);
        return inflate;
    }

    /**
     * Builds the service from the shared Retrofit instance on every call. It sends i as "from",
     * page as "pack", and the installed game's major.minor version as support_version, for example
     * "1.20", or "" when the game isn't found. enqueue runs the request in the background, and on
     * Android Retrofit delivers onResponse and onFailure on the main thread, so views can be
     * changed there.
     */
    public void loadPage(int i) {
        ((MapsApi) AppUtils.getRetrofit().create(MapsApi.class)).fetchItems(PEAllItemActivity.type, i, this.page, MapsUtils.getGameVersionName(getActivity())).enqueue(new Callback<List<PEMapsDataModel>>() {
            public void onResponse(Call<List<PEMapsDataModel>> call, Response<List<PEMapsDataModel>> response) {
                // A reply that comes after the view is gone (tab or screen left) is dropped.
                if (AllItemsFragment.this.getView() == null) {
                    return;
                }
                // The first result replaces items by reference. Later results are appended to that
                // list; a later error status, which has no body, counts as a failure.
                if (AllItemsFragment.this.items.size() > 0) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    AllItemsFragment.this.items.addAll(response.body());
                } else {
                    // With an empty list the body is taken as is. A null body makes items null and
                    // leads to the toast below.
                    AllItemsFragment.this.items = response.body();
                }
                if (AllItemsFragment.this.items != null) {
                    // Any type containing "skins" uses the grid, and a new SkinPreviewAdapter is
                    // built over items on every reply.
                    if (PEAllItemActivity.type.contains("skins")) {
                        AllItemsFragment.this.skinList.setVisibility(View.VISIBLE);
                        AllItemsFragment.this.itemList.setVisibility(View.GONE);
                        AllItemsFragment allItemsFragment = AllItemsFragment.this;
                        allItemsFragment.skinAdapter = new SkinPreviewAdapter(allItemsFragment.getActivity(), AllItemsFragment.this.items, PEAllItemActivity.type, AllItemsFragment.this.page);
                        AllItemsFragment.this.skinList.setAdapter(AllItemsFragment.this.skinAdapter);
                        // Notify the adapter's observers that the data changed
                        AllItemsFragment.this.skinAdapter.notifyDataSetChanged();
                    } else {
                        AllItemsFragment.this.skinList.setVisibility(View.GONE);
                        AllItemsFragment.this.itemList.setVisibility(View.VISIBLE);
                        // Giving the adapter the same list object lets later addAll calls show up
                        // after notifyDataSetChanged.
                        AllItemsFragment.this.gridAdapter.items = AllItemsFragment.this.items;
                        AllItemsFragment.this.gridAdapter.category = PEAllItemActivity.type;
                        AllItemsFragment.this.gridAdapter.page = AllItemsFragment.this.page;
                        AllItemsFragment.this.gridAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(AllItemsFragment.this.getActivity(), "Something went wrong..", Toast.LENGTH_SHORT).show();
                }
                // Reached only when the callback didn't return early; the early failure path
                // leaves the spinner and the loading flag as they were.
                AllItemsFragment.this.progressBar.setVisibility(View.GONE);
                AllItemsFragment.this.gridAdapter.loading = false;
            }

            public void onFailure(Call<List<PEMapsDataModel>> call, Throwable th) {
                if (AllItemsFragment.this.getView() == null) {
                    return;
                }
                // A short toast is all that happens on failure. The spinner stays visible and the
                // adapter's loading flag is not reset here.
                Toast.makeText(AllItemsFragment.this.getActivity(), "Unable to load users", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The list's load-more listener: the adapter reaches this fragment through it.
     */
    public class PageLoader implements LoadMoreListener {
        /**
         * Inner class, so this field holds the enclosing fragment.
         */
        public final AllItemsFragment fragment = AllItemsFragment.this;
    }
}
