/*
 * Shows up to MAX_SCREENSHOTS screenshot paths, plus a trailing add cell while the list is below
 * that limit. The path list is shared state: cells read it by position, and add and delete change
 * it and send targeted notifications so the first-cell margin and the add cell stay correct. Taps
 * pass a click throttle before reaching a ScreenshotListener. The add cell calls onAddClick, and
 * delete removes the path and then reports it.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.cleaner.R;
import com.lib.common.final_.ImageLoader;
import com.lib.common.utils.ClickThrottle;
import com.lib.common.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.ScreenshotHolder> {

    private Context context;
    /**
     * A non-null list passed in is kept by reference and edited directly, so the caller sees adds
     * and removes. A null list becomes a new empty list.
     */
    private List<String> screenshots;
    private ScreenshotListener listener;
    public static final int MAX_SCREENSHOTS = 3;


    public ScreenshotAdapter(Context context, List<String> screenshots) {
        this.context = context;
        this.screenshots = screenshots == null ? new ArrayList<String>() : screenshots;
    }

    @Override
    public int getItemCount() {
        // Adds one extra cell for the add button while below the limit: 2 paths give 3 cells, and
        // 3 paths also give 3.
        return screenshots.size() < MAX_SCREENSHOTS?screenshots.size()+1:screenshots.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ScreenshotHolder holder, int position) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams();
        // Only the first cell has no left margin and the others get 4dp, so a cell that moves to
        // or from position 0 must be rebound.
        layoutParams.leftMargin = position==0? 0 : DisplayUtils.dpToPx(4.0F);
        holder.itemView.setLayoutParams(layoutParams);
        holder.bind(position);
    }

    @NonNull
    @Override
    public ScreenshotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_screenshot, parent, false);
        return new ScreenshotHolder(view);
    }


    /**
     * Counts paths only, without the add cell.
     */
    public int getScreenshotCount(){
        return screenshots.size();
    }


    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    public void addScreenshot(String path){
        screenshots.add(path);
        if (screenshots.size()==MAX_SCREENSHOTS){
            // The new screenshot takes the place of the add cell, so the cell count stays the same.
            notifyItemChanged(screenshots.size()-1);
            return;
        }
        // Below the limit, the new path is inserted just before the add cell, at index size-1.
        notifyItemInserted(screenshots.size()-1);
        // Going from 0 paths to 1 moves the add cell from position 0 to 1, and rebinding it gives
        // it the 4dp margin it now needs.
        if (screenshots.size()==1){
            notifyItemChanged(screenshots.size());
        }
    }


    /** Drops a screenshot whose upload failed; nothing happens for one no longer listed. */
    public void removeScreenshot(String path) {
        // A full redraw rebuilds the add cell and all margins whatever position the path held.
        // List.remove drops only the first equal path.
        if (screenshots.remove(path)) {
            notifyDataSetChanged();
        }
    }

    class ScreenshotHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_screenshot)
        ImageView ivScreenshot;
        @BindView(R.id.iv_add)
        ImageView ivAdd;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public ScreenshotHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            // The position just past the last path is the add cell, which is bound with a null
            // path.
            String uri = position==screenshots.size()?null:screenshots.get(position);
            // Listeners are set on every bind, and the holder itself dispatches clicks by view id.
            ivAdd.setOnClickListener(this);
            ivDelete.setOnClickListener(this);

            if (TextUtils.isEmpty(uri)) {
                ivScreenshot.setVisibility(View.INVISIBLE);
                ivAdd.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.INVISIBLE);
            } else {
                ImageLoader.getInstance().loadIntoView(context, uri, null, ivScreenshot);
                ivScreenshot.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.INVISIBLE);
                ivDelete.setVisibility(View.VISIBLE);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Clicks rejected by the throttle are dropped, and every exit path still reports the
            // click to the analytics helper.
            if(!ClickThrottle.getInstance().tryPass()){
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            switch (view.getId()) {
                case R.id.iv_add:
                    listener.onAddClick();
                    break;
                case R.id.iv_delete:
                    int position = getAdapterPosition();
                    // A position at or past the path count is the add cell, which has nothing to
                    // remove.
                    if(position>=screenshots.size()){
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    String path = screenshots.remove(position);
                    notifyItemRemoved(position);
                    // Dropping below the limit brings back the trailing add cell.
                    if (screenshots.size()==MAX_SCREENSHOTS-1){
                        // For example, deleting from 3 paths leaves 2, and the add cell reappears
                        // at index 2.
                        notifyItemInserted(screenshots.size());
                    }
                    // When the last path goes, the add cell is now at position 0 and is rebound to
                    // drop its left margin.
                    if (screenshots.isEmpty()){
                        notifyItemChanged(0);
                    }
                    // The listener hears of the deletion only after the list and the notifications
                    // are updated.
                    listener.onDeleteClick(path);
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        }
    }


    /**
     * Callbacks for a tap on the add cell and for a delete, the latter carrying the removed path.
     */
    public interface ScreenshotListener {
        void onAddClick();

        void onDeleteClick(String path);
    }
}
