/*
 * Holds a provider authority and a raw HashMap from root name to canonical File, filled by
 * BaseFileProvider.resolvePaths. Also has a static prefix test for path strings.
 */
package provider;

import java.util.HashMap;

/**
 * A provider's authority and its roots, each name mapped to its canonical folder.
 */
public final class RootPaths {
    public final String authority;
    public final HashMap roots = new HashMap();

    public RootPaths(String authority) {
        this.authority = authority;
    }

    /** True when path is rootPath itself or lies beneath it. */
    public static boolean isUnderRoot(String path, String rootPath) {
        // The added "/" keeps similar names apart: "/data/files/a" is under "/data/files", but
        // "/data/files2" is not.
        return path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
    }
}
