package com.selravik.mpsfuel.tools;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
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

    static final String PACKAGE_ENTRY = "com.example.ethanolmixerpro";
    static final String ZIP_ENTRY = "oem/app/pwctl_config.xml";
    static final String ZIP_FILE_NAME = "fyt_whitelist_patch.zip";

    private static final String MINIMAL_WHITELIST =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<config>\n    <whitelist>\n    </whitelist>\n</config>\n";

    /**
     * Writes fyt_whitelist_patch.zip, holding the unit's whitelist with this app added, to the
     * app's external files directory (or internal one when there is none). Nothing is written
     * when the whitelist already holds this app.
     */
    public static void PrepareWhiteListFileForFYTBasedUnits(Context context) throws XmlPullParserException {
        String patched;
        InputStream in = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            try {
                in = new FileInputStream(WHITELIST_FILE);
                parser.setInput(in, null);
            } catch (IOException e) {
                Log.w(TAG, "Can't read " + WHITELIST_FILE + ", starting from an empty whitelist: " + e.getMessage());
                parser.setInput(new StringReader(MINIMAL_WHITELIST));
            }
            patched = addEntry(parser);
        } catch (IOException e) {
            Log.e(TAG, "Can't read whitelist: " + e.getMessage());
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }

        if (patched == null) {
            Log.i(TAG, "'" + PACKAGE_ENTRY + "' is already in the whitelist, no ZIP file needed");
            return;
        }

        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File zipFile = new File(dir, ZIP_FILE_NAME);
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
     * Copies the parsed document through, adding an entry for this app at the end of the first
     * whitelist element (or a new whitelist at the end of the root). Returns null when the entry
     * is already there.
     */
    private static String addEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        StringWriter out = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out);
        serializer.startDocument("utf-8", null);

        String itemTag = "item";
        String itemIndent = null;
        String pendingSpace = "";
        boolean added = false;

        for (int event = parser.nextToken(); event != XmlPullParser.END_DOCUMENT; event = parser.nextToken()) {
            if (event == XmlPullParser.IGNORABLE_WHITESPACE || (event == XmlPullParser.TEXT && parser.isWhitespace())) {
                // Held back so the new entry can go before the closing tag's indentation.
                pendingSpace += parser.getText();
                continue;
            }
            if (event == XmlPullParser.START_TAG) {
                String pkg = parser.getAttributeValue(null, "package");
                if (pkg != null) {
                    if (pkg.equals(PACKAGE_ENTRY)) {
                        return null;
                    }
                    itemTag = parser.getName();
                    itemIndent = pendingSpace;
                }
            } else if (event == XmlPullParser.END_TAG && !added) {
                // A document without line breaks gets none added.
                String step = pendingSpace.isEmpty() ? "" : "    ";
                if (parser.getName().equals("whitelist")) {
                    writeItem(serializer, itemTag, (itemIndent != null) ? itemIndent : pendingSpace + step);
                    added = true;
                } else if (parser.getDepth() == 1) {
                    // The root closes without a whitelist element: add one holding the entry.
                    serializer.text(pendingSpace + step);
                    serializer.startTag(null, "whitelist");
                    writeItem(serializer, itemTag, pendingSpace + step + step);
                    serializer.text(pendingSpace + step);
                    serializer.endTag(null, "whitelist");
                    added = true;
                }
            }
            if (!pendingSpace.isEmpty()) {
                serializer.text(pendingSpace);
                pendingSpace = "";
            }
            switch (event) {
                case XmlPullParser.START_TAG:
                    serializer.startTag(parser.getNamespace(), parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        serializer.attribute(parser.getAttributeNamespace(i), parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    serializer.endTag(parser.getNamespace(), parser.getName());
                    break;
                case XmlPullParser.TEXT:
                case XmlPullParser.ENTITY_REF:
                    serializer.text(parser.getText());
                    break;
                case XmlPullParser.CDSECT:
                    serializer.cdsect(parser.getText());
                    break;
                case XmlPullParser.COMMENT:
                    serializer.comment(parser.getText());
                    break;
                case XmlPullParser.PROCESSING_INSTRUCTION:
                    serializer.processingInstruction(parser.getText());
                    break;
                case XmlPullParser.DOCDECL:
                    serializer.docdecl(parser.getText());
                    break;
                default:
                    break;
            }
        }
        // The parser does not complain about a document cut short, so check it here.
        if (!added || parser.getDepth() != 0) {
            throw new XmlPullParserException("Incomplete whitelist document", parser, null);
        }
        if (!pendingSpace.isEmpty()) {
            serializer.text(pendingSpace);
        }
        serializer.endDocument();
        return out.toString();
    }

    private static void writeItem(XmlSerializer serializer, String tag, String indent) throws IOException {
        serializer.text(indent);
        serializer.startTag(null, tag);
        serializer.attribute(null, "package", PACKAGE_ENTRY);
        serializer.endTag(null, tag);
    }
}
