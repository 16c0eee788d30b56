/*
 * Stand-in for GreenDroid's GDListActivity (the library is not served by any registry): a ListActivity with an action bar.
 * Its content is shown below the stand-in ActionBar; a tap on a bar item reaches
 * onHandleActionBarItemClick.
 */
package greendroid.app;

import android.app.ListActivity;
import android.view.View;

public class GDListActivity extends ListActivity implements ActionBarActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(ActionBarFrame.of(this).wrap(this, layoutResID));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(ActionBarFrame.of(this).wrap(view));
    }
}
