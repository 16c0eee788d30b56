/*
 * Stand-in for GreenDroid's GDTabActivity (the library is not served by any registry): a TabActivity with an action bar.
 * Its content is shown below the stand-in ActionBar; a tap on a bar item reaches
 * onHandleActionBarItemClick.
 */
package greendroid.app;

import android.app.TabActivity;
import android.view.View;
import android.widget.TabHost;

public class GDTabActivity extends TabActivity implements ActionBarActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(ActionBarFrame.of(this).wrap(this, layoutResID));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(ActionBarFrame.of(this).wrap(view));
    }

    /** The TabHost of this activity's content (android.R.id.tabhost). */
    @Override
    public TabHost getTabHost() {
        return (TabHost) findViewById(android.R.id.tabhost);
    }
}
