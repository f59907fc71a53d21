package app.settings;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;

/** Stream-to-file copy of the camera base download. */
public final class FileCopyHelper {

    private FileCopyHelper() {
    }

    public static long copy(InputStream in, Path target, CopyOption[] options) throws IOException {
        return Files.copy(in, target, options);
    }
}
