/*
 * Loads an image resource found relative to the given class through the AWT default toolkit,
 * returning null when the resource cannot be opened.
 */
package com.daltevex.util.image;

import com.daltevex.common.logging.Logging;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;

public class ImageHelper {


    public static Image loadGif(Class classObject, String filename) {
        Image image = null;
        try {
            InputStream imageFile = classObject.getResourceAsStream(filename);
            // The stream only checks that the resource exists; it is closed at once and the image
            // is then fetched by the resource URL.
            if (imageFile != null) {
                imageFile.close();
                URL imageUrl = classObject.getResource(filename);
                image = Toolkit.getDefaultToolkit().getImage(imageUrl);
            }
        } catch (Exception e) {
            System.err.println("Image " + filename + " not found.");
            Logging.getInstance().process(e);
        }
        return image;
    }
}
