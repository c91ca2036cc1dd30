/*
 * Opens the skin preview screen for one item, sending the item's fields as extras, the owner's
 * type as "page", the item itself as the serializable "content", a fixed type of 3, and the bytes
 * of the given stream as "image".
 */
package app.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvirio.mods.minecraftpe.activity.PESkinsPreviewActivity;
import com.dalvirio.mods.minecraftpe.model.PEMapsDataModel;

import java.io.ByteArrayOutputStream;

/**
 * Sends the same extras to the same preview activity as SkinPreviewClickListener. Only "page"
 * differs: it comes from the owner's type.
 */
public final class MapPreviewClickListener implements View.OnClickListener {

    public final SkinPreviewAdapter owner;
    public final PEMapsDataModel model;
    public final ByteArrayOutputStream stream;

    public MapPreviewClickListener(
            SkinPreviewAdapter owner, PEMapsDataModel model, ByteArrayOutputStream stream
    ) {
        this.owner = owner;
        this.model = model;
        this.stream = stream;
    }

    @Override
    public final void onClick(View view) {
        // Unlike SkinPreviewClickListener, nothing is written to the stream here: "image" carries
        // whatever bytes the stream already holds at the tap, or a zero-length array if it holds
        // none.
        ByteArrayOutputStream bao = stream;
        PEMapsDataModel item = model;

        int t = 3;
        Intent intent = new Intent(owner.context, PESkinsPreviewActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("dataImage", item.getDataImage());
        intent.putExtra("dataDescription", item.getDataDescription());
        intent.putExtra("dataName", item.getDataName());
        intent.putExtra("dataBundle", item.getDataBundle());
        intent.putExtra("dataPack", item.getDataPack());
        intent.putExtra("dataPosition", item.getDataPosition());
        intent.putExtra("dataSize", item.getDataSize());
        intent.putExtra("page", owner.type);
        intent.putExtra("dataImage", item.getDataImage());
        intent.putExtra("dataBundle", item.getDataBundle());
        bundle.putSerializable("content", item);
        bundle.putInt("type", t);
        bundle.putByteArray("image", bao.toByteArray());
        // putExtras merges the bundle's keys into the intent's own extras; none of its keys is
        // also set above.
        intent.putExtras(bundle);
        owner.context.startActivity(intent);
    }

}
