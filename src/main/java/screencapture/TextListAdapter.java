/*
 * Supplies carousel views from a list of strings by inflating a new view from the layout on every
 * getView call and setting the string on its tv_content text view. The one-argument constructor
 * uses the carousel item layout.
 */
package screencapture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.to.tosdk.R;

import java.util.List;

public class TextListAdapter implements ViewSource {

    private int layoutRes;
    private List<String> items;

    public TextListAdapter(List<String> items) {
        this(items, R.layout.to_item_carousel_view);
    }

    public TextListAdapter(List<String> items, int layoutRes) {
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, Context context, ViewGroup parent) {
        // Inflated with a null root, so the parent argument is unused and no parent layout params
        // are applied; views are never reused.
        View v = LayoutInflater.from(context).inflate(layoutRes, null);
        ItemHolder holder = new ItemHolder(v);
        String item = items.get(position);
        holder.textView.setText(item);

        return v;
    }

    class ItemHolder {
        TextView textView;

        ItemHolder(View v) {
            textView = (TextView) v.findViewById(R.id.tv_content);
        }
    }
}
