/*
 * Shows the first entries of a list as cards with name, size, supported version and image, capped
 * at five rows. Each row's tap goes to TopDataClickListener, which reads this adapter's category
 * to choose the preview type.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.activity.PEWelcomeActivity;
import com.dalvirio.mods.minecraftpe.model.PEMapsDataModel;

import java.util.ArrayList;
import java.util.List;

public class TopDataAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<PEMapsDataModel> items;
    public String category;

    public static class TopDataViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public TextView size;
        public TextView supportVersion;

        public TopDataViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.Title);
            size = view.findViewById(R.id.file_size);
            supportVersion = view.findViewById(R.id.file_sv);
            image = view.findViewById(R.id.imageView);
        }
    }

    /**
     * items ends up as the caller's list itself, kept by reference; category must not be null,
     * since the click listener calls contains on it.
     */
    public TopDataAdapter(Context context, List<PEMapsDataModel> items, String category) {
        this.context = context;
        this.items = new ArrayList<>();
        this.items = items;
        this.category = category;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_top_data, parent, false);
        return new TopDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TopDataViewHolder categoryViewHolder = (TopDataViewHolder) holder;
        // position stays below five because getItemCount caps the count, so only the first five
        // list entries are ever read.
        PEMapsDataModel dataModel = items.get(position);
        categoryViewHolder.title.setText(new StringBuilder("").append(items.get(position).getDataName()).toString());
        // The size is shown as the value followed by " Mb", so a size of 12 reads "12 Mb"; the
        // version gets " +" appended the same way.
        categoryViewHolder.size.setText(new StringBuilder("").append(items.get(position).getDataSize()).append(" Mb").toString());
        categoryViewHolder.supportVersion.setText(new StringBuilder("").append(items.get(position).getDataSupportVersion()).append(" +").toString());
        categoryViewHolder.title.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);
        com.bumptech.glide.Glide.with(context).load(dataModel.getDataImage())
                .placeholder(R.drawable.placeholder_half).into(categoryViewHolder.image);
        // The listener holds this adapter rather than a copy of category, so a later change to
        // category affects taps on rows already bound.
        categoryViewHolder.itemView.setOnClickListener(new TopDataClickListener(this, dataModel));
    }

    @Override
    public int getItemCount() {
        // At most five entries are shown; a shorter list shows all it has.
        return Math.min(5, items.size());
    }
}
