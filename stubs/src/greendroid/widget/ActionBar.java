/*
 * Stand-in for GreenDroid's ActionBar (the library is not served by any registry).
 * A bar over the activity's content with a title and a row of items; a tap on an item is
 * reported to the listener with the item's position.
 */
package greendroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActionBar extends LinearLayout {

    public interface OnActionBarListener {
        void onActionBarItemClicked(int position);
    }

    private final TextView title;
    private final List<ActionBarItem> items = new ArrayList<ActionBarItem>();
    private OnActionBarListener listener;

    public ActionBar(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x7a, 0x1f, 0x1f));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(12, 12, 12, 12);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    public void setOnActionBarListener(OnActionBarListener listener) {
        this.listener = listener;
    }

    public ActionBarItem newActionBarItem(Class<? extends ActionBarItem> klass) {
        try {
            ActionBarItem item = klass.newInstance();
            item.context = getContext();
            return item;
        } catch (Exception e) {
            throw new IllegalArgumentException(klass + " cannot be created", e);
        }
    }

    public ActionBarItem addItem(ActionBarItem.Type type, int itemId) {
        return addItem(newActionBarItem(NormalActionBarItem.class), type, itemId);
    }

    public ActionBarItem addItem(ActionBarItem item, int itemId) {
        return addItem(item, null, itemId);
    }

    private ActionBarItem addItem(ActionBarItem item, ActionBarItem.Type type, int itemId) {
        final int position = items.size();
        items.add(item);
        addView(item.createItemView(itemId, type));
        item.getItemView().setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionBarItemClicked(position);
                }
            }
        });
        return item;
    }

    public ActionBarItem getItem(int position) {
        return items.get(position);
    }

    public int getItemCount() {
        return items.size();
    }
}
