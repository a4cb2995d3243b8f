// Stand-in for the support library's action-provider type, named "e" in the obfuscated
// android.support.v4.d.a.b; the support-v4 r7 jar has no such class. Type only.
package android.support.v4.view;

public abstract class e {
}
