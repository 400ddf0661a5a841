/*
 * Plain JUnit checks for two classes that need no Android runtime. WrappedConnectException must
 * keep the exact cause object and message it is given. TtmlStyle.inheritFrom must copy only the
 * fields the child has not set.
 */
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
        parent.fontFamily = "serif";
        parent.fontColor = 0xff0000;
        parent.hasFontColor = true;
        parent.bold = 1;
        parent.fontSizeUnit = 2;
        parent.fontSize = 12f;
        parent.textAlign = Layout.Alignment.ALIGN_CENTER;
        parent.textEmphasis = new TextEmphasis();
        parent.shearPercentage = 30f;
        TtmlStyle child = new TtmlStyle();
        child.fontFamily = "mono";
        child.bold = 0;
        // Fields the child set stay as they are: fontFamily "mono" and bold 0. Unset ones come
        // from the parent: the colour together with its flag, the size together with its unit, the
        // alignment, the shear, and the very same TextEmphasis instance. Italic, set on neither
        // style, still reads -1.
        child.inheritFrom(parent);
        assertEquals("mono", child.fontFamily);
        assertEquals(0, child.bold);
        assertTrue(child.hasFontColor);
        assertEquals(0xff0000, child.fontColor);
        assertEquals(2, child.fontSizeUnit);
        assertEquals(12f, child.fontSize, 0f);
        assertEquals(Layout.Alignment.ALIGN_CENTER, child.textAlign);
        assertSame(parent.textEmphasis, child.textEmphasis);
        assertEquals(30f, child.shearPercentage, 0f);
        assertEquals(-1, child.italic);
    }
}
