/*
 * Matches PowerPoint files by the single ppt extension, described as Microsoft PowerPoint (*.ppt).
 * An optional flag decides whether directories pass.
 */
package com.daltevex.util.file.filter;

/*
* File filter.
*/
public class MicrosoftPowerpointFileFilter extends AbstractFileFilter {

    public MicrosoftPowerpointFileFilter() {
    }

    public MicrosoftPowerpointFileFilter(boolean allowDirectories) {
        super(allowDirectories);
    }

    @Override
    public String getDefaultExtension() {
        return "ppt";
    }

    @Override
    public String getName() {
        return "Microsoft PowerPoint";
    }
}
