/*
 * Opens the main preview screen for a tapped top entry, with the same type mapping and item extras
 * as DataItemClickListener but with "page" always 0.
 */
package app.ui.list;

import android.content.Intent;
import android.view.View;

import com.dalvirio.mods.minecraftpe.activity.PEMainPreviewActivity;
import com.dalvirio.mods.minecraftpe.model.PEMapsDataModel;

public class TopDataClickListener implements View.OnClickListener {
    public final TopDataAdapter adapter;
    public final PEMapsDataModel model;

    public TopDataClickListener(TopDataAdapter adapter, PEMapsDataModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, PEMainPreviewActivity.class);
        // Matching is by substring in the order maps, addons, textures, skins, so the first match
        // wins; a category matching none is sent as seeds with typePos 4, and a null category
        // throws NullPointerException.
        if (adapter.category.contains("maps")) {
            intent.putExtra("typePos", 0);
            intent.putExtra("type", "maps");
        } else if (adapter.category.contains("addons")) {
            intent.putExtra("typePos", 1);
            intent.putExtra("type", "addons");
        } else if (adapter.category.contains("textures")) {
            intent.putExtra("typePos", 2);
            intent.putExtra("type", "textures");
        } else if (adapter.category.contains("skins")) {
            intent.putExtra("typePos", 3);
            intent.putExtra("type", "skins");
        } else {
            intent.putExtra("typePos", 4);
            intent.putExtra("type", "seeds");
        }
        intent.putExtra("dataImage", model.getDataImage());
        intent.putExtra("dataDescription", model.getDataDescription());
        intent.putExtra("dataName", model.getDataName());
        intent.putExtra("dataBundle", model.getDataBundle());
        intent.putExtra("dataPack", model.getDataPack());
        intent.putExtra("dataSize", model.getDataSize());
        intent.putExtra("dataPosition", model.getDataPosition());
        intent.putExtra("dataSupportVersion", model.getDataSupportVersion());
        // TopDataAdapter has no page field, so page is fixed at 0 rather than read from the
        // adapter.
        intent.putExtra("page", 0);
        intent.putExtra("dataImage", model.getDataImage());
        intent.putExtra("dataBundle", model.getDataBundle());
        adapter.context.startActivity(intent);
    }
}
