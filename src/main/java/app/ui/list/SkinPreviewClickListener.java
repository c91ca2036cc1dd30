/*
 * Opens the skin preview screen for a tapped row of SkinPreviewAdapter. It first encodes the image
 * view's current bitmap into the stream the adapter made for that row, then sends the item's
 * fields, the owner's type as "page", the item as the serializable "content", a fixed type of 3
 * and those bytes.
 */
package app.ui.list;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalvirio.mods.minecraftpe.R;

import com.dalvirio.mods.minecraftpe.activity.PESkinsPreviewActivity;
import com.dalvirio.mods.minecraftpe.model.PEMapsDataModel;

import java.io.ByteArrayOutputStream;

/**
 * Opens the skin preview for one row. The image bytes are the row's image as shown at the tap.
 */
public final class SkinPreviewClickListener implements View.OnClickListener {

    public final SkinPreviewAdapter owner;
    public final PEMapsDataModel model;
    public final ByteArrayOutputStream stream;

    public SkinPreviewClickListener(
            SkinPreviewAdapter owner, PEMapsDataModel model, ByteArrayOutputStream stream
    ) {
        this.owner = owner;
        this.model = model;
        this.stream = stream;
    }

    @Override
    public final void onClick(View view) {
        ByteArrayOutputStream bao = stream;
        PEMapsDataModel item = model;
        // The view passed in is the row's itemView, so this finds the image view the adapter
        // bound.
        ImageView shown = view.findViewById(R.id.imagepart_half);
        // Only a BitmapDrawable is encoded; with any other drawable, or none, the stream keeps
        // what it held, which is the bytes of an earlier tap on this same binding if there was
        // one.
        if (shown != null && shown.getDrawable() instanceof BitmapDrawable) {
            // Clearing first keeps a second tap from appending another PNG after the first; PNG is
            // lossless, so the quality value of 100 changes nothing.
            bao.reset();
            ((BitmapDrawable) shown.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, bao);
        }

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
        // If the row had no drawable, the stream is empty and "image" is a zero-length array.
        bundle.putByteArray("image", bao.toByteArray());
        intent.putExtras(bundle);
        owner.context.startActivity(intent);
    }

}
