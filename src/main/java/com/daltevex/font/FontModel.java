package com.daltevex.font;

import java.awt.Font;

/**
 * A font, written as text by toString() in the form "name,style,size".
 */
public interface FontModel {
    Font getFont();
}
