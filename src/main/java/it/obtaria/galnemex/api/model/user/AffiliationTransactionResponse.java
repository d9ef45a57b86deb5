/*
 * Mutable data holder of twelve fields, each bound by @SerializedName to the JSON key spelled like
 * the field and exposed through plain getters and setters. It extends no base class and is not
 * Serializable, so an instance holds only these fields and cannot go through Java serialization.
 */
package it.obtaria.galnemex.api.model.user;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public final class AffiliationTransactionResponse {
    /**
     * Primitive longs, so both ids are never null, unlike the boxed amount and points below.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("advertiserId")
    private long advertiserId;
    @SerializedName("advertiserName")
    private String advertiserName;
    @SerializedName("pan")
    private String pan;
    @SerializedName("clickRef")
    private String clickRef;
    /**
     * Boxed Double and Integer so the amount and points can be null; callers unboxing them without
     * a null check get a NullPointerException.
     */
    @SerializedName("saleAmount")
    private Double saleAmount;
    @SerializedName("points")
    private Integer points;
    /**
     * How these three Date values are parsed from JSON text depends on the date format of the Gson
     * instance used, which this class does not set.
     */
    @SerializedName("clickDate")
    private Date clickDate;
    @SerializedName("transactionDate")
    private Date transactionDate;
    @SerializedName("validationDate")
    private Date validationDate;
    /**
     * Status and reason stay raw strings; no set of allowed values is enforced here.
     */
    @SerializedName("declinedReason")
    private String declinedReason;
    @SerializedName("commissionStatus")
    private String commissionStatus;

    /**
     * Arguments follow field declaration order; the three Dates and the several Strings share
     * types, so swapping two of them still compiles.
     */
    public AffiliationTransactionResponse(long id, long advertiserId, String advertiserName, String pan, String clickRef, Double saleAmount, Integer points, Date clickDate, Date transactionDate, Date validationDate, String declinedReason, String commissionStatus) {
        this.id = id;
        this.advertiserId = advertiserId;
        this.advertiserName = advertiserName;
        this.pan = pan;
        this.clickRef = clickRef;
        this.saleAmount = saleAmount;
        this.points = points;
        this.clickDate = clickDate;
        this.transactionDate = transactionDate;
        this.validationDate = validationDate;
        this.declinedReason = declinedReason;
        this.commissionStatus = commissionStatus;
    }

    public final long getAdvertiserId() {
        return this.advertiserId;
    }

    public final String getAdvertiserName() {
        return this.advertiserName;
    }

    /**
     * Returns the stored Date object itself, not a copy, so mutating it changes this record; the
     * other Date getters and setters share that behaviour.
     */
    public final Date getClickDate() {
        return this.clickDate;
    }

    public final String getClickRef() {
        return this.clickRef;
    }

    public final String getCommissionStatus() {
        return this.commissionStatus;
    }

    public final String getDeclinedReason() {
        return this.declinedReason;
    }

    public final long getId() {
        return this.id;
    }

    public final String getPan() {
        return this.pan;
    }

    public final Integer getPoints() {
        return this.points;
    }

    public final Double getSaleAmount() {
        return this.saleAmount;
    }

    public final Date getTransactionDate() {
        return this.transactionDate;
    }

    public final Date getValidationDate() {
        return this.validationDate;
    }

    /**
     * Setters replace values directly with no validation, so null can be stored in any reference
     * field.
     */
    public final void setAdvertiserId(long advertiserId) {
        this.advertiserId = advertiserId;
    }

    public final void setAdvertiserName(String advertiserName) {
        this.advertiserName = advertiserName;
    }

    public final void setClickDate(Date clickDate) {
        this.clickDate = clickDate;
    }

    public final void setClickRef(String clickRef) {
        this.clickRef = clickRef;
    }

    public final void setCommissionStatus(String commissionStatus) {
        this.commissionStatus = commissionStatus;
    }

    public final void setDeclinedReason(String declinedReason) {
        this.declinedReason = declinedReason;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setPan(String pan) {
        this.pan = pan;
    }

    public final void setPoints(Integer points) {
        this.points = points;
    }

    public final void setSaleAmount(Double saleAmount) {
        this.saleAmount = saleAmount;
    }

    public final void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public final void setValidationDate(Date validationDate) {
        this.validationDate = validationDate;
    }
}
