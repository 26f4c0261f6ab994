/*
 * Copies the compiled classes out of Android library archives: each .aar directly in folder
 * args[0] is opened, its inner classes.jar is read as a nested zip stream, and each file entry is
 * written under folder args[1]. Archives without classes.jar are skipped, and a same-named file
 * from another archive replaces the earlier one.
 */
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/** Unzips the classes.jar of each AAR in args[0] into the class folder args[1]. */
public class UnpackAars {
    public static void main(String[] args) throws Exception {
        File[] aars = new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"));
        Path out = Path.of(args[1]);
        Files.createDirectories(out);
        // listFiles gives null when args[0] is not a readable folder, and the loop then does
        // nothing.
        for (File aar : aars == null ? new File[0] : aars) {
            try (ZipFile zip = new ZipFile(aar)) {
                ZipEntry jar = zip.getEntry("classes.jar");
                if (jar == null) continue;
                try (ZipInputStream classes = new ZipInputStream(zip.getInputStream(jar))) {
                    for (ZipEntry e; (e = classes.getNextEntry()) != null; ) {
                        Path target = out.resolve(e.getName()).normalize();
                        // Entries whose normalized path leaves out, such as ../x, are skipped, and
                        // directory entries are skipped because each file's parent folders are
                        // created just below.
                        if (e.isDirectory() || !target.startsWith(out)) continue;
                        Files.createDirectories(target.getParent());
                        // Copying stops at the end of the current entry, so the next getNextEntry
                        // call continues from there.
                        Files.copy(classes, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }
}
