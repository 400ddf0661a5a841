/*
 * Holds the fixed, ordered list of phases that a pipeline subclass passes in through the
 * constructor. Subclasses turn development mode on by overriding isEnabled.
 */
package com.ixvonix.lib;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A pipeline whose subject S passes through its phases in order, within a context C. */
public abstract class PhasedPipeline<S, C> {
    private final List<PipelinePhase> phases;

    protected PhasedPipeline(PipelinePhase... phases) {
        // A read-only view over the given array, so nobody can change the list through getPhases.
        this.phases = Collections.unmodifiableList(Arrays.asList(phases));
    }

    /** The phases in the order they run. */
    public final List<PipelinePhase> getPhases() {
        return phases;
    }

    /** Whether the pipeline runs in development mode; off unless a pipeline says otherwise. */
    public boolean isEnabled() {
        return false;
    }
}
