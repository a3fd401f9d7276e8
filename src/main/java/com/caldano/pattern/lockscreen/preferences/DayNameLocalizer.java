package com.caldano.pattern.lockscreen.preferences;

import java.text.Normalizer;

/**
 * Takes the diacritical marks off a day name, so that every bundled font can draw it.
 */
public class DayNameLocalizer {

    public static String localize(String dayName) {
        return Normalizer.normalize(dayName, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
