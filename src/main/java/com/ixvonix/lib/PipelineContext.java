package com.ixvonix.lib;

/** The call a ProcessingPipeline runs for. */
public interface PipelineContext {
}
