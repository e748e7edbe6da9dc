/*
 * Checks that extract.path reports a link on another site and leaves formDetails.txt untouched,
 * while capturing standard output so the message can be asserted.
 */
package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class ExtractTest {
    @Test
    void linkFromAnotherSiteIsReportedAndNotAppended() throws Exception {
        Path file = Path.of("formDetails.txt");
        // A missing file counts as an empty list, so the comparison holds whether or not the file
        // exists yet.
        List<String> before = Files.exists(file) ? Files.readAllLines(file) : List.of();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            extract.path("KEY", "https://example.com/form/241234567");
        } finally {
            // Output is restored even if path throws, so later tests print normally.
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Error extracting Form ID"));
        assertEquals(before, Files.exists(file) ? Files.readAllLines(file) : List.of());
    }
}
