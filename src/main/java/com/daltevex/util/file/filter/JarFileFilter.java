/*
 * Matches Java archives by jar or war, with jar as the default. An optional flag decides whether
 * directories pass.
 */
package com.daltevex.util.file.filter;

/*
* File filter.
*/
public class JarFileFilter extends AbstractFileFilter {

    private String[] extensions = new String[]{"jar", "war"};

    public JarFileFilter() {
    }

    public JarFileFilter(boolean allowDirectories) {
        super(allowDirectories);
    }

    @Override
    public String getDefaultExtension() {
        return extensions[0];
    }

    @Override
    public String[] getExtensions() {
        return extensions;
    }

    @Override
    public String getName() {
        return "Java Archive";
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by exact class rather than by name, so any two JarFileFilter instances are
        // equal whatever their directory flag.
        return obj != null && getClass().equals(obj.getClass());
    }
}
