/*
 * Binds each PEAllTopDataModel to a row inflated from item_main_top_category: the title text over
 * a nested horizontal RecyclerView fed by TopDataAdapter. Rows are recycled, so every bind
 * rebuilds the inner list for the group at that position. The activity serves as the inflater
 * context and is passed on to the inner adapter.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;
import com.dalvirio.mods.minecraftpe.activity.PEWelcomeActivity;
import com.dalvirio.mods.minecraftpe.model.PEAllTopDataModel;

import java.util.List;

/**
 * The main screen's top groups: each row shows the group title over a horizontal list of its
 * items. The title is the items' category, so it must name the type (maps, addons ...).
 */
public class TopCategoryAdapter extends RecyclerView.Adapter {

    public PEMainActivity activity;
    public List<PEAllTopDataModel> groups;

    public TopCategoryAdapter(PEMainActivity activity, List<PEAllTopDataModel> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_main_top_category, parent, false);
        return new TopCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TopCategoryViewHolder row = (TopCategoryViewHolder) holder;
        PEAllTopDataModel group = groups.get(position);
        row.title.setText(group.getTitle());
        // The semibold typeface is a static on PEWelcomeActivity. A null value there gives the
        // default face.
        row.title.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);
        // A fresh layout manager and adapter on every bind keep a recycled row from showing the
        // previous group's items. A layout manager can belong to only one RecyclerView.
        row.items.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        row.items.setAdapter(new TopDataAdapter(activity, group.getAddonsList(), group.getTitle()));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Looks up the title and the inner list once per inflated row, so binds skip findViewById.
     */
    public static class TopCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RecyclerView items;

        public TopCategoryViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            items = view.findViewById(R.id.topItems);
        }
    }
}
