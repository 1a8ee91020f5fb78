package com.daltevex.molap.aggregates.cube;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.jupiter.api.Assertions.assertTrue;

class InMemoryCubeTest {

    @Test
    void mainPrintsTheBanner() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            InMemoryCube.main(new String[0]);
        } finally {
            // Restoring System.out in finally keeps later tests printing to the console even if
            // main throws.
            System.setOut(out);
        }
        String banner = buffer.toString();
        assertTrue(banner.contains("\r\nMOLAP v. 1.0rc1\r\n"), banner);
        assertTrue(banner.contains("Copyright (c) 2014-2020 Example Software Ltd. All rights reserved.\r\n---"), banner);
    }
}
