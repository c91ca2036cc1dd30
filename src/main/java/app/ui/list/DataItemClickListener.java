/*
 * Opens the main preview screen for one row of DataListAdapter, sending the item's fields as
 * extras along with a type name and index picked from the adapter's category, and the adapter's
 * current page.
 */
package app.ui.list;

import android.content.Intent;
import android.view.View;

import com.dalvirio.mods.minecraftpe.activity.PEMainPreviewActivity;
import com.dalvirio.mods.minecraftpe.model.PEMapsDataModel;

public class DataItemClickListener implements View.OnClickListener {

    public final DataListAdapter adapter;
    public final PEMapsDataModel model;

    public DataItemClickListener(DataListAdapter adapter, PEMapsDataModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, PEMainPreviewActivity.class);
        // The category is matched by substring in the order maps, addons, textures, skins, so the
        // first match wins; text matching none falls to seeds with index 4. For example
        // "top_skins" gives typePos 3, while a category holding both "maps" and "skins" gives 0.
        // category must be set before a tap, since a null value throws here.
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
        intent.putExtra("page", adapter.page);
        intent.putExtra("dataImage", model.getDataImage());
        intent.putExtra("dataBundle", model.getDataBundle());
        adapter.context.startActivity(intent);
    }
}
