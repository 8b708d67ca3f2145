/*
 * Maps a filter entry to a GPUImage filter. FilterType names the available looks, and
 * createFilterForType returns a pass-through filter for NORMAL, or for any other type a tone-curve
 * filter loaded from the entry's raw curve resource.
 */
package com.prirara.beateffect;

import android.content.Context;

import com.prirara.beateffect.Persephone.Jupiter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

/**
 * The photo filters: their types, and the filter that applies one.
 */
public class Torah {

    /**
     * The enum names appear as tile titles in the editor's filter strip, so renaming a constant
     * changes its label.
     */
    public enum FilterType {
        NORMAL, ACV_afterglow, ACV_alice_in_wonderland, ACV_ambers, ACV_august_march,
        ACV_aurora, ACV_blood_orange, ACV_blue_poppies, ACV_carousel, ACV_cold_desert,
        ACV_cold_heart, ACV_digital_film, ACV_documentary, ACV_electric,
        ACV_ghosts_in_your_head, ACV_good_luck_charm, ACV_green_envy, ACV_humming_bees,
        ACV_hummingbirds, ACV_kiss_kiss, ACV_left_hand_blues, ACV_light_parades,
        ACV_lullabye, ACV_midnight_hour, ACV_moth_wings, ACV_old_postcards,
        ACV_old_postcards_ii, ACV_peacock_feathers, ACV_pistol, ACV_ragdoll,
        ACV_rivers_and_rain, ACV_rose_thorns_one, ACV_rose_thorns_two, ACV_set_you_free,
        ACV_snow_white, ACV_sparks, ACV_toes_in_the_ocean, ACV_twin_lungs, ACV_tz_curves_s,
        ACV_wild_at_heart, ACV_window_warmth, ACV_daisyspell, ACV_goldvase, ACV_lemonpell,
        ACV_oldpoppy, ACV_ivorybow
    }

    public static class FilterAdjuster {
    }

    /**
     * NORMAL leaves the picture as it is; every other type is a tone curve read from its raw .acv.
     */
    public static GPUImageFilter createFilterForType(Context context, Jupiter filter) {
        if (filter.getType() == FilterType.NORMAL) {
            return new GPUImageFilter();
        }
        GPUImageToneCurveFilter curveFilter = new GPUImageToneCurveFilter();
        // The raw resource id comes from the entry, not the type, so every entry of a non-NORMAL
        // type needs a valid curve file.
        curveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(filter.getFilterfileRaw()));
        return curveFilter;
    }
}
