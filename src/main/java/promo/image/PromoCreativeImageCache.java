package promo.image;

import com.ixtenix.promo.news.NewsPreconditions;

import java.io.File;
import java.io.IOException;

import app.locator.TimestampFormats;
import app.logging2.Logger2;
import app.logging2.Logger3;
import app.logging2.NameRegistry;

import org.springframework.util.FileCopyUtils;

/**
 * Image cache responsible for caching an image creative to a file.
 * Images are read and written as raw bytes.
 */
public class PromoCreativeImageCache {
    public static final Logger3 logger = NameRegistry.interned("PromoCreativeImageCache");

    public final String filePath;

    /**
     * Construct a new image cache which will cache bytes to a file.
     *
     * @param filePath absolute path to file
     */
    public PromoCreativeImageCache(final String filePath) {
        NewsPreconditions.checkNotEmpty(filePath, "filePath must not be empty");
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Reads and writes lock this instance. The pool hands out one instance per path, so pooled
     * access to one file is serialized; readFile and writeFile called directly take no lock.
     */
    public byte[] readBytes() throws IOException {
        synchronized (this) {
            return readFile(this.filePath);
        }
    }


    /**
     * Read all cached bytes from file.
     *
     * @param filePath absolute file path
     * @return bytes from file, or null if the file does not exist
     * @throws java.io.IOException if operation fails
     */
    public final byte[] readFile(final String filePath) throws IOException {
        final File file = new File(filePath);

        // A missing file gives null, not an exception; callers treat null as a cache miss.
        if (!file.exists()) {
            // The logger is looked up but nothing is logged.
            TimestampFormats.INSTANCE.logger().getClass();
            return null;
        }

        TimestampFormats.INSTANCE.logger().getClass();
        final byte[] bytes = FileCopyUtils.copyToByteArray(file);

        return bytes;
    }


    public void writeBytes(final byte[] data) throws IOException {
        synchronized (this) {
            final File file = new File(this.filePath);
            // A path without a parent makes getParent() return null, and new File(null) throws
            // NullPointerException. The mkdirs result is not checked, so a failure shows up as an
            // IOException from the write.
            final File dir = new File(file.getParent());
            dir.mkdirs();
            writeFile(this.filePath, data);
        }
    }


    /**
     * Write bytes to file.
     *
     * @param filePath absolute file path
     * @param bytes bytes to write to file
     * @throws IOException if operation fails
     */
    public final void writeFile(final String filePath, final byte[] bytes) throws IOException {
        final Logger2 log = TimestampFormats.INSTANCE.logger();
        // Null data throws NullPointerException here before the file is touched.
        final int length = bytes.length;
        log.getClass();
        final File file = new File(filePath);
        // Replaces any existing content of the file.
        FileCopyUtils.copy(bytes, file);
    }

}
