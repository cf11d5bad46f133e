// Build step (run by exec-maven-plugin): unpacks the AARs that Maven copied into target/aars, puts
// their classes on the class path (target/classes, and target/test-classes for test-scope AARs), and
// runs aapt over the app's and the libraries' resources to make R.java and the resource apk.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Runs as one pass: main-scope AARs supply classes, resource folders and R package names, while
 * test-scope AARs only add classes, so the last three unpack arguments are null for them.
 */
public class Aars {
    public static void main(String[] args) throws Exception {
        // Arguments in order: the module base directory, the build output directory, and the
        // framework resource file handed to aapt through -I.
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String frameworkRes = args[2];
        List<String> resDirs = new ArrayList<>();
        // A TreeSet removes duplicate package names and keeps them sorted, so the --extra-packages
        // value stays stable from build to build.
        Set<String> packages = new TreeSet<>();
        unpack(target.resolve("aars/main"), target.resolve("classes"), target.resolve("aar-res"), resDirs, packages);
        unpack(target.resolve("aars/test"), target.resolve("test-classes"), null, null, null);
        // This package is left out of --extra-packages, so only the library packages are added
        // there.
        packages.remove("com.belnedex.mobile");
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -f overwrites old output, -m writes R.java into package folders under -J, and
        // --auto-add-overlay lets library resources that the app does not declare be added. The
        // app's res is the first -S, so it wins when a library defines the same resource.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // --extra-packages takes the colon-joined library packages, so aapt writes an R class for
        // each of them as well.
        cmd.addAll(List.of("-I", frameworkRes, "-J", gen.toString(),
                "-F", target.resolve("app-res.apk").toString(),
                "--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero aapt exit code fails the build step with an exception.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
    }

    /**
     * A null resOut turns off resource copying and a null packages turns off package collection.
     * resDirs must be non-null whenever resOut is non-null.
     */
    static void unpack(Path aars, Path classes, Path resOut, List<String> resDirs, Set<String> packages)
            throws IOException {
        // A missing directory means there are no AARs of that scope, and nothing is done.
        if (!Files.isDirectory(aars)) {
            return;
        }
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.aar")) {
            ds.forEach(files::add);
        }
        // Sorting fixes the unpack order: a later AAR's class files overwrite same-named earlier
        // ones, and resDirs follows file-name order.
        Collections.sort(files);
        for (Path aar : files) {
            // For example, "lib-1.0.aar" becomes "lib-1.0", which gives each AAR its own subtree
            // under resOut.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                boolean hasR = false;
                String pkg = null;
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) {
                        continue;
                    }
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) {
                            unzip(in, classes);
                        }
                    } else if (resOut != null && n.startsWith("res/")) {
                        // For example, entry "res/values/values.xml" of lib-1.0 goes to
                        // resOut/lib-1.0/res/values/values.xml.
                        Path out = resOut.resolve(name).resolve(n);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    } else if (n.equals("R.txt")) {
                        // getSize returns -1 when the size is unknown, so both an empty R.txt and
                        // an unknown size count as having no R.
                        hasR = e.getSize() > 0;
                    } else if (n.equals("AndroidManifest.xml")) {
                        try (InputStream in = zip.getInputStream(e)) {
                            // The first package="..." in the manifest text wins. If there is no
                            // match, pkg stays null and the AAR adds no package.
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                    .matcher(new String(in.readAllBytes(), "UTF-8"));
                            pkg = m.find() ? m.group(1) : null;
                        }
                    }
                }
                if (resOut != null && Files.isDirectory(resOut.resolve(name).resolve("res"))) {
                    resDirs.add(resOut.resolve(name).resolve("res").toString());
                }
                // A package is listed only when the AAR has both a non-empty R.txt and a manifest
                // package.
                if (packages != null && hasR && pkg != null) {
                    packages.add(pkg);
                }
            }
        }
    }

    /**
     * Each call to Files.copy reads only the current entry, because ZipInputStream reports end of
     * stream at the entry's end. META-INF entries are skipped, so jar manifests and signature
     * files never reach the classes directory.
     */
    static void unzip(InputStream jar, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                continue;
            }
            Path out = dir.resolve(e.getName()).normalize();
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
