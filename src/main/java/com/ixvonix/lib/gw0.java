package com.ixvonix.lib;

import java.util.List;

/** A DVB subtitle: one set of bitmap cues, shown whatever the time. */
public final class gw0 implements lh4 {

    private final List<ye0> cues;

    public gw0(List<ye0> cues) {
        this.cues = cues;
    }

    @Override
    public List<ye0> getCues(long timeUs) {
        return cues;
    }
}
