/*
 * Dialog without a title that shows the warning_dialog layout at full width over an activity. Its
 * checkbox writes "hide", or an empty string, under the key warning_dialog in the private
 * preferences file of the same name. Its OK button dismisses the dialog and then calls
 * WarningListener.onConfirm.
 */
package app.warning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dalvirio.mods.minecraftpe.R;

public class WarningDialog extends Dialog {

    public Activity activity;
    public final WarningListener listener;

    public WarningDialog(Activity activity, WarningListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because the window rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.warning_dialog);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        CheckBox checkBox = findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                // Each toggle overwrites the stored value, so unchecking undoes an earlier check.
                // apply writes the change in the background.
                if (status) {
                    activity.getSharedPreferences("warning_dialog", Context.MODE_PRIVATE).edit().putString("warning_dialog", "hide").apply();
                } else {
                    activity.getSharedPreferences("warning_dialog", Context.MODE_PRIVATE).edit().putString("warning_dialog", "").apply();
                }
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so onConfirm runs after the dialog has started
                // closing.
                dismiss();
                listener.onConfirm();
            }
        });
    }

    public interface WarningListener {
        void onConfirm();
    }
}
