/*
 * Checks CsvHandler's two readers on semicolon-separated logs written to a temporary folder: one
 * returns the last record as a rejoined line, the other the column count. A missing file gives an
 * empty string and 0, and a header-only log gives an empty last record. A log with an unclosed
 * quote makes both readers throw CsvException.
 */
package com.selravik.mpsfuel.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.opencsv.exceptions.CsvException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CsvHandlerTest {
    private static final String HEADER = "Date;Time;Unit;Gas;Ethanol;Mix;Target;DUnit;Odo;Dist;Avg\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String log(String content) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    @Test
    public void lastRecordAndColumnsOfLogs() throws Exception {
        // The trailing blank line is skipped: the last record is the second data row, rejoined
        // with semicolons. 11 matches the fields of the header and of each row.
        String log = log(HEADER + "2026-01-02;10:00:00;l;20.0;10.0;30;30;km;1000;0;0\n"
                + "2026-02-03;11:00:00;l;15.5;14.5;40;40;km;1600;600;7.5\n\n");
        assertEquals("2026-02-03;11:00:00;l;15.5;14.5;40;40;km;1600;600;7.5", CsvHandler.GetLastRecordFromCSV(log));
        assertEquals(11, CsvHandler.GetNumberOfColumnsFromCSVFile(log));

        String missing = new File(folder.getRoot(), "FuelHistory.csv").getPath();
        assertEquals("", CsvHandler.GetLastRecordFromCSV(missing));
        assertEquals(0, CsvHandler.GetNumberOfColumnsFromCSVFile(missing));
        assertEquals("", CsvHandler.GetLastRecordFromCSV(log(HEADER)));
    }

    @Test
    public void malformedLogThrowsFromBothReaders() throws Exception {
        // The quote opened before Time is never closed, so everything after it forms one
        // unfinished field.
        String log = log("Date;\"Time;Unit\n2026-01-02;10:00:00;l\n");
        try {
            CsvHandler.GetLastRecordFromCSV(log);
            fail("last record of a malformed log");
        } catch (CsvException expected) {
        }
        try {
            CsvHandler.GetNumberOfColumnsFromCSVFile(log);
            fail("columns of a malformed log");
        } catch (CsvException expected) {
        }
    }
}
