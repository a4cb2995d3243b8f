// Stand-in for the support library's menu-item helper class, named "m" in the obfuscated
// android.support.v4.d.a.b, only for its nested expand/collapse listener type "m.e"; the
// support-v4 r7 jar has no such class. Types only.
package android.support.v4.view;

public final class m {

    public interface e {
    }
}
