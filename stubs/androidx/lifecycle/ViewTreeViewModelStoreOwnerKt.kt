// Stand-in for the Kotlin extension that lifecycle-viewmodel 2.6 adds; the 2.3 line used here
// (the newest that fits the API 29 framework) has only ViewTreeViewModelStoreOwner.set.
@file:JvmName("ViewTreeViewModelStoreOwnerSetKt")
package androidx.lifecycle

import android.view.View

fun View.setViewTreeViewModelStoreOwner(owner: ViewModelStoreOwner?) = ViewTreeViewModelStoreOwner.set(this, owner)
