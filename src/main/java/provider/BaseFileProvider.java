/*
 * Maps content Uris to files. fileFor looks up the first path segment among the roots that
 * resolvePaths reads from the provider's meta-data XML, then appends the remaining segments
 * beneath that root. openFile and delete go through fileFor; query and getType return null, and
 * insert and update throw. Nothing caches the RootPaths, so every fileFor call resolves the
 * provider and parses the XML again.
 */
package provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Serves the files under the roots of its android.support.FILE_PROVIDER_PATHS meta-data as
 * content Uris: the first path segment names the root, the rest is the path beneath it.
 */
public class BaseFileProvider extends ContentProvider {
    public static RootPaths resolvePaths(Context context, String authority) {
        PackageManager packageManager = context.getPackageManager();
        ProviderInfo info = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        RootPaths paths = new RootPaths(authority);
        try (XmlResourceParser parser = info.loadXmlMetaData(packageManager, "android.support.FILE_PROVIDER_PATHS")) {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                // 项目的路径文件只用 external-files-path
                if (type == XmlPullParser.START_TAG && "external-files-path".equals(parser.getName())) {
                    String path = parser.getAttributeValue(null, "path");
                    // A missing path attribute makes the external files directory itself the root;
                    // for example, path "images" gives <external files dir>/images.
                    File root = new File(context.getExternalFilesDir(null), path == null ? "" : path);
                    // Canonicalising resolves ".." and symbolic links. A repeated name replaces
                    // the earlier root.
                    paths.roots.put(parser.getAttributeValue(null, "name"), root.getCanonicalFile());
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // XML errors and I/O errors from canonicalisation both surface as one unchecked
            // IllegalArgumentException.
            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
        }
        return paths;
    }

    // 由内容 Uri 找回根目录下的文件
    public final File fileFor(Uri uri) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        File root = segments.isEmpty() ? null : (File) resolvePaths(getContext(), uri.getAuthority()).roots.get(segments.get(0));
        if (root == null) {
            throw new FileNotFoundException("Unable to find configured root for " + uri);
        }
        // The rest is rejoined with "/", giving "a/b.jpg" under the root. A Uri holding only the
        // root segment joins an empty list, so the result is the root folder itself.
        return new File(root, String.join("/", segments.subList(1, segments.size())));
    }

    @Override
    public boolean onCreate() {
        // No setup is needed, because roots are resolved on each request.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns mode strings such as "r" or "rw" into open flags and throws
        // IllegalArgumentException for a string it does not know.
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            // Reports 1 for a deleted file and 0 otherwise; an unknown root also counts as 0
            // instead of throwing.
            return fileFor(uri).delete() ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
