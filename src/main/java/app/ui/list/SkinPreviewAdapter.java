package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.model.PEMapsDataModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * allItems is the caller's list; filtering shows a filtered copy as items and leaves allItems as it
 * is. type is passed on as "page" when a row is clicked.
 */
public class SkinPreviewAdapter extends RecyclerView.Adapter implements Filterable {
    public int type = 0;

    public Context context;
    public List<PEMapsDataModel> items;
    public List<PEMapsDataModel> allItems;

    public class SkinPreviewViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public SkinPreviewViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imagepart_half);
        }
    }

    public SkinPreviewAdapter(Context context, List<PEMapsDataModel> items, String category, int type) {
        this.context = context;
        this.items = items;
        this.allItems = items;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_skin_preview, parent, false);
        return new SkinPreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SkinPreviewViewHolder skinPreviewViewHolder = (SkinPreviewViewHolder) holder;
        PEMapsDataModel dataModel = items.get(position);
        com.bumptech.glide.Glide.with(context).load(dataModel.getDataImage())
                .error(R.drawable.placeholder_half).placeholder(R.drawable.placeholder_half).into(skinPreviewViewHolder.image);
        // The click listener fills this with the row's image as shown at the tap, as PNG bytes.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        skinPreviewViewHolder.itemView.setOnClickListener(new SkinPreviewClickListener(this, dataModel, stream));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public final Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            List<PEMapsDataModel> filteredList = new ArrayList<>();

            // A null or empty constraint keeps every item.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(allItems);
            } else {
                // Matching is a case-insensitive substring test on the name after trimming. For
                // example, " STE " becomes "ste" and matches "Steve".
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (PEMapsDataModel item : allItems) {
                    if (item.getDataName().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // The filtered copy is shown; the caller's list keeps every item for the next query.
            items = (List) results.values;
            notifyDataSetChanged();
        }
    };
}
