/*
 * Stand-in for GreenDroid's NormalActionBarItem (the library is not served by any registry):
 * a plain action bar item with a drawable and a content description.
 */
package greendroid.widget;

public class NormalActionBarItem extends ActionBarItem {
}
