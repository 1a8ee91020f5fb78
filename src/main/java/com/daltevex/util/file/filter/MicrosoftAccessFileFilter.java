/*
 * Matches Microsoft Access databases by mdb or accdb. mdb is both the default and the first entry
 * in the description.
 */
package com.daltevex.util.file.filter;

/*
* File filter.
*/
public class MicrosoftAccessFileFilter extends AbstractFileFilter {

     private String[] extensions = new String[]{"mdb", "accdb"};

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
        return "Microsoft Access";
    }
}
