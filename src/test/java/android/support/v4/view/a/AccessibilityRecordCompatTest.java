/*
 * Checks under Robolectric that setters on an AccessibilityRecordCompat from obtain() reach the
 * platform AccessibilityRecord it wraps.
 */
package android.support.v4.view.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.accessibility.AccessibilityRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityRecordCompatTest {

    @Test
    public void settersReachTheWrappedRecord() {
        AccessibilityRecordCompat record = AccessibilityRecordCompat.obtain();
        record.setScrollable(true);
        record.setItemCount(12);
        record.setFromIndex(3);
        record.setToIndex(7);

        // The test reads the wrapper's record field and casts it directly, so it fails with a
        // ClassCastException if the field holds anything else.
        AccessibilityRecord wrapped = (AccessibilityRecord) record.record;
        assertTrue(wrapped.isScrollable());
        assertEquals(12, wrapped.getItemCount());
        assertEquals(3, wrapped.getFromIndex());
        assertEquals(7, wrapped.getToIndex());
    }
}
