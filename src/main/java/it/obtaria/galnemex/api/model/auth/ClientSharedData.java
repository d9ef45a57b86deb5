/*
 * Mutable, serializable holder of three nullable Boolean flags and one String. The no-argument
 * constructor goes through the mask-taking one, which swaps in null per set bit.
 */
package it.obtaria.galnemex.api.model.auth;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class ClientSharedData implements Serializable {
    /**
     * Boxed, so each flag may be null; unboxing a null one throws NullPointerException.
     */
    private Boolean loyalty;
    private Boolean premium;
    private Boolean truck;
    private String tipoCarta;

    public ClientSharedData(Boolean loyalty, Boolean premium, Boolean truck, String tipoCarta) {
        this.loyalty = loyalty;
        this.premium = premium;
        this.truck = truck;
        this.tipoCarta = tipoCarta;
    }

    public final Boolean getLoyalty() {
        return this.loyalty;
    }

    public final Boolean getPremium() {
        return this.premium;
    }

    public final String getTipoCarta() {
        return this.tipoCarta;
    }

    public final Boolean getTruck() {
        return this.truck;
    }

    public final void setLoyalty(Boolean loyalty) {
        this.loyalty = loyalty;
    }

    public final void setPremium(Boolean premium) {
        this.premium = premium;
    }

    public final void setTipoCarta(String tipoCarta) {
        this.tipoCarta = tipoCarta;
    }

    public final void setTruck(Boolean truck) {
        this.truck = truck;
    }

    // Default-arguments constructor: each set bit in mask replaces the matching argument with null
    public ClientSharedData(Boolean loyalty, Boolean premium, Boolean truck, String tipoCarta, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits map 1 to loyalty, 2 to premium, 4 to truck and 8 to tipoCarta; mask 5 (1+4) keeps
        // premium and tipoCarta but nulls loyalty and truck.
        this((mask & 1) != 0 ? null : loyalty, (mask & 2) != 0 ? null : premium, (mask & 4) != 0 ? null : truck, (mask & 8) != 0 ? null : tipoCarta);
    }

    public ClientSharedData() {
        // Mask 15 sets all four bits, so every field ends up null.
        this(null, null, null, null, 15, null);
    }
}
