/*
 * Exposes three fixed integer lists and, through the companion, picks a list from a star amount;
 * the static getAmountList only forwards to the single shared companion.
 */
package it.galnemex.q8.app.main.other.convert;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class ConvertUtils {
    /**
     * Built once with a null marker and shared by every static call.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Each getter returns this same instance, not a copy.
     */
    public static final ArrayList<Integer> defaultBonusList = CollectionsKt.arrayListOf(0, 1, 3);
    public static final ArrayList<Integer> singleZeroList = CollectionsKt.arrayListOf(0);
    public static final ArrayList<Integer> extendedBonusList = CollectionsKt.arrayListOf(0, 6, 18);

    public static ArrayList<Integer> getDefaultBonusList() {
        return defaultBonusList;
    }

    public static ArrayList<Integer> getSingleZeroList() {
        return singleZeroList;
    }

    public static ArrayList<Integer> getExtendedBonusList() {
        return extendedBonusList;
    }

    public static ArrayList<Integer> getAmountList(int starAmount) {
        return companion.getAmountList(starAmount);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final ArrayList<Integer> getAmountList(int starAmount) {
            // Only the amounts 430 and 2580 get [0, 100, 200]; any other, for example 500, gets
            // [0], and every call builds a new list.
            return (starAmount == 430 || starAmount == 2580) ? CollectionsKt.arrayListOf(0, 100, 200) : CollectionsKt.arrayListOf(0);
        }
    }
}
