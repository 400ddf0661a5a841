package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.Layout;

import org.junit.Test;

import java.io.IOException;

public class StandaloneFragmentsTest {

    @Test
    public void wrappedConnectExceptionReturnsItsCause() {
        IOException cause = new IOException("timeout");
        WrappedConnectException e = new WrappedConnectException("connect timed out", cause);
        assertSame(cause, e.getCause());
        assertEquals("connect timed out", e.getMessage());
    }

    @Test
    public void ttmlStyleInheritsWhatItLacks() {
        TtmlStyle parent = new TtmlStyle();
        parent.a = "serif";
        parent.b = 0xff0000;
        parent.c = true;
        parent.h = 1;
        parent.j = 2;
        parent.k = 12f;
        parent.o = Layout.Alignment.ALIGN_CENTER;
        parent.r = new dq4();
        parent.s = 30f;
        TtmlStyle child = new TtmlStyle();
        child.a = "mono";
        child.h = 0;
        child.inheritFrom(parent);
        assertEquals("mono", child.a);
        assertEquals(0, child.h);
        assertTrue(child.c);
        assertEquals(0xff0000, child.b);
        assertEquals(2, child.j);
        assertEquals(12f, child.k, 0f);
        assertEquals(Layout.Alignment.ALIGN_CENTER, child.o);
        assertSame(parent.r, child.r);
        assertEquals(30f, child.s, 0f);
        assertEquals(-1, child.i);
    }
}
