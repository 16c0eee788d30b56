/*
 * Stand-in for GreenDroid's ActionBarItem (the library is not served by any registry).
 * An item of the stand-in ActionBar: a button showing its drawable and a word.
 */
package greendroid.widget;

import android.content.Context;
import android.widget.Button;

public abstract class ActionBarItem {

    public enum Type {
        Search("Buscar"), Share("Compartir");

        final String label;

        Type(String label) {
            this.label = label;
        }
    }

    private int itemId;
    private int drawableId;
    private CharSequence label;
    private Button itemView;
    Context context;

    public int getItemId() {
        return itemId;
    }

    public ActionBarItem setDrawable(int drawableId) {
        this.drawableId = drawableId;
        return this;
    }

    public ActionBarItem setContentDescription(int stringId) {
        label = context.getString(stringId);
        return this;
    }

    public Button getItemView() {
        return itemView;
    }

    Button createItemView(int itemId, Type type) {
        this.itemId = itemId;
        itemView = new Button(context);
        itemView.setText(type != null ? type.label : label);
        itemView.setContentDescription(itemView.getText());
        if (drawableId != 0) {
            itemView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        }
        return itemView;
    }
}
