package serialization;

import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * Combines {@link Serializer} and {@link Deserializer}.
 */
public interface DescribedSerializer extends Serializer, Deserializer {

    /**
     * Returns the descriptor of the serialized type.
     */
    @Override
    SerialDescriptor getDescriptor();
}
