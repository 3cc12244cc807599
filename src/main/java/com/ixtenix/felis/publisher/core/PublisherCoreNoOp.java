/*
 * Declares an empty final class with no members, state or behavior.
 */
package com.ixtenix.felis.publisher.core;

public final class PublisherCoreNoOp {}
