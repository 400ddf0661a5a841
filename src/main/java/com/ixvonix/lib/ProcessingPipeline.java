/*
 * Pipeline over a PipelineSubject with a PipelineContext, whose five phases are registered in the
 * order Receive, Parse, Transform, State, After.
 */
package com.ixvonix.lib;

public final class ProcessingPipeline extends PhasedPipeline<PipelineSubject, PipelineContext> {
    public static final PipelinePhase receiveStep = new PipelinePhase("Receive");
    public static final PipelinePhase parseStep = new PipelinePhase("Parse");
    public static final PipelinePhase transformStep = new PipelinePhase("Transform");
    public static final PipelinePhase stateStep = new PipelinePhase("State");
    public static final PipelinePhase afterStep = new PipelinePhase("After");
    /**
     * Fixed at construction; isEnabled reports this value unchanged.
     */
    public final boolean enabled;

    public ProcessingPipeline(boolean enabled) {
        super(receiveStep, parseStep, transformStep, stateStep, afterStep);
        this.enabled = enabled;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    // Not meant to be used; always fails.
    public ProcessingPipeline() {
        super(null);
        throw null;
    }
}
