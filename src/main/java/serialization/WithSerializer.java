package serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotate a type by specifying which serializer should be used when the type is serialised/deserialised by Kotlin serialisation.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface WithSerializer {
    Class with() default DescribedSerializer.class;
}
