/*
 * Treats one file on disk as a byte cache. read returns the whole file, or null when the file is
 * absent; write creates missing parent directories and overwrites the file. Both lock on the
 * instance, so a read never overlaps a write through the same object, and ImageCachePool hands out
 * one object per path.
 */
package app.image;

import static logging.provider.LoggerProvider.felisLogger;

import com.ixtenix.promo.news.NewsPreconditions;

import java.io.File;
import java.io.IOException;

import logging.facade.Named;
import logging.facade.NamedRegistry;

import org.springframework.util.FileCopyUtils;

public class ImageFileCache {
    public static final Named LOG = NamedRegistry.intern("PromoCreativeImageCache");
    public final String path;

    public ImageFileCache(String filePath) {
        NewsPreconditions.checkNotEmpty(filePath, "filePath must not be empty");
        this.path = filePath;
    }

    public String getPath() {
        return this.path;
    }

    public byte[] read() throws IOException {
        byte[] data;
        synchronized(this) {
            data = this.readFile(this.path);
        }

        return data;
    }

    public final byte[] readFile(String filePath) throws IOException {
        File file = new File(filePath);
        // A missing file is a normal miss: it is logged at info level and returned as null rather
        // than thrown.
        if (!file.exists()) {
            felisLogger().info(LOG, "No file: " + filePath);
            return null;
        } else {
            felisLogger().info(LOG, "Reading data from file: " + filePath);
            return FileCopyUtils.copyToByteArray(new File(filePath));
        }
    }

    public void write(byte[] data) throws IOException {
        synchronized(this) {
            File file = new File(this.path);
            // mkdirs creates the cache directory on the first write. Without it, writing into a
            // directory that does not exist yet fails with an IOException.
            File dir = new File(file.getParent());
            dir.mkdirs();
            this.writeFile(this.path, data);
        }
    }

    public final void writeFile(String filePath, byte[] data) throws IOException {
        felisLogger().trace(LOG, "Writing data ({} B) to file {}", data.length, filePath);
        FileCopyUtils.copy(data, new File(filePath));
    }
}
