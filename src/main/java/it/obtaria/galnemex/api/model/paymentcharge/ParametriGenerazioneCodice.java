/*
 * Mutable holder of minimum and maximum amounts and an integer step, read from same-named JSON
 * keys.
 */
package it.obtaria.galnemex.api.model.paymentcharge;

import com.google.gson.annotations.SerializedName;

public final class ParametriGenerazioneCodice {
    /**
     * Amounts are binary doubles, so decimal values such as 0.1 are not held exactly.
     */
    @SerializedName("importoMin")
    private double importoMin;
    @SerializedName("importoMax")
    private double importoMax;
    @SerializedName("step")
    private int step;

    /**
     * Stores values as given, with no check that importoMin is at most importoMax or that step is
     * positive.
     */
    public ParametriGenerazioneCodice(double importoMin, double importoMax, int step) {
        this.importoMin = importoMin;
        this.importoMax = importoMax;
        this.step = step;
    }

    public final double getImportoMax() {
        return this.importoMax;
    }

    public final double getImportoMin() {
        return this.importoMin;
    }

    public final int getStep() {
        return this.step;
    }

    public final void setImportoMax(double importoMax) {
        this.importoMax = importoMax;
    }

    public final void setImportoMin(double importoMin) {
        this.importoMin = importoMin;
    }

    public final void setStep(int step) {
        this.step = step;
    }
}
