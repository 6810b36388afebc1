/*
 * Shows screenshot thumbnails in a RecyclerView, up to MAX_ITEMS, followed by an add slot while
 * fewer than MAX_ITEMS are listed. Every row uses one layout holding a screenshot, an add and a
 * delete image view. bind shows either the image with its delete button or only the add button.
 * Images enter through addItem and leave through removeItem or the delete button. Add clicks and
 * deletions are reported to the ActionListener. The adapter keeps and edits the list it was given.
 */
package screencapture;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenCaptureAdapter extends RecyclerView.Adapter {
    /**
     * Once this many images are listed, the add slot is no longer shown.
     */
    public static final int MAX_ITEMS = 3;
    private List<String> items;
    private Context context;
    private ActionListener listener;

    public ScreenCaptureAdapter(Context context, List<String> items) {
        this.context = context;
        // A null list becomes an empty one, which gives a single row, the add slot.
        this.items = items == null ? new ArrayList<String>() : items;
    }

    @Override
    public int getItemCount() {
        // For example, 2 images give 3 rows with the add slot last, while 3 images give 3 rows and
        // no add slot.
        return items.size() < MAX_ITEMS ? items.size() + 1 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScreenHolder screenHolder = (ScreenHolder) holder;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) screenHolder.itemView.getLayoutParams();
        // The first row sits flush left, and every later row is offset 4 dp from the one before.
        layoutParams.leftMargin = position == 0 ? 0 : ScreenUtils.dpToPx(4.0F);
        screenHolder.itemView.setLayoutParams(layoutParams);

        screenHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.to_recycler_item_screen_capture, parent, false);
        return new ScreenHolder(view);
    }

    public int getImageCount() {
        return items.size();
    }

    public void setOnItemActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public void addItem(String item) {
        items.add(item);
        if (items.size() == MAX_ITEMS) {
            // The add slot row becomes the last image row; the row count stays the same.
            notifyItemChanged(items.size() - 1);
            return;
        }
        // Below the maximum, the image goes in just before the add slot; going from 1 to 2 images
        // inserts row 1, and the add slot moves to row 2.
        notifyItemInserted(items.size() - 1);
        // With the first image, the add slot moves from row 0 to row 1, so that row is rebound as
        // well.
        if (items.size() == 1) {
            notifyItemChanged(items.size());
        }
    }

    /** Drops an image whose upload failed; nothing happens for one no longer listed. */
    public void removeItem(String item) {
        // Removes the first equal path, then rebinds every row, which also brings the add slot
        // back when needed.
        if (items.remove(item)) {
            notifyDataSetChanged();
        }
    }

    class ScreenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView screenshotView;
        ImageView addView;
        ImageView deleteView;

        public ScreenHolder(@NonNull View itemView) {
            super(itemView);

            screenshotView = (ImageView) itemView.findViewById(R.id.iv_screen_capture);
            addView = (ImageView) itemView.findViewById(R.id.iv_add);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }

        public void bind(int position) {
            // The position equal to the list size is the add slot; with 2 images, that is position
            // 2.
            String imagePath = position == items.size() ? null : items.get(position);
            addView.setOnClickListener(this);
            deleteView.setOnClickListener(this);

            // An empty path string is also shown as the add slot.
            if (TextUtils.isEmpty(imagePath)) {
                screenshotView.setVisibility(View.INVISIBLE);
                addView.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.INVISIBLE);
            } else {
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.displayImage(screenshotView, imagePath);
                screenshotView.setVisibility(View.VISIBLE);
                addView.setVisibility(View.INVISIBLE);
                deleteView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Clicks are dropped while debounced or when no listener is set.
            if (DeviceUtils.isDebounced() || null == listener) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            int id = v.getId();
            if (R.id.iv_add == id) {
                listener.onAddClick();
            } else if (R.id.iv_delete == id) {
                int pos = getAdapterPosition();
                // Ignores a delete on a row at or past the end of the list, such as the add slot.
                if (pos >= items.size()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Removes by row; for example, deleting row 1 of 3 leaves 2 images, and a new add
                // slot appears at row 2.
                String itemId = items.remove(pos);
                notifyItemRemoved(pos);
                if (items.size() == MAX_ITEMS - 1) {
                    // The add slot returns at the end once the list drops below the maximum.
                    notifyItemInserted(items.size());
                }

                if (items.isEmpty()) {
                    // Notify add click view.
                    notifyItemChanged(0);
                }
                // The listener gets the removed path after the list and rows are already updated.
                listener.onDeleteClick(itemId);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * onAddClick fires from the add slot, and onDeleteClick receives the path of an image removed
     * by its delete button.
     */
    public interface ActionListener {
        void onAddClick();

        void onDeleteClick(String filepath);
    }
}
