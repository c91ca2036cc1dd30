package app.ui.listener;

import android.content.DialogInterface;

import com.dalvirio.mods.minecraftpe.activity.PESkinsPreviewActivity;

public class SkinsDownloadClickListener implements DialogInterface.OnClickListener {
    public final PESkinsPreviewActivity activity;

    public SkinsDownloadClickListener(PESkinsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A fresh task per click, since an AsyncTask runs only once; it saves bitmapUrl to the gallery.
        activity.new SaveToGalleryTask().execute(new String[]{activity.bitmapUrl});
    }
}
