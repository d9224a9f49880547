/*
 * Robolectric tests of YYSDK startup and the YYStatistics fan-out. start drives the three startup
 * calls with a run flag, and a ReportData lambda records each reported path and its parameter map
 * in order. The tests check four things: a run flag of "1" lets the scanned plugin log the app id
 * and name and report active, pay and register events; "0" keeps reports off; nothing is reported
 * when the plugin factory yields no MWStatistics; and ClassUtils finds a package's classes in
 * folders and jars whose path holds '+' and spaces.
 */
package com.brabevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;

import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.sdk.plugins.PluginFactory;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.sdk.utils.ClassUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

@RunWith(RobolectricTestRunner.class)
public class YYSDKTest {

    /**
     * paths and maps grow in step, so index i of one belongs with index i of the other.
     */
    private final List<String> paths = new ArrayList<>();
    private final List<HashMap<String, String>> maps = new ArrayList<>();
    private final ReportData reportData = (path, map) -> {
        paths.add(path);
        maps.add(map);
    };

    /**
     * Calls the entry points in the order an app would: attach the base context, initialise the
     * application, then init, all with id "4321", name "monkey" and the given run flag.
     */
    private void start(String run) {
        Application app = RuntimeEnvironment.getApplication();
        YYSDK.getInstance().onAppAttachBaseContext(app, app);
        YYSDK.getInstance().onApplicationInit(app, "4321", "monkey", run);
        YYSDK.getInstance().init(app, true, reportData, "4321", "monkey", run);
    }

    @Test
    public void routerScanRegistersJrttWhichReportsActivePayAndRegister() {
        start("1");
        // The first AppLog line shows that a plugin was found and was given the app id and name.
        assertTrue(ShadowLog.getLogsForTag("AppLog").get(0).msg.contains("appId=4321 appName=monkey"));
        // At init only the active log is reported, so there is exactly one path.
        assertEquals(List.of("log/sdk-active-log"), paths);
        assertEquals("monkey", maps.get(0).get("app_name"));

        YYStatistics.getInstance().pay("gem", "g1", "wx", true, 6);
        YYStatistics.getInstance().pay("gem", "g1", "wx", false, 6);
        YYStatistics.getInstance().registered("ordinary_registration");
        // maps.get(1) and maps.get(2) are the two pay reports: the successful pay has status "1",
        // the failed one "0", and the amount 6 appears as the text "6".
        assertEquals(List.of("log/sdk-active-log", "log/sdk-pay-log", "log/sdk-pay-log", "log/sdk-register-log"), paths);
        assertEquals("6", maps.get(1).get("amount"));
        assertEquals("1", maps.get(1).get("status"));
        assertEquals("0", maps.get(2).get("status"));
    }

    @Test
    public void runFlagZeroKeepsThePluginOff() {
        // With run "0" even a later pay reports nothing.
        start("0");
        YYStatistics.getInstance().pay("gem", "g1", "wx", true, 6);
        assertTrue(paths.isEmpty());
    }

    @Test
    public void withNoRouterEveryCallDoesNothing() throws Exception {
        // Registers java.lang.String, which cannot be an MWStatistics, as the sole candidate, and
        // the assert checks that the factory then yields null.
        PluginFactory.registerPlugin(MWStatistics.class, Collections.singleton("java.lang.String"));
        assertNull(PluginFactory.getPluginInstance(MWStatistics.class));
        // With no plugin behind YYStatistics, init and registered must neither throw nor report.
        YYStatistics.getInstance().onApplicationInit(RuntimeEnvironment.getApplication(), "4321", "monkey", "1");
        YYStatistics.getInstance().init(RuntimeEnvironment.getApplication(), true, reportData, "4321", "monkey", "1");
        YYStatistics.getInstance().registered("ordinary_registration");
        assertTrue(paths.isEmpty());
    }

    @Test
    public void scanFindsClassesInFoldersAndJarsWhosePathHoldsPlusAndSpace() throws Exception {
        // The '+' and the space in the directory name check that the scanner resolves locations
        // from the loader's URLs without altering those characters.
        File dir = Files.createTempDirectory("co+py with space").toFile();
        new File(dir, "classes/com/brabevel/sdk/routers").mkdirs();
        new File(dir, "classes/com/brabevel/sdk/routers/InFolder.class").createNewFile();
        File jar = new File(dir, "lib.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // Directory entries and an inner class are written as well; the expected set shows the
            // scan leaves out directory entries and names holding '$'.
            for (String name : new String[]{"com/", "com/brabevel/", "com/brabevel/sdk/", "com/brabevel/sdk/routers/",
                    "com/brabevel/sdk/routers/InJar.class", "com/brabevel/sdk/routers/InJar$Inner.class"}) {
                out.putNextEntry(new JarEntry(name));
            }
        }
        // A null parent keeps the test's own classpath out of view, so only the folder and the jar
        // are scanned.
        ClassLoader loader = new URLClassLoader(new URL[]{new File(dir, "classes").toURI().toURL(), jar.toURI().toURL()}, null);
        Application app = RuntimeEnvironment.getApplication();
        // The ContextWrapper override hands this loader to the scanner in place of the app's.
        Set<String> names = ClassUtils.getFileNameByPackageName(new ContextWrapper(app) {
            @Override
            public ClassLoader getClassLoader() {
                return loader;
            }
        }, "com.brabevel.sdk.routers");
        assertEquals(Set.of("com.brabevel.sdk.routers.InFolder", "com.brabevel.sdk.routers.InJar"), names);
    }
}
