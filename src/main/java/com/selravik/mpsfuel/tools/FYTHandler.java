/*
 * Builds a copy of the FYT head unit's launch whitelist with this app's package added, and packs
 * it as a single-entry ZIP under the path where the unit keeps that file.
 * PrepareWhiteListFileForFYTBasedUnits reads the real file, or a minimal empty whitelist when it
 * can't be read, and hands a pull parser to addEntry. addEntry streams the XML through a
 * serializer and inserts the item element. A null result from addEntry means the package is
 * already listed, so no ZIP is made. Malformed XML throws XmlPullParserException to the caller,
 * while I/O errors are only logged.
 */
package com.selravik.mpsfuel.tools;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Prepares a ZIP that adds this app to the launch whitelist of FYT head units, so the distance
 * service may start on boot. The whitelist has the form
 * {@code <config><whitelist><item package="..."/>...</whitelist></config>}.
 */
public class FYTHandler {

    private static final String TAG = "com.example.ethanolmixerpro -> " + FYTHandler.class.getSimpleName();

    /** The unit's launch whitelist. Package-private so tests can point it elsewhere. */
    static File WHITELIST_FILE = new File("/oem/app/", "pwctl_config.xml");

    /**
     * Matched against every element's package attribute, and written into the new item.
     */
    static final String PACKAGE_ENTRY = "com.example.ethanolmixerpro";
    /**
     * The whitelist's path without the leading slash, so the ZIP mirrors the unit's directory
     * layout.
     */
    static final String ZIP_ENTRY = "oem/app/pwctl_config.xml";
    static final String ZIP_FILE_NAME = "fyt_whitelist_patch.zip";

    /**
     * Used when the real file can't be read; addEntry then writes the item into its empty
     * whitelist.
     */
    private static final String MINIMAL_WHITELIST =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<config>\n    <whitelist>\n    </whitelist>\n</config>\n";

    /**
     * Writes fyt_whitelist_patch.zip, holding the unit's whitelist with this app added, to the
     * app's external files directory (or internal one when there is none). Nothing is written
     * when the whitelist already holds this app.
     */
    public static void PrepareWhiteListFileForFYTBasedUnits(Context context) throws XmlPullParserException {
        String patched;
        boolean readable = WHITELIST_FILE.canRead();
        if (!readable) {
            Log.w(TAG, "Can't read " + WHITELIST_FILE + ", starting from an empty whitelist");
        }
        // The stream closes with the try, after addEntry has read all of it.
        try (InputStream in = readable ? new FileInputStream(WHITELIST_FILE)
                : new ByteArrayInputStream(MINIMAL_WHITELIST.getBytes(StandardCharsets.UTF_8))) {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser take the encoding from the XML declaration.
            parser.setInput(in, null);
            patched = addEntry(parser);
        } catch (IOException e) {
            Log.e(TAG, "Can't read whitelist: " + e.getMessage());
            return;
        }

        if (patched == null) {
            Log.i(TAG, "'" + PACKAGE_ENTRY + "' is already in the whitelist, no ZIP file needed");
            return;
        }

        // getExternalFilesDir is null when shared storage isn't available, hence the fallback to
        // the internal directory.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File zipFile = new File(dir, ZIP_FILE_NAME);
        // FileOutputStream replaces any ZIP left from an earlier run.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            zip.putNextEntry(new ZipEntry(ZIP_ENTRY));
            zip.write(patched.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            Log.i(TAG, "Launch whitelist patch written to " + zipFile.getAbsolutePath());
        } catch (IOException e) {
            Log.e(TAG, "Can't write ZIP file " + zipFile.getAbsolutePath() + ": " + e.getMessage());
        }
    }

    /**
     * Copies the parsed elements and texts through, adding an entry for this app at the end of
     * the first whitelist element (or a new whitelist at the end of the root). Returns null when
     * the entry is already there.
     */
    private static String addEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        StringWriter out = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out);
        // Writes the XML declaration with utf-8 and no standalone attribute.
        serializer.startDocument("utf-8", null);
        boolean added = false;

        // next() reports only start tags, end tags and text, so comments and processing
        // instructions in the source are dropped.
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                // Any element carrying this package, at any depth, stops the copy at once and
                // means no patch is needed.
                if (PACKAGE_ENTRY.equals(parser.getAttributeValue(null, "package"))) {
                    return null;
                }
                serializer.startTag(null, parser.getName());
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    serializer.attribute(null, parser.getAttributeName(i), parser.getAttributeValue(i));
                }
            } else if (event == XmlPullParser.END_TAG) {
                boolean whitelist = parser.getName().equals("whitelist");
                // getDepth at an end tag is that element's depth, so depth 1 is the root closing.
                // For <config><whitelist/></config> the item goes inside whitelist; for
                // <config><other/></config>, reaching </config> adds a new whitelist holding the
                // item before the root closes.
                if (!added && (whitelist || parser.getDepth() == 1)) {
                    if (!whitelist) {
                        serializer.startTag(null, "whitelist");
                    }
                    serializer.startTag(null, "item").attribute(null, "package", PACKAGE_ENTRY).endTag(null, "item");
                    if (!whitelist) {
                        serializer.endTag(null, "whitelist");
                    }
                    // Only the first whitelist gets the item; later ones and the root then pass
                    // through unchanged.
                    added = true;
                }
                serializer.endTag(null, parser.getName());
            } else if (event == XmlPullParser.TEXT && !parser.isWhitespace()) {
                serializer.text(parser.getText());
            }
        }
        // Closes any open tags and flushes the serializer into the StringWriter before it is read.
        serializer.endDocument();
        return out.toString();
    }
}
