/*
 * Lists loaded items with name, size, supported version and image, and drives paging: a scroll
 * listener on the list's LinearLayoutManager asks AllItemsFragment for the next page as the end
 * comes near. State is shared through public fields: items is the shown list, loading blocks a
 * second request, and category and page are read by DataItemClickListener on a tap.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.LoadMoreListener;
import app.items.AllItemsFragment;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.activity.PEWelcomeActivity;
import com.dalvirio.mods.minecraftpe.model.PEMapsDataModel;

import java.util.ArrayList;
import java.util.List;

public class DataListAdapter extends RecyclerView.Adapter {
    public String category;
    public int page;
    public Context context;
    public List<PEMapsDataModel> items;

    /**
     * On each scroll firstVisible is set to the layout manager's total item count and lastVisible
     * to the position of the last visible row.
     */
    public int firstVisible;
    public int lastVisible;

    /**
     * Set when a page request is made; while it is true, scrolling asks for nothing more.
     */
    public boolean loading;
    public LoadMoreListener loadMoreListener;


    public static class DataViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public TextView size;
        public TextView supportVersion;

        public DataViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.Title);
            size = view.findViewById(R.id.file_size);
            supportVersion = view.findViewById(R.id.file_sv);
            image = view.findViewById(R.id.imageView);
        }
    }

    public DataListAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.items = new ArrayList<>();
        // With any other layout manager no scroll listener is added, so no further pages are
        // requested.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    firstVisible = layoutManager.getItemCount();
                    // With 60 items and the last visible row at position 35, 60 <= 65 holds and a
                    // page is requested; at position 25, 60 <= 55 fails and nothing happens.
                    lastVisible = layoutManager.findLastVisibleItemPosition();

                    // Ask for 30 more items once the scroll position passes the threshold
                    if (!loading && firstVisible <= (lastVisible + 30)) {
                        // If no listener is set, loading still becomes true below, so scrolling
                        // stops asking.
                        if (loadMoreListener != null) {
                            // The listener must be an AllItemsFragment.PageLoader, whose fragment
                            // field reaches the progress bar and page state; any other
                            // LoadMoreListener throws ClassCastException.
                            AllItemsFragment.PageLoader pl = (AllItemsFragment.PageLoader) loadMoreListener;
                            pl.fragment.progressBar.setVisibility(View.VISIBLE);
                            // The next page starts where the loaded ones end: with pageSize 30,
                            // loadPage(30) is called and pageSize becomes 60.
                            pl.fragment.loadPage(pl.fragment.pageSize);
                            pl.fragment.pageSize += 30;
                        }
                        loading = true;
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_all_data, parent, false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DataViewHolder categoryViewHolder = (DataViewHolder) holder;
        PEMapsDataModel dataModel = items.get(position);
        // Appending through StringBuilder turns a null name into the text "null" instead of
        // failing.
        categoryViewHolder.title.setText(new StringBuilder("").append(items.get(position).getDataName()).toString());
        categoryViewHolder.size.setText(new StringBuilder("").append(items.get(position).getDataSize()).append(" Mb").toString());
        categoryViewHolder.supportVersion.setText(new StringBuilder("").append(items.get(position).getDataSupportVersion()).append(" +").toString());
        categoryViewHolder.title.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);
        com.bumptech.glide.Glide.with(context).load(dataModel.getDataImage())
                .placeholder(R.drawable.placeholder_half).into(categoryViewHolder.image);
        // Each bind makes a new listener for the bound item, so a recycled row opens the item it
        // now shows.
        categoryViewHolder.itemView.setOnClickListener(new DataItemClickListener(this, dataModel));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
