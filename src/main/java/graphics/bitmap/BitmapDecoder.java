package graphics.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Provides methods for bitmap decoding and sampling.
 *
 */
public abstract class BitmapDecoder {

    /**
     * Decodes bitmap from the given byte array,
     * using default configuration for {@link android.graphics.BitmapFactory.Options}.
     * <p>
     * Resulting bitmap won't be downsampled.
     *
     * @param data The array from which bitmap is decoded.
     * @return the decoded bitmap, or null if the image data could not be decoded.
     */
    public static Bitmap decode(byte[] data) {
        // Passes null options, so createOptions defaults apply and no downsampling occurs.
        return decodeWithOptions(data, null);
    }

    /**
     * Decodes bitmap from the given byte array.
     *
     * @param data    The array from which bitmap is decoded.
     * @param options the {@link android.graphics.BitmapFactory.Options} used to decode the stream
     * @return the decoded bitmap, or null if the image data could not be decoded
     */
    public static Bitmap decodeWithOptions(byte[] data, BitmapFactory.Options options) {
        // Zero sizes skip the bounds pass, so the image is decoded at full size.
        return decodeSampled(data, options, 0, 0);
    }


    /**
     * Decodes bitmap from the given byte array and
     * downsamples the bitmap to the reqWidth and reqHeight values.
     * <p/>
     * <p>
     * If the bitmap is already smaller then the values reqWidth and reqHeight, no downsampling occurs.
     *
     * @param data         The array from which bitmap is decoded.
     * @param options      the {@link android.graphics.BitmapFactory.Options} used to decode the stream
     * @param preferWidth  The requested width of the resulting bitmap
     * @param preferHeight The requested height of the resulting bitmap
     * @return the decoded bitmap, or null if the image data could not be decoded
     */
    public static Bitmap decodeSampled(byte[] data, BitmapFactory.Options options, int preferWidth, int preferHeight) {
        // Null options are replaced by createOptions defaults, giving RGB_565 output. Options a
        // caller passes in are changed in place and stay changed after return.
        if (options == null) {
            options = createOptions();
        }

        //If we have positive preferWidth and preferHeight we calculate sampleSize and set it to BitmapFactory.Options
        if (preferWidth > 0 && preferHeight > 0) {
            // First decode with inJustDecodeBounds=true to check dimensions
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, BitmapFactory returns no bitmap and only fills outWidth
            // and outHeight. data must not be null, because data.length is read here.
            BitmapFactory.decodeByteArray(data, 0, data.length, options);

            // This must be cleared before the final decode, or that decode would also return
            // bounds only.
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, preferWidth, preferHeight);

        }

        //Turn off density scaling.
        options.inScaled = false;

        // The second decode uses the sample size computed above, if one was set.
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Calculates the sample size for the given dimension parameters.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // reqWidth and reqHeight must be non-zero or the integer division throws
        // ArithmeticException. Example: a 1000x600 image with a 300x300 request gives 3 and 2.
        final int widthSample = width / reqWidth;
        final int heightSample = height / reqHeight;
        // The smaller ratio keeps both sides at or above the request, so 2 yields 500x300. An
        // image smaller than the request gives 0, which BitmapFactory treats as 1.
        int inSampleSize = Math.min(widthSample, heightSample);

        return inSampleSize;
    }

    /**
     * Creates the reasonable defaults for the {@link android.graphics.BitmapFactory.Options}.
     * <p>
     * inPurgeable is set to true.
     * inInputShareable is set to true.
     * inPreferredConfig, inDither is also set.
     */
    public static BitmapFactory.Options createOptions() {
        // RGB_565 uses two bytes per pixel and has no alpha; inDither offsets the reduced colour
        // depth.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inDither = true;
        return opts;
    }
}
