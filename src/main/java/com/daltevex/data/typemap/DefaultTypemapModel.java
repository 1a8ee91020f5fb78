/*
 * Maps the type names used in text formats to Builder objects that turn cell text into typed
 * values, and maps a class back to its name. The constructor registers a fixed set of named
 * builders. findBuilder resolves a name first as a registered short name, then as a class name
 * matched against the registered types, and then as a java.lang or java.math class with a String
 * constructor. It returns null when nothing fits, and getBuilder and getClass turn that null into
 * ClassNotFoundException. Image builders are never shared, because each one holds its own file
 * loader.
 */
package com.daltevex.data.typemap;

import com.daltevex.data.reader.FileLoader;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.WKTReader;

/**
 * The type names of the text formats: the short names String, Integer, Double, Float, Long, Short,
 * Byte, Boolean, Date (yyyy-MM-dd), URL, Color (#RRGGBB), StringBuffer, Geometry (WKT) and Image
 * (a file name, loaded through a FileLoader), and any full name of a java.lang or java.math class
 * with a String constructor.
 */
public class DefaultTypemapModel implements TypemapModel {
    /**
     * Shared instance. add is private and called only from the constructor, so the registered set
     * does not change after construction.
     */
    private static final DefaultTypemapModel instance = new DefaultTypemapModel();

    /**
     * Keyed by short name. Insertion order matters, because a lookup by class returns the first
     * builder registered for that class.
     */
    private final Map<String, Builder> builders = new LinkedHashMap<String, Builder>();

    public DefaultTypemapModel() {
        // Each of these types must have a public String constructor; otherwise ConstructorBuilder
        // throws IllegalArgumentException and building the model fails.
        add(new ConstructorBuilder("String", String.class));
        add(new ConstructorBuilder("Integer", Integer.class));
        add(new ConstructorBuilder("Double", Double.class));
        add(new ConstructorBuilder("Float", Float.class));
        add(new ConstructorBuilder("Long", Long.class));
        add(new ConstructorBuilder("Short", Short.class));
        add(new ConstructorBuilder("Byte", Byte.class));
        add(new ConstructorBuilder("Boolean", Boolean.class));
        add(new ConstructorBuilder("URL", URL.class));
        add(new ConstructorBuilder("StringBuffer", StringBuffer.class));
        add(new AbstractBuilder("Date", Date.class) {
            protected Object build(String value) throws Exception {
                // A new SimpleDateFormat is made for each value because the class is not thread
                // safe. It is lenient by default and parse reads only the leading part of the
                // text, so characters after a valid date are ignored.
                return new SimpleDateFormat("yyyy-MM-dd").parse(value);
            }
        });
        add(new AbstractBuilder("Color", Color.class) {
            protected Object build(String value) {
                // Color.decode also takes decimal and octal numbers, not only "#RRGGBB". For
                // example, "#FF0000" gives red, and bad text throws NumberFormatException, which
                // create wraps.
                return Color.decode(value);
            }
        });
        add(new AbstractBuilder("Geometry", Geometry.class) {
            protected Object build(String value) throws Exception {
                // Takes WKT text such as "POINT (1 2)".
                return new WKTReader().read(value);
            }
        });
    }

    public static DefaultTypemapModel getInstance() {
        return instance;
    }

    private void add(Builder builder) {
        builders.put(builder.getName(), builder);
    }

    public Builder findBuilder(String name) {
        if (name == null) {
            return null;
        }
        // Checked before the map because the image builder is not registered in it; each call
        // returns a new builder.
        if (name.equals(ImageBuilderFactory.NAME)) {
            // image builders keep their file loader, so each column gets its own
            return new ImageBuilderFactory.ImageBuilder();
        }
        final Builder builder = builders.get(name);
        if (builder != null) {
            return builder;
        }
        try {
            // initialize=false loads the class without running its static initializers.
            final Class cl = Class.forName(name, false, DefaultTypemapModel.class.getClassLoader());
            // A full name such as "java.lang.Integer" gives the same shared builder as "Integer".
            for (Builder b : builders.values()) {
                if (b.getType() == cl) {
                    return b;
                }
            }
            // The BufferedImage class name also gives a fresh image builder.
            if (cl == BufferedImage.class) {
                return new ImageBuilderFactory.ImageBuilder();
            }
            // Other types are built by their String constructor from the file's text, so only
            // those of java.lang and java.math are taken.
            if (!cl.getPackageName().equals("java.lang") && !cl.getPackageName().equals("java.math")) {
                return null;
            }
            // Throws NoSuchMethodException when there is no String constructor, so such a class
            // gives null like an unknown name.
            cl.getConstructor(String.class);
            return new ConstructorBuilder(name, cl);
        } catch (ClassNotFoundException | NoSuchMethodException | LinkageError e) {
            return null;
        }
    }

