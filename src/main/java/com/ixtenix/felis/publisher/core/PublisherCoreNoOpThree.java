package com.ixtenix.felis.publisher.core;

/** This is a copy of PublisherCoreNoOp with different name. */
public final class PublisherCoreNoOpThree {}
