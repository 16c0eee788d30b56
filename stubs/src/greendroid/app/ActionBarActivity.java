/*
 * Part of the GreenDroid stand-in (the library is not served by any registry): what
 * GreenDroid's activities have in common, an action bar whose item taps they handle.
 */
package greendroid.app;

import android.app.Activity;

import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;

public interface ActionBarActivity {

    default ActionBar getGDActionBar() {
        return ActionBarFrame.of((Activity) this).actionBar;
    }

    default ActionBarItem addActionBarItem(ActionBarItem item, int itemId) {
        return getGDActionBar().addItem(item, itemId);
    }

    default ActionBarItem addActionBarItem(ActionBarItem.Type type, int itemId) {
        return getGDActionBar().addItem(type, itemId);
    }

    default boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        return false;
    }
}
