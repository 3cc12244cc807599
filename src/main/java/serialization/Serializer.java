package serialization;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;

/**
 * Encodes values via a Kotlin encoder.
 */
public interface Serializer {

    /**
     * Returns the descriptor of the serialized type.
     */
    SerialDescriptor getDescriptor();

    /**
     * Serializes the object which is passed to the method via encoder.
     */
    void serialize(Encoder encoder, Object object);
}
