/*
 * Reads and returns the target stored in a symbolic link, without following it further. A path
 * that is not a link raises an IOException.
 */
package okio;

import java.io.IOException;
import java.nio.file.Files;

public abstract class c {
    public static java.nio.file.Path a(java.nio.file.Path path) throws IOException {
        java.nio.file.Path symlink = Files.readSymbolicLink(path);

        return symlink;
    }
}
