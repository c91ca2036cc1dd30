/*
 * Shows install instructions for one content kind, chosen by the intent extra type. Each
 * recognised value (maps, addons, textures, skins, seeds) inflates its own help layout into the
 * ViewStub and sets a matching toolbar title. Any other value leaves the stub uninflated and the
 * title as the layout set it.
 */
package com.dalvirio.mods.minecraftpe.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listener.HelpBackClickListener;

import com.dalvirio.mods.minecraftpe.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class PEHelpActivity extends AppCompatActivity {

    public Context context;
    public ImageView backButton;
    public String type;
    public TextView titleView;
    /**
     * A ViewStub can be inflated only once; each onCreate inflates it at most once, in one branch
     * below.
     */
    public ViewStub stub;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        context = this;

        backButton = findViewById(R.id.backBtn);
        titleView = findViewById(R.id.toolbarTitle);
        stub = findViewById(R.id.stub);

        titleView.setTypeface(PEWelcomeActivity.poppinsBoldTypeface);
        backButton.setOnClickListener(new HelpBackClickListener(this));

        // The extra must be present: equals is called on it below, so a missing extra throws
        // before any layout is chosen.
        type = getIntent().getStringExtra("type");

        if (type.equals("maps")) {
            // setLayoutResource has to come before inflate, which replaces the stub in the view
            // tree with the chosen layout.
            stub.setLayoutResource(R.layout.dialog_help_maps);
            stub.inflate();
            titleView.setText(context.getResources().getString(R.string.preview_install_map));
        } else if (type.equals("addons")) {
            stub.setLayoutResource(R.layout.dialog_help_addons);
            stub.inflate();
            titleView.setText(context.getResources().getString(R.string.preview_install_addon));
        } else if (type.equals("textures")) {
            stub.setLayoutResource(R.layout.dialog_help_textures);
            stub.inflate();
            titleView.setText(context.getResources().getString(R.string.preview_install_textures));
        } else if (type.equals("skins")) {
            stub.setLayoutResource(R.layout.dialog_help_skin);
            stub.inflate();
            titleView.setText(context.getResources().getString(R.string.preview_install_skin));
        } else if (type.equals("seeds")) {
            stub.setLayoutResource(R.layout.dialog_help_seeds);
            stub.inflate();
            titleView.setText(context.getResources().getString(R.string.preview_install_seed));
        }

    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // This only dispatches to the default back handling; unlike the category screen, no shared
        // tab state is reset here.
        getOnBackPressedDispatcher().onBackPressed();
    }
}
