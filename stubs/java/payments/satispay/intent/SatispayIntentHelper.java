/*
 * Stand-in for the Satispay intent helper (the Satispay app's hand-off library), which is not
 * served here: only the members the app calls, each doing the plain Android work its name says.
 * The Satispay app itself is a billing service that is not installed here.
 */
package payments.satispay.intent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class SatispayIntentHelper {

    private SatispayIntentHelper() {
    }

    /** Whether an installed app handles the intent. */
    public static boolean isIntentSafe(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** The link that hands a pre-authorised payment (the backend's token) to the Satispay app. */
    public static Uri uriForPreAuthorizedPayment(String scheme, String appId, String token) {
        return Uri.parse(scheme + ":preauthorized-payments/" + appId + "/" + token);
    }

    /** Whether the Satispay package is installed and takes the link. */
    public static ApiStatus getApiStatus(Context context, String appPackage, Uri uri) {
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo(appPackage, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return new ApiStatus(installed && isIntentSafe(context, new Intent(Intent.ACTION_VIEW, uri).setPackage(appPackage)));
    }

    public static final class ApiStatus {
        private final boolean validRequest;

        ApiStatus(boolean validRequest) {
            this.validRequest = validRequest;
        }

        public boolean isValidRequest() {
            return validRequest;
        }
    }
}