    public Builder getBuilder(String name) throws ClassNotFoundException {
        final Builder builder = findBuilder(name);
        if (builder == null) {
            throw new ClassNotFoundException("Unknown type " + name);
        }
        return builder;
    }

    public Class getClass(String name) throws ClassNotFoundException {
        return getBuilder(name).getType();
    }

    /**
     * Reverse of findBuilder. null maps to "String", registered types map to their short names and
     * any other class to its full name.
     */
    public String getType(Class cl) {
        if (cl == null) {
            return "String";
        }
        if (cl == BufferedImage.class) {
            return ImageBuilderFactory.NAME;
        }
        for (Builder builder : builders.values()) {
            if (builder.getType() == cl) {
                return builder.getName();
            }
        }
        return cl.getName();
    }

    /**
     * Builds values by a method of the subclass; any failure becomes an InvalidValueException.
     */
    private abstract static class AbstractBuilder implements Builder {
        private final String name;
        private final Class type;

        AbstractBuilder(String name, Class type) {
            this.name = name;
            this.type = type;
        }

        public Class getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        /**
         * An InvalidValueException from build passes through unchanged. Any other exception is
         * wrapped with the failing value and the type name.
         */
        public Object create(String value) throws InvalidValueException {
            try {
                return build(value);
            } catch (InvalidValueException e) {
                throw e;
            } catch (Exception e) {
                throw new InvalidValueException("Incorrect value \"" + value + "\" for type " + name, e);
            }
        }

        protected abstract Object build(String value) throws Exception;

        public String toString() {
            return name;
        }
    }

    /**
     * Builds values with the String constructor of the type.
     */
    private static class ConstructorBuilder extends AbstractBuilder {
        private final Constructor constructor;

        ConstructorBuilder(String name, Class type) {
            super(name, type);
            try {
                constructor = type.getConstructor(String.class);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException(type + " has no String constructor", e);
            }
        }

        protected Object build(String value) throws Exception {
            try {
                // The InvocationTargetException is unwrapped, so the constructor's own exception,
                // for example NumberFormatException for "abc" as Integer, reaches create. An Error
                // cause stays wrapped and is then reported as an invalid value.
                return constructor.newInstance(value);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof Exception) {
                    throw (Exception) e.getCause();
                }
                throw e;
            }
        }
    }

    /**
     * Creates the builders of the Image type.
     */
    public static class ImageBuilderFactory {
        static final String NAME = "Image";

        /**
         * Reads an image from the file named by the value, through the file loader.
         */
        public static class ImageBuilder extends AbstractBuilder {
            /**
             * Must be set for each column before values are built; without it build throws
             * IOException.
             */
            private FileLoader fileLoader;

            public ImageBuilder() {
                super(NAME, BufferedImage.class);
            }

            public void setFileLoader(FileLoader fileLoader) {
                this.fileLoader = fileLoader;
            }

            protected Object build(String value) throws IOException {
                if (fileLoader == null) {
                    throw new IOException("No file loader for image " + value);
                }
                // A null stream means the file could not be loaded. The stream is closed after
                // ImageIO reads it, and ImageIO.read returns null when no installed reader knows
                // the format.
                final InputStream in = fileLoader.load(value);
                if (in == null) {
                    throw new IOException("Cannot load image " + value);
                }
                try {
                    return ImageIO.read(in);
                } finally {
                    in.close();
                }
            }
        }
    }
}
