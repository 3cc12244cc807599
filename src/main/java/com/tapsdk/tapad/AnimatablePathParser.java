/*
 * Reads a position property from JSON animation data into animatable values. The position is
 * either one keyframed path, a single static point, or separate x and y float values.
 * parsePathValue walks the object's keys and returns the keyframes when "k" was present, otherwise
 * a split x/y value. parseKeyframes, reached through "k", handles both the array and single-point
 * forms. In the array form it links consecutive keyframes by their frame ranges.
 */
package com.tapsdk.tapad;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AnimatablePathParser {

    /**
     * A JSON array is read as a list of keyframes; any other token is read as one static point
     * wrapped as a single keyframe. Both forms scale values by the display dp factor.
     */
    public static KeyframesContainer parseKeyframes(JsonReader reader, LottieComposition composition) throws IOException {
        List<Keyframe<PointF>> keyframes = new ArrayList<>();

        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            while (reader.hasNext()) {
                // Each element is passed on with a flag saying whether it is a full object or a
                // bare value, so the keyframe parser can handle either shape.
                boolean isObject = reader.peek() == JsonToken.BEGIN_OBJECT;
                Keyframe<PointF> keyframe = KeyframeParser.parse(reader, composition, DisplayUtils.dpScale(),
                        PathValueParser.INSTANCE, isObject);
                keyframes.add(new PathKeyframe(composition, keyframe));
            }
            reader.endArray();
            // End frames are only linked for the array form; a lone static point has no neighbour
            // to end at.
            setEndFrames(keyframes);
        } else {
            keyframes.add(new Keyframe<>(JsonValueReader.readPoint(reader, DisplayUtils.dpScale())));
        }
        return new KeyframesContainer(keyframes);
    }

    /**
     * Sets each keyframe's end to the next keyframe's start. For example, starts 0, 10, 20 give
     * the first frame an end of 10 and the second an end of 20. The last keyframe keeps its own
     * end, and it is dropped when it has no start value.
     */
    private static void setEndFrames(List<? extends Keyframe<?>> keyframes) {
        int size = keyframes.size();
        for (int i = 0; i < size - 1; i++) {
            Keyframe<?> frame = keyframes.get(i);
            Keyframe<?> nextFrame = keyframes.get(i + 1);
            frame.endFrame = nextFrame.startFrame;
        }

        Keyframe<?> lastKeyframe = keyframes.get(size - 1);
        if (lastKeyframe.startValue == null) {
            keyframes.remove(lastKeyframe);
        }
    }

    /**
     * Keys other than x, y and k are skipped. A string where a number is expected is treated as an
     * expression: it is skipped, a warning is added, and the value stays null.
     */
    public static AnimatablePathValue<PointF, PointF> parsePathValue(JsonReader reader, LottieComposition composition) throws IOException {
        AnimatableFloatValue x = null;
        AnimatableFloatValue y = null;
        KeyframesContainer keyframes = null;
        boolean hasExpression = false;

        reader.beginObject();
        while (reader.peek() != JsonToken.END_OBJECT) {
            switch (reader.nextName()) {
                case "x":
                    if (reader.peek() == JsonToken.STRING) {
                        reader.skipValue();
                        hasExpression = true;
                    } else {
                        x = AnimatableValueParser.parseFloat(reader, composition, true);
                    }
                    break;
                case "y":
                    if (reader.peek() == JsonToken.STRING) {
                        reader.skipValue();
                        hasExpression = true;
                    } else {
                        y = AnimatableValueParser.parseFloat(reader, composition, true);
                    }
                    break;
                case "k":
                    keyframes = parseKeyframes(reader, composition);
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        if (hasExpression) {
            composition.addWarning("Lottie doesn't support expressions.");
        }

        // When "k" is present it takes precedence, and any parsed x or y values are discarded.
        if (keyframes != null) {
            return keyframes;
        } else {
            return new SplitDimensionPathValue(x, y);
        }
    }
}
