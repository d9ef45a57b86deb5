/*
 * Visual promotion model whose only members are two constructors that pass data into Promo. The
 * masked constructor first resets selected boolean flags to defaults and then calls the full
 * constructor. The full constructor then hands a subset of the arguments to Promo. Its behavior is
 * identical to the standard promotion variant.
 */
package it.galnemex.q8.data.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Date;
import java.util.List;

public final class PromoVisual extends Promo {

    // Applies the default values of the flags whose bit is set in defaultsMask
    public PromoVisual(String id, String code, Boolean active, boolean visual, String title, String subtitle, String description, String image, String url, String type, String category, Integer priority, String brand, String advertiserName, String modalityCode, Date promotionStart, Date promotionEnd, List exclLabel, String notes, List exclSource, String exclNotes, String acronym, String exclChannel, String exclDescription, Boolean valid, String exclReference, String title2, String subtitle2, String description2, String image2, boolean thumbnail, String url2, String type2, String category2, Date priority2, Boolean brand2, String badge, String promoExclCode, String promoExclLabel, String promoExclSource, String promoExclNotes, String promoExclItemCode, String promoExclTextButton, String promoExclTitle, String promoExclUrl, int defaultsMask, int extraMask, DefaultConstructorMarker marker) {
        // When defaultsMask has 8 set, visual becomes false, and when it has 0x40000000 set,
        // thumbnail becomes false. All other values pass through as given, and extraMask and
        // marker are ignored. Example: mask 0x40000000 with thumbnail true gives thumbnail false
        // and leaves visual as passed.
        this(id, code, active, (defaultsMask & 8) != 0 ? false : visual, title, subtitle, description, image, url, type, category, priority, brand, advertiserName, modalityCode, promotionStart, promotionEnd, exclLabel, notes, exclSource, exclNotes, acronym, exclChannel, exclDescription, valid, exclReference, title2, subtitle2, description2, image2, (defaultsMask & 0x40000000) != 0 ? false : thumbnail, url2, type2, category2, priority2, brand2, badge, promoExclCode, promoExclLabel, promoExclSource, promoExclNotes, promoExclItemCode, promoExclTextButton, promoExclTitle, promoExclUrl);
    }

    public PromoVisual(String id, String code, Boolean active, boolean visual, String title, String subtitle, String description, String image, String url, String type, String category, Integer priority, String brand, String advertiserName, String modalityCode, Date promotionStart, Date promotionEnd, List<String> exclLabel, String notes, List<String> exclSource, String exclNotes, String acronym, String exclChannel, String exclDescription, Boolean valid, String exclReference, String title2, String subtitle2, String description2, String image2, boolean thumbnail, String url2, String type2, String category2, Date priority2, Boolean brand2, String badge, String promoExclCode, String promoExclLabel, String promoExclSource, String promoExclNotes, String promoExclItemCode, String promoExclTextButton, String promoExclTitle, String promoExclUrl) {
        // Only 30 of the 45 parameters reach Promo, in the same relative order. Values such as
        // active, description, url, priority, badge and promoExclCode are accepted here but are
        // not stored anywhere.
        super(id, code, visual, title, subtitle, image, type, brand, advertiserName, modalityCode, promotionStart, promotionEnd, exclLabel, exclNotes, acronym, exclChannel, valid, image2, thumbnail, url2, type2, category2, priority2, promoExclLabel, promoExclSource, promoExclNotes, promoExclItemCode, promoExclTextButton, promoExclTitle, promoExclUrl);
    }
}
