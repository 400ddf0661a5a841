/*
 * A subtitle answers which cues to show at a given time.
 */
package com.ixvonix.lib;

import java.util.List;

/** A decoded subtitle: the cues it shows. */
public interface Subtitle {

    List<Cue> getCues(long timeUs);
}
