/*
 * Names one step of a pipeline; equals is not overridden, so two phases match only when they are
 * the same object.
 */
package com.ixvonix.lib;

/** One named phase of a PhasedPipeline. */
public final class PipelinePhase {
    public final String name;

    public PipelinePhase(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Phase('" + name + "')";
    }
}
