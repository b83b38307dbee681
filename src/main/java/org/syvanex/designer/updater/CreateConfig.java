/*
 * Generates an update4j configuration XML listing every regular file under the application-files
 * directory. Settings come from JVM system properties read once when the class loads. main builds
 * the configuration from them, has dealFiles recurse through the directory tree adding each file,
 * then writes the result to config.xml in the output directory.
 */
package org.syvanex.designer.updater;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.update4j.Configuration;
import org.update4j.FileMetadata;

public class CreateConfig {


    /**
     * These are read once at class initialization, so the properties must be set when the JVM
     * starts; an unset property yields null.
     */
    static String outDir = System.getProperty("update4j.dir");
    static String dir=System.getProperty("appfiles.dir");
    static String baseUrl=System.getProperty("update4j.baseurl");
    static String basePath = System.getProperty("update4j.basepath");
    static String projectVersion = System.getProperty("update4j.project.version");
    static String launcher = System.getProperty("update4j.launcher");
    static String mainClass = System.getProperty("update4j.default.launcher.main.class");
    static String prismMaxVram = System.getProperty("prism.maxvram");


    public static void main(String[] args) throws IOException {

        Configuration.Builder builder = Configuration.builder().baseUri(baseUrl).basePath("${user.home}/SyvanexDesigner/app").launcher(launcher)
                .property("project.version", projectVersion)
                .property("default.launcher.main.class", mainClass)
                .property("default.launcher.system.project.version", projectVersion)
                .property("prism.maxvram", prismMaxVram)
                ;

        dealFiles(builder, dir);

        Configuration config = builder.build();

        String configFilePath = outDir+"/config.xml";
        File configFile = new File(configFilePath);
        // Creating the parent directories here lets the writer below open the file; an existing
        // config.xml is truncated and overwritten instead.
        if (!configFile.exists()){
            FileUtils.createParentDirectories(configFile);

            configFile.createNewFile();
        }

        // 将配置写入config.xml文件
        try (Writer out = Files.newBufferedWriter(Paths.get(configFilePath))) {
            config.write(out);
        }

    }

    private static void dealFiles(Configuration.Builder builder, String filePath) {
        File file = new File(filePath);

        if (file.isFile()){
            // Strips the root directory and its separator, assuming the absolute path begins with
            // dir exactly: with dir /out/app, /out/app/lib/a.jar becomes lib/a.jar, used as both
            // install path and download URI.
            String relativePath = file.getAbsolutePath().substring(dir.length() + 1);

            builder.file(FileMetadata.readFrom(file.getAbsolutePath())
                    .path(relativePath)
                    .uri(relativePath)
                    .classpath(true));
        }else {
            Arrays.stream(file.listFiles()).forEach(child -> {
                dealFiles(builder, child.getAbsolutePath());
            });
        }

    }
}
