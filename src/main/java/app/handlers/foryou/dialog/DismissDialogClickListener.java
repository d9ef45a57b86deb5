package app.handlers.foryou.dialog;

import android.content.DialogInterface;

import it.galnemex.q8.app.main.foryou.shopAndReward.ShopAndRewardFragment;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    public static final DismissDialogClickListener instance = new DismissDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int value = ShopAndRewardFragment.defaultValue;
        dialogInterface.dismiss();
    }
}
