/*
 * Stand-in for GreenDroid's GDListActivity (the library is not served by any registry): a ListActivity with an action bar.
 * Its content is shown below the stand-in ActionBar; a tap on a bar item reaches
 * onHandleActionBarItemClick.
 */
package greendroid.app;

import android.app.ListActivity;
import android.view.View;

import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;

public class GDListActivity extends ListActivity implements ActionBarFrame.Host {

    private ActionBarFrame frame;

    private ActionBarFrame frame() {
        if (frame == null) {
            frame = new ActionBarFrame(this, this);
        }
        return frame;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(frame().wrap(this, layoutResID));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(frame().wrap(view));
    }

    public ActionBar getActionBar_2() {
        return frame().actionBar;
    }

    public ActionBarItem addActionBarItem(ActionBarItem item, int itemId) {
        return getActionBar_2().addItem(item, itemId);
    }

    public ActionBarItem addActionBarItem(ActionBarItem.Type type, int itemId) {
        return getActionBar_2().addItem(type, itemId);
    }

    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        return false;
    }
}
