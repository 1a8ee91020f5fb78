package com.daltevex.resources;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class LocaleHelper {

    /**
     * The file name suffixes to try for locale, most specific first, as resource bundles look them
     * up: "_de_CH", "_de", "".
     */
    public static Enumeration getCandidates(Locale locale) {
        final ResourceBundle.Control control = ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_DEFAULT);
        final Vector candidates = new Vector();

        for (Locale candidate : control.getCandidateLocales("", locale)) {
            candidates.addElement(control.toBundleName("", candidate));
        }

        return candidates.elements();
    }
}
