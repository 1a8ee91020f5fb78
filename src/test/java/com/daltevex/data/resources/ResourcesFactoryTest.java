/*
 * Loads the resource model for this test class in the German locale and checks that typed property
 * values come through. The language-specific title must win over the global file, and the size and
 * colour must arrive as an int and a Color.
 */
package com.daltevex.data.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.daltevex.resources.properties.PropertiesModel;
import java.awt.Color;
import java.util.Locale;
import org.junit.jupiter.api.Test;

class ResourcesFactoryTest {

    @Test
    void loadsTypedPropertiesWithTheLanguageFileOverTheGlobalOne() {
        final PropertiesModel properties = ResourcesFactory.getResourceModel(ResourcesFactoryTest.class, Locale.GERMANY).getPropertiesModel();

        assertEquals("Hallo", properties.getValue("title"));
        assertEquals(12, properties.getValue("size"));
        assertEquals(Color.RED, properties.getValue("background"));
    }
}
