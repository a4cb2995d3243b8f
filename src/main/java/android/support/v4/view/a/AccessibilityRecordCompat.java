/*
 * Wraps one accessibility record as a plain Object and sends each setter through a shared strategy
 * that is picked by platform level when the class loads. The strategies form a chain. The stub
 * ignores every call and obtains null. The ICS one casts to AccessibilityRecord and forwards. The
 * ICS MR1 one adds the max-scroll setters, and the Jelly Bean one inherits all of that unchanged.
 * Callers get a wrapper from obtain and then call its setters; equals and hashCode look only at
 * the wrapped record.
 */
package android.support.v4.view.a;

import android.os.Build;
import android.view.accessibility.AccessibilityRecord;

/**
 * Holds an opaque record and forwards each setter to the platform implementation chosen once,
 * in the static block.
 */
public final class AccessibilityRecordCompat {
   /**
    * Shared by every wrapper and assigned once in the static block; every setter below goes
    * through it.
    */
   public static AccessibilityRecordImpl IMPL;
   public final Object record;

   // picks the implementation matching the running platform version
   static {
      // Checks run from the newest level down and a device takes the first match: on API 15 the
      // first test fails and the second picks the ICS MR1 strategy.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
         IMPL = new AccessibilityRecordJellyBeanImpl();
      } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
         IMPL = new AccessibilityRecordIcsMr1Impl();
      } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
         IMPL = new AccessibilityRecordIcsImpl();
      } else {
         IMPL = new AccessibilityRecordStubImpl();
      }
   }

   /**
    * The record is stored unchecked, so it must be something the active strategy can cast, or null
    * under the stub.
    */
   @Deprecated
   public AccessibilityRecordCompat(Object record) {
      this.record = record;
   }

   /**
    * Below API 14 obtain() returns null, so the wrapped record is null and equals and hashCode
    * fall back to their null branches.
    */
   public static AccessibilityRecordCompat obtain() {
      return new AccessibilityRecordCompat(IMPL.obtain());
   }

   /**
    * Two wrappers are equal when they share a class and their records are equal; two null records
    * count as equal.
    */
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(other == null) {
         return false;
      } else if(this.getClass() != other.getClass()) {
         return false;
      } else {
         AccessibilityRecordCompat that = (AccessibilityRecordCompat)other;
         if(this.record == null) {
            if(that.record != null) {
               return false;
            }
         } else if(!this.record.equals(that.record)) {
            return false;
         }

         return true;
      }
   }

   /**
    * Agrees with equals: a null record hashes to 0, otherwise the record's own hash is used.
    */
   public final int hashCode() {
      return this.record == null?0:this.record.hashCode();
   }

   /**
    * Each setter passes straight through. Under the stub it does nothing; under the other
    * strategies a null record throws NullPointerException once the cast result is used.
    */
   public final void setScrollable(boolean scrollable) {
      IMPL.setScrollable(this.record, scrollable);
   }

   public final void setItemCount(int itemCount) {
      IMPL.setItemCount(this.record, itemCount);
   }

   public final void setFromIndex(int fromIndex) {
      IMPL.setFromIndex(this.record, fromIndex);
   }

   public final void setToIndex(int toIndex) {
      IMPL.setToIndex(this.record, toIndex);
   }

   /**
    * Any method a subclass does not override stays a no-op, which is how the max-scroll setters
    * are ignored under the ICS strategy.
    */
   static class AccessibilityRecordStubImpl implements AccessibilityRecordImpl {
      public Object obtain() {
         return null;
      }

      public void setScrollable(Object record, boolean value) {
      }

      public void setFromIndex(Object record, int value) {
      }

      public void setItemCount(Object record, int value) {
      }

      public void setScrollX(Object record, int value) {
      }

      public void setScrollY(Object record, int value) {
      }

      public void setToIndex(Object record, int value) {
      }

      public void setMaxScrollX(Object record, int value) {
      }

      public void setMaxScrollY(Object record, int value) {
      }
   }

   static class AccessibilityRecordIcsMr1Impl extends AccessibilityRecordIcsImpl {
      public void setMaxScrollX(Object record, int value) {
         ((AccessibilityRecord)record).setMaxScrollX(value);
      }

      public void setMaxScrollY(Object record, int value) {
         ((AccessibilityRecord)record).setMaxScrollY(value);
      }
   }

   /**
    * API 14 implementation.
    */
   static class AccessibilityRecordIcsImpl extends AccessibilityRecordStubImpl {
      public Object obtain() {
         return AccessibilityRecord.obtain();
      }

      public void setScrollable(Object record, boolean value) {
         ((AccessibilityRecord)record).setScrollable(value);
      }

      public void setFromIndex(Object record, int value) {
         ((AccessibilityRecord)record).setFromIndex(value);
      }

      public void setItemCount(Object record, int value) {
         ((AccessibilityRecord)record).setItemCount(value);
      }

      public void setScrollX(Object record, int value) {
         ((AccessibilityRecord)record).setScrollX(value);
      }

      public void setScrollY(Object record, int value) {
         ((AccessibilityRecord)record).setScrollY(value);
      }

      public void setToIndex(Object record, int value) {
         ((AccessibilityRecord)record).setToIndex(value);
      }
   }

   static final class AccessibilityRecordJellyBeanImpl extends AccessibilityRecordIcsMr1Impl {
   }

   public interface AccessibilityRecordImpl {
      Object obtain();

      void setScrollable(Object record, boolean value);

      void setFromIndex(Object record, int value);

      void setItemCount(Object record, int value);

      void setScrollX(Object record, int value);

      void setScrollY(Object record, int value);

      void setToIndex(Object record, int value);

      void setMaxScrollX(Object record, int value);

      void setMaxScrollY(Object record, int value);
   }
}
