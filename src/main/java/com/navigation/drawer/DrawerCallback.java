package com.navigation.drawer;

/**
 * Told when a section is picked in the drawer; itemSelected is set when the reader picked it.
 */
public abstract class DrawerCallback {
    public boolean itemSelected;

    /**
     * MainActivity's version hides the drawer list after a pick.
     */
    public abstract void onItemSelected();
}
