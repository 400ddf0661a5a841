package com.ixvonix.lib;

import java.util.List;

/** A decoded subtitle: the cues it shows. */
public interface lh4 {

    List<ye0> getCues(long timeUs);
}
