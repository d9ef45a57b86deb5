/*
 * Bottom-sheet dialog that serves as the fingerprint prompt on the pre-Android-9 path. The
 * constructor inflates the sheet layout and keeps its cancel button, logo and text views in public
 * fields, so the manager can fill in the texts after construction. It then sets the logo to the
 * app icon. Tapping cancel closes the sheet and reports a cancellation.
 */
package it.galnemex.q8.utils.biometric;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import it.q8.app.clubq8.R;

public class BiometricDialogV23 extends BottomSheetDialog implements View.OnClickListener {
    public BiometricCallback callback;
    public Button cancelButton;
    public Context context;
    public TextView descriptionView;
    public ImageView logoView;
    public TextView statusView;
    public TextView subtitleView;
    public TextView titleView;

    public BiometricDialogV23(Context context, BiometricCallback biometricCallback) {
        super(context, R.style.BottomSheetDialogTheme);
        // The application context is kept rather than the one passed in, so this field does not
        // hold on to an activity.
        this.context = context.getApplicationContext();
        this.callback = biometricCallback;
        setContentView(getLayoutInflater().inflate(R.layout.view_bottom_sheet, null));
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);
        this.logoView = (ImageView) findViewById(R.id.img_logo);
        this.titleView = (TextView) findViewById(R.id.item_title);
        this.statusView = (TextView) findViewById(R.id.item_status);
        this.subtitleView = (TextView) findViewById(R.id.item_subtitle);
        this.descriptionView = (TextView) findViewById(R.id.item_description);
        // If the icon cannot be loaded, the error only prints a stack trace, and the logo keeps
        // whatever the layout gives it.
        try {
            this.logoView.setImageDrawable(getContext().getPackageManager().getApplicationIcon(this.context.getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The sheet is closed first, so it is already gone when the callback reacts to the
        // cancellation.
        dismiss();
        this.callback.onAuthenticationCancelled();
    }
}
