/*
 * Wraps the list of types from a ProtoBufTypeTable so they can be fetched by index. When the
 * table's flag bit is set, the constructor rebuilds each type at or after firstNullable as
 * nullable.
 */
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TypeTable {
    public final List<ProtoBufType> types;

    public TypeTable(ProtoBufTypeTable typeTable) {
        List originalTypes = typeTable.typeList;
        // When bit 1 of bitField is set, types from index firstNullable onward are rebuilt with flag 2
        // and nullable set. Otherwise the list is kept as is.
        if ((typeTable.bitField & 1) == 1) {
            int firstNullable = typeTable.firstNullable;
            Intrinsics.checkNotNullExpressionValue(originalTypes, "typeTable.typeList");
            // The copy is presized to the source size, or to 10 when that size is unknown.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(originalTypes, 10));
            int index = 0;
            for (Object obj : originalTypes) {
                int nextIndex = index + 1;
                // The index becomes negative only after overflowing int, and throwIndexOverflow
                // reports that.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ProtoBufType it = (ProtoBufType) obj;
                // For example, with firstNullable 3 and five types, entries 3 and 4 are rebuilt
                // and entries 0 to 2 are kept as given.
                if (index >= firstNullable) {
                    ProtoBufType.Builder builder = ProtoBufType.newBuilder(it);
                    builder.flags |= 2;
                    builder.nullable = true;
                    it = builder.build();
                    // A rebuilt type that is not initialized throws UninitializedMessageException.
                    if (!it.isInitialized()) {
                        throw new UninitializedMessageException();
                    }
                }
                arrayList.add(it);
                index = nextIndex;
            }
            originalTypes = arrayList;
        }
        Intrinsics.checkNotNullExpressionValue(originalTypes, "run {\n        val origin\u2026 else originalTypes\n    }");
        this.types = originalTypes;
    }

    /**
     * The index must be within the bounds of the list.
     */
    public final ProtoBufType getType(int i) {
        return this.types.get(i);
    }
}
