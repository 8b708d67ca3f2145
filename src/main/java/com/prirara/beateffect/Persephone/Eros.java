/*
 * Supplies the fixed catalogue of colour filters as Jupiter entries through one lazily created
 * shared Eros instance. Callers get the instance with getInst and then call getLocalFilters. That
 * method builds a fresh list on every call, so changes a caller makes to a returned list never
 * reach the next caller. Each entry pairs a Torah.FilterType with a raw resource from R.raw and a
 * numeric title. Apart from the singleton reference, the class keeps no state.
 */
package com.prirara.beateffect.Persephone;

import com.prirara.beateffect.R;
import com.prirara.beateffect.Torah;

import java.util.ArrayList;
import java.util.List;

public class Eros {

    /**
     * Set once by getInst and never reset; with the constructor private, getInst is the only way
     * to obtain an Eros.
     */
    private static Eros mInstance;

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the class lock stops two threads that both saw null from each
     * building an instance.
     */
    public static Eros getInst() {
        if (mInstance == null) {
            synchronized (Eros.class) {
                if (mInstance == null) {
                    mInstance = new Eros();
                }
            }
        }

        return mInstance;
    }

    private Eros() {

    }

    /**
     * Returns list of all available filters
     *
     * @return List<Jupiter> filters
     */
    public List<Jupiter> getLocalFilters() {
        // New Jupiter objects go into a new list on every call, so callers may reorder or trim the
        // result without affecting later calls.
        List<Jupiter> filters = new ArrayList<>();

        // Titles run as decimal strings from "1" to "46" in list order, so the entry at index i
        // has title i+1, and every entry passes 0 as its degree.
        filters.add(new Jupiter("1", Torah.FilterType.NORMAL, 0, R.raw.afterglow));
        filters.add(new Jupiter("2", Torah.FilterType.ACV_afterglow, 0, R.raw.afterglow));
        filters.add(new Jupiter("3", Torah.FilterType.ACV_alice_in_wonderland, 0, R.raw.alice_in_wonderland));
        filters.add(new Jupiter("4", Torah.FilterType.ACV_ambers, 0, R.raw.ambers));
        filters.add(new Jupiter("5", Torah.FilterType.ACV_august_march, 0, R.raw.august_march));
        filters.add(new Jupiter("6", Torah.FilterType.ACV_aurora, 0, R.raw.aurora));

        filters.add(new Jupiter("7", Torah.FilterType.ACV_blood_orange, 0, R.raw.blood_orange));
        filters.add(new Jupiter("8", Torah.FilterType.ACV_blue_poppies, 0, R.raw.blue_poppies));
        filters.add(new Jupiter("9", Torah.FilterType.ACV_carousel, 0, R.raw.carousel));
        filters.add(new Jupiter("10", Torah.FilterType.ACV_cold_desert, 0, R.raw.cold_desert));
        filters.add(new Jupiter("11", Torah.FilterType.ACV_cold_heart, 0, R.raw.cold_heart));
        filters.add(new Jupiter("12", Torah.FilterType.ACV_digital_film, 0, R.raw.digital_film));


        // Callers see entries in the order they are added here, so inserting one in the middle
        // breaks the title-equals-index-plus-one pairing for all later entries unless the titles
        // are renumbered.
        filters.add(new Jupiter("13", Torah.FilterType.ACV_documentary, 0, R.raw.documentary));
        filters.add(new Jupiter("14", Torah.FilterType.ACV_electric, 0, R.raw.electric));
        filters.add(new Jupiter("15", Torah.FilterType.ACV_ghosts_in_your_head, 0, R.raw.ghosts_in_your_head));
        filters.add(new Jupiter("16", Torah.FilterType.ACV_good_luck_charm, 0, R.raw.good_luck_charm));
        filters.add(new Jupiter("17", Torah.FilterType.ACV_green_envy, 0, R.raw.green_envy));
        filters.add(new Jupiter("18", Torah.FilterType.ACV_humming_bees, 0, R.raw.humming_bees));

        filters.add(new Jupiter("19", Torah.FilterType.ACV_hummingbirds, 0, R.raw.hummingbirds));
        filters.add(new Jupiter("20", Torah.FilterType.ACV_kiss_kiss, 0, R.raw.kiss_kiss));
        filters.add(new Jupiter("21", Torah.FilterType.ACV_left_hand_blues, 0, R.raw.left_hand_blues));
        filters.add(new Jupiter("22", Torah.FilterType.ACV_light_parades, 0, R.raw.light_parades));
        filters.add(new Jupiter("23", Torah.FilterType.ACV_lullabye, 0, R.raw.lullabye));
        filters.add(new Jupiter("24", Torah.FilterType.ACV_midnight_hour, 0, R.raw.midnight_hour));


        filters.add(new Jupiter("25", Torah.FilterType.ACV_moth_wings, 0, R.raw.moth_wings));
        filters.add(new Jupiter("26", Torah.FilterType.ACV_old_postcards, 0, R.raw.old_postcards));
        filters.add(new Jupiter("27", Torah.FilterType.ACV_old_postcards_ii, 0, R.raw.old_postcards_ii));
        filters.add(new Jupiter("28", Torah.FilterType.ACV_peacock_feathers, 0, R.raw.peacock_feathers));
        filters.add(new Jupiter("29", Torah.FilterType.ACV_pistol, 0, R.raw.pistol));
        filters.add(new Jupiter("30", Torah.FilterType.ACV_ragdoll, 0, R.raw.ragdoll));


        filters.add(new Jupiter("31", Torah.FilterType.ACV_rivers_and_rain, 0, R.raw.rivers_and_rain));
        filters.add(new Jupiter("32", Torah.FilterType.ACV_rose_thorns_one, 0, R.raw.rose_thorns_one));
        filters.add(new Jupiter("33", Torah.FilterType.ACV_rose_thorns_two, 0, R.raw.rose_thorns_two));


        filters.add(new Jupiter("34", Torah.FilterType.ACV_set_you_free, 0, R.raw.set_you_free));
        filters.add(new Jupiter("35", Torah.FilterType.ACV_snow_white, 0, R.raw.snow_white));
        filters.add(new Jupiter("36", Torah.FilterType.ACV_sparks, 0, R.raw.sparks));

        filters.add(new Jupiter("37", Torah.FilterType.ACV_toes_in_the_ocean, 0, R.raw.toes_in_the_ocean));
        filters.add(new Jupiter("38", Torah.FilterType.ACV_twin_lungs, 0, R.raw.twin_lungs));
        filters.add(new Jupiter("39", Torah.FilterType.ACV_tz_curves_s, 0, R.raw.tz_curves_s));



        // The same pattern continues to the end; for example, "41" sits at index 40 and maps
        // ACV_window_warmth to R.raw.window_warmth.
        filters.add(new Jupiter("40", Torah.FilterType.ACV_wild_at_heart, 0, R.raw.wild_at_heart));
        filters.add(new Jupiter("41", Torah.FilterType.ACV_window_warmth, 0, R.raw.window_warmth));

        filters.add(new Jupiter("42", Torah.FilterType.ACV_daisyspell, 0, R.raw.daisyspell));
        filters.add(new Jupiter("43", Torah.FilterType.ACV_goldvase, 0, R.raw.goldvase));

        filters.add(new Jupiter("44", Torah.FilterType.ACV_lemonpell, 0, R.raw.lemonpell));
        filters.add(new Jupiter("45", Torah.FilterType.ACV_oldpoppy, 0, R.raw.oldpoppy));
        filters.add(new Jupiter("46", Torah.FilterType.ACV_ivorybow, 0, R.raw.ivorybow));
        // The returned list always holds 46 entries.
        return filters;
    }
}
