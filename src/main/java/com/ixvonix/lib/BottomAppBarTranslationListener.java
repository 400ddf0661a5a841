package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class BottomAppBarTranslationListener extends FloatingActionButton.a {
    public final BottomAppBar bottomAppBar;
    public final int targetPosition;

    public BottomAppBarTranslationListener(BottomAppBar bottomAppBar, int i) {
        this.bottomAppBar = bottomAppBar;
        this.targetPosition = i;
    }

    @Override
    public final void a(@NonNull FloatingActionButton floatingActionButton) {
        // The horizontal offset comes from the bar, computed for the position fixed at
        // construction.
        floatingActionButton.setTranslationX(this.bottomAppBar.c(this.targetPosition));
        floatingActionButton.l(new FloatingActionButton.a() {
            @Override
            public final void b() {
                BottomAppBar bottomAppBar = BottomAppBarTranslationListener.this.bottomAppBar;
                int i = BottomAppBar.j;
                bottomAppBar.getClass();
            }
        }, true);
    }
}
