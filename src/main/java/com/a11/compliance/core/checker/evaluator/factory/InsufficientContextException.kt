package com.a11.compliance.core.checker.evaluator.factory

/**
 * Carries only a message and is unchecked, so it propagates until some caller catches it.
 */
class InsufficientContextException(message: String) : RuntimeException(message)
