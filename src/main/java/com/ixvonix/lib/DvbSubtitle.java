/*
 * Holds one fixed list of cues and returns that same list for any playback time, ignoring the
 * timestamp passed in.
 */
package com.ixvonix.lib;

import java.util.List;

/** A DVB subtitle: one set of bitmap cues, shown whatever the time. */
public final class DvbSubtitle implements Subtitle {

    private final List<Cue> cues;

    public DvbSubtitle(List<Cue> cues) {
        this.cues = cues;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return cues;
    }
}
