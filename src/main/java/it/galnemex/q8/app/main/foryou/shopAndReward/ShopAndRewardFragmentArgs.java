/*
 * Holds one navigation argument, a boolean header flag, and can rebuild it from a Bundle or print,
 * compare and hash it by that flag alone.
 */
package it.galnemex.q8.app.main.foryou.shopAndReward;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import app.util.TextHelpers;

public final class ShopAndRewardFragmentArgs implements NavArgs {
    public final boolean isHeaderVisible;

    /**
     * The no-argument form gives false, the same value fromBundle uses when the key is absent.
     */
    public ShopAndRewardFragmentArgs() {
        this.isHeaderVisible = false;
    }

    public ShopAndRewardFragmentArgs(boolean isHeaderVisible) {
        this.isHeaderVisible = isHeaderVisible;
    }

    public static final ShopAndRewardFragmentArgs fromBundle(Bundle bundle) {
        // When TextHelpers.bundleHasKey reports no "isHeaderVisible" entry, the bundle is not read
        // and the flag falls back to false.
        boolean headerVisible = TextHelpers.bundleHasKey(bundle, "bundle", ShopAndRewardFragmentArgs.class, "isHeaderVisible") ? bundle.getBoolean("isHeaderVisible") : false;
        return new ShopAndRewardFragmentArgs(headerVisible);
    }

    @Override
    public String toString() {
        return TextHelpers.appendBooleanAndClose(TextHelpers.newBuilderString("ShopAndRewardFragmentArgs(isHeaderVisible="), this.isHeaderVisible, ')');
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances are equal exactly when their flags match.
        return this == obj || ((obj instanceof ShopAndRewardFragmentArgs) && this.isHeaderVisible == ((ShopAndRewardFragmentArgs) obj).isHeaderVisible);
    }

    @Override
    public int hashCode() {
        // Hashing gives 1 for true and 0 for false, so equal args hash alike.
        int hash = this.isHeaderVisible ? 1 : 0;
        return hash != 0 ? 1 : hash;
    }
}
