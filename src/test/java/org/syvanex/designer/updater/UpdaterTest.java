/*
 * Tests that a generated config lists the app's files and properties, and that the delegate
 * installs and launches from it. A helper builds a one-file app in a temporary folder and sets
 * CreateConfig's static fields before running it.
 */
package org.syvanex.designer.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.update4j.Configuration;

public class UpdaterTest {

    /**
     * This is static because the launched app calls main without an instance of this test.
     */
    static boolean launched;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * UpdaterTest is given as the main class, so launching the config is expected to call this and
     * set launched.
     */
    public static void main(String[] args) {
        launched = true;
    }

    private File writeConfig() throws Exception {
        File app = tmp.newFolder("app");
        new File(app, "lib/sub").mkdirs();
        Files.writeString(new File(app, "lib/sub/a.txt").toPath(), "a");
        CreateConfig.dir = app.getAbsolutePath();
        CreateConfig.outDir = tmp.getRoot() + "/out/x";
        // A file URI of the app folder lets the update copy local files without using a network.
        CreateConfig.baseUrl = app.toURI().toString();
        CreateConfig.projectVersion = "1.2";
        CreateConfig.mainClass = UpdaterTest.class.getName();
        CreateConfig.prismMaxVram = "1G";
        CreateConfig.main(new String[0]);
        return new File(CreateConfig.outDir, "config.xml");
    }

    @Test
    public void createConfigListsFilesAndProperties() throws Exception {
        Configuration config = Configuration.read(new FileReader(writeConfig()));
        assertEquals(new File(CreateConfig.dir, "lib/sub/a.txt").toURI(), config.getFiles().get(0).getUri());
        // The single file under lib/sub is the only entry.
        assertEquals(1, config.getFiles().size());
        assertEquals("1.2", config.getResolvedProperty("default.launcher.system.project.version"));
        assertEquals("1G", config.getResolvedProperty("prism.maxvram"));
    }

    @Test
    public void delegateInstallsAndLaunches() throws Exception {
        String url = writeConfig().toURI().toString();
        // user.home is redirected to the temporary folder, where the test expects the install
        // under SyvanexDesigner/app.
        System.setProperty("user.home", tmp.getRoot().getPath());
        JavaFxDelegateStart.main(new String[] {url});
        assertEquals("a", Files.readString(tmp.getRoot().toPath().resolve("SyvanexDesigner/app/lib/sub/a.txt")));
        assertTrue(launched);
    }
}
