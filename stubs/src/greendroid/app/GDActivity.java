/*
 * Stand-in for GreenDroid's GDActivity (the library is not served by any registry): an Activity with an action bar.
 * Its content is shown below the stand-in ActionBar; a tap on a bar item reaches
 * onHandleActionBarItemClick.
 */
package greendroid.app;

import android.app.Activity;
import android.view.View;

public class GDActivity extends Activity implements ActionBarActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(ActionBarFrame.of(this).wrap(this, layoutResID));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(ActionBarFrame.of(this).wrap(view));
    }
}
