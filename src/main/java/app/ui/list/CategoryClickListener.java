/*
 * Opens the all-items screen for a tapped category, passing the code and type name found at the
 * row position in MapsUtils' tables; a position past either table's end throws
 * ArrayIndexOutOfBoundsException.
 */
package app.ui.list;

import android.content.Intent;
import android.view.View;

import app.maps.MapsUtils;

import com.dalvirio.mods.minecraftpe.activity.PEAllItemActivity;

public class CategoryClickListener implements View.OnClickListener {

    public final CategoryAdapter adapter;
    public final int position;

    public CategoryClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, PEAllItemActivity.class);
        intent.putExtra("categoryCode", MapsUtils.TYPE_INDEXES[position]);
        intent.putExtra("type",MapsUtils.TYPE_NAMES[position]);
        adapter.context.startActivity(intent);

    }
}
