package com.ixvonix.lib;

/** What a ProcessingPipeline passes through its phases. */
public interface PipelineSubject {
}
