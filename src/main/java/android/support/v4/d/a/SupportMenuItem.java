/*
 * Extends the platform MenuItem with support-library action providers, action-expand listeners,
 * action views and show-as-action flags. The two added setters return SupportMenuItem, so calls on
 * them can be chained.
 */
package android.support.v4.d.a;

import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

public interface SupportMenuItem extends MenuItem {
   SupportMenuItem setSupportActionProvider(ActionProvider provider);

   ActionProvider getSupportActionProvider();

   SupportMenuItem setSupportOnActionExpandListener(MenuItemCompat.OnActionExpandListener listener);

   void setShowAsAction(int actionEnum);

   MenuItem setShowAsActionFlags(int actionEnum);

   MenuItem setActionView(View view);

   MenuItem setActionView(int resId);

   View getActionView();

   boolean expandActionView();

   boolean collapseActionView();

   boolean isActionViewExpanded();
}
