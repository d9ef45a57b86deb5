/*
 * Lists the partners, each with a code string and a home-banner support flag. Each code equals its
 * constant's name, and the flag is true for all five partners.
 */
package it.galnemex.q8.ext;

public enum PartnerInfo {
    MGM("MGM", true),
    CHARLIE24("CHARLIE24", true),
    BRIDGING("BRIDGING", true),
    PARCLICK("PARCLICK", true),
    MYTHIC("MYTHIC", true);
    
    private final String code;
    private final boolean homeBannerSupport;

    PartnerInfo(String code, boolean homeBannerSupport) {
        this.code = code;
        this.homeBannerSupport = homeBannerSupport;
    }

    public final String getCode() {
        return this.code;
    }

    public final boolean getHomeBannerSupport() {
        return this.homeBannerSupport;
    }
}
