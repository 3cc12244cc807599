/*
 * Each method that ends in a Continuation and returns Object is how a Kotlin suspend function
 * appears from Java, so the result may be a suspension marker.
 */
package com.app.compliance.core.state.updater;

import kotlin.coroutines.Continuation;

public interface UpdateSource {
    Object updateIfElapsed(long timeLimitMillis, subject.SubjectContext subjectContext, Continuation continuation);
    Object update(subject.SubjectContext subjectContext, Continuation continuation);
    UpdatePart getUpdatePart();
}
