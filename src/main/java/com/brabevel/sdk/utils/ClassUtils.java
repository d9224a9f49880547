/*
 * Collects the top-level class names of one package from two sources into one set. The first
 * source is the dex files of the app's base and split APKs. The second is the directories and jars
 * behind the class loader's resources for that package path. A dex path that can't be read is
 * skipped, and an I/O error ends only the class-loader pass. Every candidate name passes through
 * addClassName, which keeps only direct members of the package.
 */
package com.brabevel.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

public class ClassUtils {

    /**
     * 获取应用自身代码中某个包下的所有类名（不含内部类）。设备上读取应用的 dex 文件，
     * 代码为 class 文件时（JVM）读取类加载器中的目录与 jar。
     */
    public static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        // A set, so a class found both in a dex file and through the class loader is listed once;
        // iteration order is unspecified.
        Set<String> classNames = new HashSet<>();
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        List<String> sourcePaths = new ArrayList<>();
        // Base APK first, then any split APKs; splitSourceDirs is null when the app has none.
        sourcePaths.add(info.sourceDir);
        if (info.splitSourceDirs != null) {
            for (String split : info.splitSourceDirs) {
                sourcePaths.add(split);
            }
        }
        for (String path : sourcePaths) {
            try {
                DexFile dexFile = new DexFile(path);
                Enumeration<String> entries = dexFile.entries();
                while (entries.hasMoreElements()) {
                    addClassName(classNames, packageName, entries.nextElement());
                }
                dexFile.close();
            } catch (IOException | RuntimeException | LinkageError e) {
                LogUtil.d("no dex in %s: %s", path, e);
            }
        }
        String folder = packageName.replace('.', '/');
        try {
            // May yield several URLs, one per classpath root holding the package folder; protocols
            // other than file and jar are ignored.
            Enumeration<URL> urls = context.getClassLoader().getResources(folder);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                // URLDecoder turns "+" into a space, so it is escaped to %2B first and decodes
                // back to "+"; sequences such as %20 still decode normally.
                String path = URLDecoder.decode(url.getPath().replace("+", "%2B"), "UTF-8"); // 路径中的 "+" 保持原样
                if ("file".equals(url.getProtocol())) {
                    File[] files = new File(path).listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file.getName().endsWith(".class")) {
                                // Drops the 6-character ".class" suffix, so JRTTRouter.class in
                                // the routers folder becomes com.brabevel.sdk.routers.JRTTRouter.
                                addClassName(classNames, packageName, packageName + "."
                                        + file.getName().substring(0, file.getName().length() - 6));
                            }
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    // A jar URL path looks like file:/libs/app.jar!/com/brabevel/sdk/routers;
                    // cutting the 5-character file: prefix and everything from "!" onward leaves
                    // /libs/app.jar.
                    try (JarFile jarFile = new JarFile(path.substring(5, path.indexOf("!")))) {
                        Enumeration<JarEntry> entries = jarFile.entries();
                        while (entries.hasMoreElements()) {
                            String name = entries.nextElement().getName();
                            // Scans every entry of the jar; addClassName narrows to the package
                            // once the slashes become dots.
                            if (name.endsWith(".class")) {
                                addClassName(classNames, packageName,
                                        name.substring(0, name.length() - 6).replace('/', '.'));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // The class-loader pass stops here, but the names found so far are still returned.
            e.printStackTrace();
        }
        return classNames;
    }

    /**
     * 只收录该包（不含子包）下的顶层类
     */
    private static void addClassName(Set<String> classNames, String packageName, String className) {
        // With package com.a, com.a.B is kept, while com.a.B$1 (inner class) and com.a.c.D
        // (subpackage) are dropped; com.ab.C fails the prefix test because of the added dot.
        if (className.startsWith(packageName + ".") && !className.contains("$")
                && className.indexOf('.', packageName.length() + 1) < 0) {
            classNames.add(className);
        }
    }
}
