/*
 * Shows the main categories as a list of tiles, each with a title in the shared semibold typeface
 * over a background resource. Taps are handled by CategoryClickListener, which gets the row
 * position and looks the category up by that index in MapsUtils' tables, so the order of this list
 * must match the order of those tables.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.activity.PEWelcomeActivity;
import com.dalvirio.mods.minecraftpe.model.PEMainCategoryModel;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {

    public ArrayList<PEMainCategoryModel> categories;
    public Context context;

    /**
     * The list is kept by reference, so rows follow the caller's list as long as the adapter is
     * notified of changes.
     */
    public CategoryAdapter(Context context, ArrayList<PEMainCategoryModel> categories) {
        this.categories = categories;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        categoryViewHolder.title.setText(categories.get(position).getTitle());
        categoryViewHolder.background.setBackgroundResource(categories.get(position).getBackground());
        categoryViewHolder.title.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);
        // Only the background view is clickable; a new listener is made at each bind so it holds
        // the position of the row it now shows.
        categoryViewHolder.background.setOnClickListener(new CategoryClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RelativeLayout background;

        public CategoryViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            background = v.findViewById(R.id.categoryBg);
        }
    }

}
