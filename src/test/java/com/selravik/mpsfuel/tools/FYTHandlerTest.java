/*
 * Checks how FYTHandler writes a patched whitelist into a ZIP in the app's external files dir.
 * Each patch() call points the static WHITELIST_FILE at a fresh temp file (restored by @After),
 * deletes any earlier ZIP, and runs the preparation. A missing ZIP afterwards therefore means
 * nothing was written for that input.
 */
package com.selravik.mpsfuel.tools;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selravik.mpsfuel.AppTestBase;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

public class FYTHandlerTest extends AppTestBase {
    private final File savedWhitelist = FYTHandler.WHITELIST_FILE;

    @After
    public void restoreWhitelist() {
        FYTHandler.WHITELIST_FILE = savedWhitelist;
    }

    /** The whitelist in the ZIP prepared from the given one, or null when none was written. */
    private String patch(String whitelist) throws Exception {
        FYTHandler.WHITELIST_FILE = File.createTempFile("pwctl", ".xml");
        FYTHandler.WHITELIST_FILE.deleteOnExit();
        Files.write(FYTHandler.WHITELIST_FILE.toPath(), whitelist.getBytes(StandardCharsets.UTF_8));
        File zipFile = new File(app.getExternalFilesDir(null), FYTHandler.ZIP_FILE_NAME);
        zipFile.delete();
        FYTHandler.PrepareWhiteListFileForFYTBasedUnits(app);
        if (!zipFile.exists()) {
            return null;
        }
        try (ZipFile zip = new ZipFile(zipFile)) {
            return new String(zip.getInputStream(zip.getEntry(FYTHandler.ZIP_ENTRY)).readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void whitelistKeepsItsEntriesAndGainsTheApp() throws Exception {
        // Existing items keep their order and the app's package is added last. The output drops
        // the input's whitespace and writes a space before each />.
        String xml = patch("<config>\n  <whitelist>\n    <item package=\"com.android.music\"/>\n"
                + "    <item package=\"com.syu.radio\"/>\n  </whitelist>\n</config>\n");
        assertTrue(xml, xml.contains("<config><whitelist><item package=\"com.android.music\" /><item package=\"com.syu.radio\" />"
                + "<item package=\"com.example.ethanolmixerpro\" /></whitelist></config>"));

        // When there is no whitelist element, one holding the app's package is added after the
        // config's other children.
        xml = patch("<config><other/></config>");
        assertTrue(xml, xml.contains("<config><other /><whitelist><item package=\"com.example.ethanolmixerpro\" /></whitelist></config>"));

        // When the package is already listed, no ZIP is written and patch returns null.
        assertNull(patch("<config><whitelist><item package=\"com.example.ethanolmixerpro\"/></whitelist></config>"));
    }
}
