package android.support.v4.d.a;

import android.support.v4.view.e;
import android.support.v4.view.m;
import android.view.MenuItem;
import android.view.View;

/**
 * Menu item contract that adds an action provider, an expand/collapse listener and action-view
 * handling on top of MenuItem.
 */
public interface b extends MenuItem {
   b a(e provider);

   e a();

   b a(m.e listener);

   void setShowAsAction(int actionEnum);

   MenuItem setShowAsActionFlags(int actionEnum);

   MenuItem setActionView(View view);

   MenuItem setActionView(int resId);

   View getActionView();

   boolean expandActionView();

   boolean collapseActionView();

   boolean isActionViewExpanded();
}
