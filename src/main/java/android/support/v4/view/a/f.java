package android.support.v4.view.a;

import android.os.Build;
import android.view.accessibility.AccessibilityRecord;

/**
 * Holds an opaque record in b and forwards each setter to the platform implementation chosen once,
 * in the static block.
 */
public final class f {
   public static c a;
   public final Object b;

   // picks the implementation matching the running platform version
   static {
      // Checked from newest to oldest, so each device gets the richest implementation its version
      // supports; below 14 every call is a no-op.
      if(Build.VERSION.SDK_INT >= 16) {
         a = new f.d();
      } else if(Build.VERSION.SDK_INT >= 15) {
         a = new f.b();
      } else if(Build.VERSION.SDK_INT >= 14) {
         a = new f.a();
      } else {
         a = new f.e();
      }
   }

   @Deprecated
   public f(Object record) {
      this.b = record;
   }

   /**
    * Below API 14 a() returns null, so the wrapped record is null and equals and hashCode fall
    * back to their null branches.
    */
   public static f a() {
      return new f(a.a());
   }

   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(other == null) {
         return false;
      } else if(this.getClass() != other.getClass()) {
         return false;
      } else {
         f that = (f)other;
         if(this.b == null) {
            if(that.b != null) {
               return false;
            }
         } else if(!this.b.equals(that.b)) {
            return false;
         }

         return true;
      }
   }

   public final int hashCode() {
      return this.b == null?0:this.b.hashCode();
   }

   public final void a(boolean scrollable) {
      a.a(this.b, scrollable);
   }

   public final void a(int itemCount) {
      a.b(this.b, itemCount);
   }

   /**
    * Goes through c.a(Object, int), which sets the from-index on the record, not the scrollable
    * flag.
    */
   public final void b(int fromIndex) {
      a.a(this.b, fromIndex);
   }

   /**
    * Maps to c.e, which sets the to-index.
    */
   public final void c(int toIndex) {
      a.e(this.b, toIndex);
   }

   /**
    * Fallback used before API 14: obtains no record and ignores every setter.
    */
   static class e implements f.c {
      public Object a() {
         return null;
      }

      public void a(Object record, boolean value) {
      }

      public void a(Object record, int value) {
      }

      public void b(Object record, int value) {
      }

      public void c(Object record, int value) {
      }

      public void d(Object record, int value) {
      }

      public void e(Object record, int value) {
      }

      public void f(Object record, int value) {
      }

      public void g(Object record, int value) {
      }
   }

   /**
    * Adds the max-scroll setters, which AccessibilityRecord only has from API 15.
    */
   static class b extends f.a {
      public void f(Object record, int value) {
         ((AccessibilityRecord)record).setMaxScrollX(value);
      }

      public void g(Object record, int value) {
         ((AccessibilityRecord)record).setMaxScrollY(value);
      }
   }

   /**
    * API 14 implementation; the int overload of a sets the from-index and b sets the item count.
    */
   static class a extends f.e {
      public Object a() {
         return AccessibilityRecord.obtain();
      }

      public void a(Object record, boolean value) {
         ((AccessibilityRecord)record).setScrollable(value);
      }

      public void a(Object record, int value) {
         ((AccessibilityRecord)record).setFromIndex(value);
      }

      public void b(Object record, int value) {
         ((AccessibilityRecord)record).setItemCount(value);
      }

      public void c(Object record, int value) {
         ((AccessibilityRecord)record).setScrollX(value);
      }

      public void d(Object record, int value) {
         ((AccessibilityRecord)record).setScrollY(value);
      }

      public void e(Object record, int value) {
         ((AccessibilityRecord)record).setToIndex(value);
      }
   }

   /**
    * Adds nothing of its own; API 16 and above get the same behaviour as API 15.
    */
   static final class d extends f.b {
   }

   public interface c {
      Object a();

      void a(Object record, boolean value);

      void a(Object record, int value);

      void b(Object record, int value);

      void c(Object record, int value);

      void d(Object record, int value);

      void e(Object record, int value);

      void f(Object record, int value);

      void g(Object record, int value);
   }
}
