package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TypeTable {
    public final List<hl3> types;

    public TypeTable(kl3 typeTable) {
        List originalTypes = typeTable.d;
        // When bit 1 of c is set, types from index e onward are rebuilt with flag 2 and g set.
        // Otherwise the list is kept as is.
        if ((typeTable.c & 1) == 1) {
            int firstNullable = typeTable.e;
            Intrinsics.checkNotNullExpressionValue(originalTypes, "typeTable.typeList");
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(originalTypes, 10));
            int index = 0;
            for (Object obj : originalTypes) {
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                hl3 it = (hl3) obj;
                if (index >= firstNullable) {
                    hl3.c builder = hl3.o(it);
                    builder.e |= 2;
                    builder.g = true;
                    it = builder.g();
                    // A rebuilt type that is not initialized throws t05.
                    if (!it.isInitialized()) {
                        throw new t05();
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

    public final hl3 getType(int i) {
        // Throws IndexOutOfBoundsException for an index outside the list.
        return this.types.get(i);
    }
}
