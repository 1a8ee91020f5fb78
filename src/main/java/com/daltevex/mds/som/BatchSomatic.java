/*
 * Runs Somatic once for every combination of region, date and currency in the static arrays. For
 * each run it builds input, output and map file paths and passes the two phases' length, alpha and
 * radius values through unchanged. main parses six command-line values in order and starts the
 * batch through the constructor. Any exception, including from too few or unparsable arguments,
 * prints the usage line and is handed to the logging facility.
 */
package com.daltevex.mds.som;

import com.daltevex.common.logging.Logging;

/**
 * BatchSomatic.java<BR>
 * Creates some SelfOrganizingMap codebooks using the Somatic algorithm.
 *
 */
public class BatchSomatic {

    /**
     * All the work happens in the constructor. Each Somatic is built from its three paths and the
     * six parameters, and the object is not kept.
     */
    public BatchSomatic(int length1st, float alpha1st, float radius1st,
            int length2nd, float alpha2nd, float radius2nd) {
        String input;
        String output;
        String mapfile;
        
        for (int i = 0; i < regions.length; i++) {
            for (int j = 0; j < dates.length; j++) {
                for (int k = 0; k < currencies.length; k++) {
                    input = buildPath(regions[i], dates[j], currencies[k], "som_input");
                    output = buildPath(regions[i], dates[j], currencies[k], "som");
                    mapfile = buildPath(regions[i], dates[j], currencies[k], "sommap");
                    System.err.println("Processing " + input);
                    new Somatic(input, output, mapfile,
                            length1st, alpha1st, radius1st, length2nd, alpha2nd, radius2nd);
                }
            }
        }
    }
    
    /**
     * Runs the batch with the parameters given on the command line.
     *
     * @param argv args
     */
    public static void main(String[] argv) {
        try {
            // Too few arguments throw ArrayIndexOutOfBoundsException and a malformed number throws
            // NumberFormatException; both are caught below.
            new BatchSomatic(Integer.valueOf(argv[0]).intValue(),
                    Float.valueOf(argv[1]).floatValue(),
                    Float.valueOf(argv[2]).floatValue(),
                    Integer.valueOf(argv[3]).intValue(),
                    Float.valueOf(argv[4]).floatValue(),
                    Float.valueOf(argv[5]).floatValue());
        } catch (Exception e) {
            System.err.println("Usage: BatchSomatic length1st alpha1st radius1st length2nd alpha2nd radius2nd");
            Logging.getInstance().process(e);
        }
    }

    /**
     * Builds region/date/currency/region-date-currency-type.txt with the platform separator. R, D,
     * C and som give R/D/C/R-D-C-som.txt on a slash-separated system.
     */
    private static String buildPath(String region, String date, String currency, String type) {
        final String separator = System.getProperties().getProperty("file.separator");
        final StringBuffer path = new StringBuffer();
        path.append(region);
        path.append(separator);
        path.append(date);
        path.append(separator);
        path.append(currency);
        path.append(separator);
        path.append(region);
        path.append("-");
        path.append(date);
        path.append("-");
        path.append(currency);
        path.append("-");
        path.append(type);
        path.append(".txt");
        return path.toString();
    }

    private static final String[] regions = new String[] {"UK"};

    private static final String[] dates = new String[] {"20010630"};

    private static final String[] currencies = new String[] {"USD"};
}
