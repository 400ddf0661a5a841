package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;

/** A serialized type table: its types and the index from which they are nullable. */
public final class ProtoBufTypeTable {
    /** Presence bits: 1 when firstNullable was set. */
    public int bitField;
    /** The types, in index order. */
    public List<ProtoBufType> typeList = new ArrayList<>();
    /** The first index whose types are nullable. */
    public int firstNullable = -1;
}
