package it.galnemex.q8.app.main.home.partners.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import it.galnemex.q8.base.BaseContract;

public interface BasePartnerContract {

    /**
     * Presenter of the partner detail screens.
     */
    final class Presenter extends BaseContract.BasePresenter<BaseContract.BaseView> {

        /** Opens the partner's page in the browser. */
        public void openLink(Context context, String url) {
            if (url != null && !url.isEmpty()) context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
