package android.support.v4.view.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.accessibility.AccessibilityRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class fTest {

    @Test
    public void settersReachTheWrappedRecord() {
        f record = f.a();
        record.a(true);
        record.a(12);
        record.b(3);
        record.c(7);

        AccessibilityRecord wrapped = (AccessibilityRecord) record.b;
        assertTrue(wrapped.isScrollable());
        assertEquals(12, wrapped.getItemCount());
        assertEquals(3, wrapped.getFromIndex());
        assertEquals(7, wrapped.getToIndex());
    }
}
