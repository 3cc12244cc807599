package rtb.renderer;

/** The log tag of the renderer adapters. */
final class Contract {
    static final String TAG = "RtbRenderer";
}
