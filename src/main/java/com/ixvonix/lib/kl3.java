package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;

/** A serialized type table: its types and the index from which they are nullable. */
public final class kl3 {
    /** Presence bits: 1 when e was set. */
    public int c;
    /** The types, in index order. */
    public List<hl3> d = new ArrayList<>();
    /** The first index whose types are nullable. */
    public int e = -1;
}
