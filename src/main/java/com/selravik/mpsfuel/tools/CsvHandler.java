/*
 * Handles the ';'-separated fuel log, using opencsv for reads and a plain UTF-8 writer for
 * appends. A write adds one pre-joined line at the end. The readers treat the first record as the
 * header: it gives the column count and is skipped when looking for the last non-blank record.
 * Read failures surface as CsvException with the I/O cause attached, while write failures only
 * return false.
 */
package com.selravik.mpsfuel.tools;

import android.util.Log;

import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.ICSVParser;
import com.opencsv.exceptions.CsvException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Reads and appends the ';'-separated fuel log. The first line of the file is its header.
 */
public class CsvHandler {

    private static final String TAG = "com.example.ethanolmixerpro -> " + CsvHandler.class.getSimpleName();

    /**
     * Appends one already ';'-joined line, as is, plus "\n", creating the file if needed.
     * Returns false when the line is null or the write fails.
     */
    public static boolean WriteToCSV(String file, String line) {
        // A null file also returns false, before any file is opened.
        if (file == null || line == null) {
            return false;
        }
        // true opens the file in append mode, so earlier lines are kept; the first line ever
        // written becomes the header that the readers skip.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(line);
            writer.write("\n");
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Unable to write to CSV file " + file + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Returns the last data record's fields joined with ";", never the header. Returns "" when the
     * file is missing or holds no record after the header.
     */
    public static String GetLastRecordFromCSV(String file) throws CsvException {
        // A missing path or a directory gives "" without opening anything.
        if (file == null || !new File(file).isFile()) {
            return "";
        }
        String[] last = null;
        try (CSVReader reader = openReader(file)) {
            // The first record is the header and is never returned.
            if (reader.readNext() == null) {
                return "";
            }
            String[] record;
            while ((record = reader.readNext()) != null) {
                // Blank lines are skipped.
                if (!(record.length == 1 && record[0].isEmpty())) {
                    last = record;
                }
            }
        } catch (IOException e) {
            throw malformed(file, e);
        }
        // Fields are rejoined with ';': for a log of "date;km", "1;2", a blank line and "3;4", the
        // result is "3;4".
        return (last == null) ? "" : String.join(";", last);
    }

    /**
     * Returns the number of fields in the header line, or 0 for a missing or empty file.
     */
    public static int GetNumberOfColumnsFromCSVFile(String file) throws CsvException {
        if (file == null || !new File(file).isFile()) {
            return 0;
        }
        try (CSVReader reader = openReader(file)) {
            String[] header = reader.readNext();
            // An empty file has no header and gives 0; a header of "date;km;liters" gives 3.
            return (header == null) ? 0 : header.length;
        } catch (IOException e) {
            throw malformed(file, e);
        }
    }

    /**
     * Both callers close the reader with try-with-resources, which also closes the file stream
     * beneath it.
     */
    private static CSVReader openReader(String file) throws IOException {
        // No escape character and no whitespace trimming, so fields come back exactly as written.
        return new CSVReaderBuilder(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
                .withCSVParser(new CSVParserBuilder()
                        .withSeparator(';')
                        .withQuoteChar('"')
                        .withEscapeChar(ICSVParser.NULL_CHARACTER)
                        .withIgnoreLeadingWhiteSpace(false)
                        .build())
                .build();
    }

    private static CsvException malformed(String file, IOException cause) {
        // The message names the file; initCause attaches the original IOException for the stack
        // trace.
        CsvException csvException = new CsvException("Unable to read CSV file " + file + ": " + cause.getMessage());
        csvException.initCause(cause);
        return csvException;
    }
}
