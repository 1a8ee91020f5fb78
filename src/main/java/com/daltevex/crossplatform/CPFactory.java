package com.daltevex.crossplatform;

import com.daltevex.format.FormatFactory;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPFontFactory;
import com.daltevex.igraphics.CPImageFactory;
import com.daltevex.selection.MutableSingleSelection;

/**
 * Creates the widgets, colours, fonts, images, formats and timers of one platform.
 *
 * @param <C>     the native component type
 * @param <Font>  the native font type
 * @param <Image> the native image type
 * @param <Color> the native colour type
 */
public interface CPFactory<C, Font, Image, Color> extends CPHelper, CPColorFactory<Color>, CPFontFactory<Font>, CPImageFactory<Image> {

    FormatFactory getFormatFactory();

    CPPopupMenu<C> createPopupMenu();

    CPCheckBox<C> createCheckBox(String label);

    /**
     * A chooser of one of values, kept in the selection.
     */
    <E> CPCheckBoxList<C, E> createComboBox(MutableSingleSelection<E> selection, Iterable<E> values);

    CPFillMiddlePanel<C> createFillMiddlePanel();

    CPVerticalFillMiddlePanel<C> createVerticalFillMiddlePanel();
}
