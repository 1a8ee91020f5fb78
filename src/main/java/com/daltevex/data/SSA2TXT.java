/*
 * Builds one wide table of first names from twenty decade files, one male and one female file per
 * decade. Each file is read from the working directory and parsed as a SimpleDataModel with Name,
 * Rank and Number columns. Column 0 holds the name, and each decade then has five Integer columns:
 * total, male number, female number, male rank and female rank. Every name gets one merged row,
 * found by scanning the rows already added. Afterwards each decade's total is filled in from the
 * male and female numbers, and the table is written with DataHelper.saveTxt.
 */
package com.daltevex.data;

import com.daltevex.common.logging.Logging;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Merges Social Security Administration first name files from the 1900s to the 1990s into one text file.
 */
public class SSA2TXT {
    private static String[] files = {
        "SSA-1990s-male.txt", "SSA-1990s-female.txt",
        "SSA-1980s-male.txt", "SSA-1980s-female.txt",
        "SSA-1970s-male.txt", "SSA-1970s-female.txt",
        "SSA-1960s-male.txt", "SSA-1960s-female.txt",
        "SSA-1950s-male.txt", "SSA-1950s-female.txt",
        "SSA-1940s-male.txt", "SSA-1940s-female.txt",
        "SSA-1930s-male.txt", "SSA-1930s-female.txt",
        "SSA-1920s-male.txt", "SSA-1920s-female.txt",
        "SSA-1910s-male.txt", "SSA-1910s-female.txt",
        "SSA-1900s-male.txt", "SSA-1900s-female.txt"
    };

    public SSA2TXT(String output) {
        // read data
        DataModel[] dataModels = new DataModel[files.length];
        // One name column plus five per decade: 1 + 20 / 2 * 5 = 51 columns.
        Class[] classes = new Class[1 + files.length / 2 * 5];
        String[] labels = new String[1 + files.length / 2 * 5];

        classes[0] = String.class;
        labels[0] = "Name";

        for (int i = 0; i < files.length / 2; i++) {
            classes[i * 5 + 1] = Integer.class;
            classes[i * 5 + 2] = Integer.class;
            classes[i * 5 + 3] = Integer.class;
            classes[i * 5 + 4] = Integer.class;
            classes[i * 5 + 5] = Integer.class;
            // Labels are taken from the male file of each pair: substring(4, 9) of
            // SSA-1990s-male.txt gives 1990s, so this column is labelled Number 1990s.
            labels[i * 5 + 1] = "Number " + files[i * 2].substring(4, "SSA-1990s".length());
            labels[i * 5 + 2] = "Number male " + files[i * 2].substring(4, "SSA-1990s".length());
            labels[i * 5 + 3] = "Number female " + files[i * 2].substring(4, "SSA-1990s".length());
            labels[i * 5 + 4] = "Rank male " + files[i * 2].substring(4, "SSA-1990s".length());
            labels[i * 5 + 5] = "Rank female " + files[i * 2].substring(4, "SSA-1990s".length());
        }

        SimpleMutableDataModel mutableDataModel = new SimpleMutableDataModel(labels, classes);

        for (int i = 0; i < files.length; i++) {
            Reader reader = null;
            try {
                InputStream in = new FileInputStream(files[i]);
                reader = new BufferedReader(new InputStreamReader(in));
            } catch (Exception e) {
                throw new RuntimeException("Cannot read " + files[i], e);
            }

            dataModels[i] = new SimpleDataModel(reader);

            int nameIndex = dataModels[i].getColumnIndex("Name");
            int rankIndex = dataModels[i].getColumnIndex("Rank");
            int numberIndex = dataModels[i].getColumnIndex("Number");

            int sexShift = 0;
            // Characters 10 to 13 read male for a male file and fema for a female one, so female
            // files shift by one column.
            if (!files[i].substring("SSA-1990s-".length(), "SSA-1990s-male".length()).equals("male")) {
                sexShift = 1;
            }

            for (int row = 0; row < dataModels[i].getRowCount(); row++) {
                // Rows without a name are skipped.
                if (dataModels[i].isAvailable(row, nameIndex)) {
                    String name = (String) dataModels[i].getValueAt(row, nameIndex);
                    Integer rank = (Integer) dataModels[i].getValueAt(row, rankIndex);
                    Integer number = (Integer) dataModels[i].getValueAt(row, numberIndex);

                    int rowM = -1;
                    for (int rowMM = 0; rowMM < mutableDataModel.getRowCount(); rowMM++) {
                        // Keeps the last matching row. Because a row is added only when no match
                        // exists, at most one row matches.
                        if (name.equals(mutableDataModel.getValueAt(rowMM, 0))) {
                            rowM = rowMM;
                        }
                    }
                    if (rowM == -1) {
                        mutableDataModel.addRow(this);
                        rowM = mutableDataModel.getRowCount() - 1;
                    }

                    mutableDataModel.setObject(this, rowM, 0, name);
                    // The decade base is i / 2 * 5. For i = 3, SSA-1980s-female.txt, the number
                    // goes to column 5 + 2 + 1 = 8 and the rank to 5 + 4 + 1 = 10.
                    mutableDataModel.setObject(this, rowM, i / 2 * 5 + 2 + sexShift, number);
                    mutableDataModel.setObject(this, rowM, i / 2 * 5 + 4 + sexShift, rank);
                }
            }
        }

        for (int rowM = 0; rowM < mutableDataModel.getRowCount(); rowM++) {
            for (int i = 0; i < files.length / 2; i++) {
                int total = 0;
                // When a name is missing for one sex in a decade, that sex adds 0. The total
                // column is therefore set for every name and decade, and is 0 when the name is
                // absent from both files.
                if (mutableDataModel.isAvailable(rowM, i * 5 + 2)) {
                    total += ((Integer) mutableDataModel.getValueAt(rowM, i * 5 + 2)).intValue();
                }
                if (mutableDataModel.isAvailable(rowM, i * 5 + 3)) {
                    total += ((Integer) mutableDataModel.getValueAt(rowM, i * 5 + 3)).intValue();
                }
                mutableDataModel.setObject(this, rowM, i * 5 + 1, total);
            }
        }

        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(output));
            DataHelper.saveTxt(mutableDataModel, out);
        } catch (Exception e) {
            // Write failures are logged here and not thrown, so main still exits with status 0.
            Logging.getInstance().process(e);
        }
    }

    public static void main(String[] args) {
        try {
            // A missing argument or an unreadable input file raises an exception, which prints the
            // usage line and is logged; the process then ends without calling System.exit.
            new SSA2TXT(args[0]);
            System.exit(0);
        } catch (Exception e) {
            System.err.println("Usage: SSA2TXT output.txt");
            Logging.getInstance().process(e);
        }
    }
}
