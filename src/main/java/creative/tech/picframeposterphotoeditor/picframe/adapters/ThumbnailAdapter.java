/*
 * Builds the thumbnail strip's rows from a list of drawable ids and highlights one selected
 * position. The activity sets that position and calls notifyDataSetChanged. getView then redraws
 * each visible row, choosing its overlay and border by whether the row's position matches.
 */
package creative.tech.picframeposterphotoeditor.picframe.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import creative.tech.picframeposterphotoeditor.R;

import java.util.ArrayList;

public class ThumbnailAdapter extends BaseAdapter
{
    private static LayoutInflater inflater = null;
    ArrayList<Integer> items = new ArrayList<>();
    /**
     * Defaults to 0, so a new adapter highlights the first thumbnail.
     */
    private int selectedPosition;
    private Activity activity;
    int screenWidth;

    /**
     * Keeps the caller's list itself, so the activity's thumbnails field and this adapter share
     * one list.
     */
    public ThumbnailAdapter(Activity context , ArrayList<Integer> itemsList) {
        activity = context;
        items = itemsList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the drawable id.
        return  position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder ;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Rows are recycled. A row is inflated only when none is offered, and its child views are
        // cached in the tag so reuse skips the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_scene_selection,parent,false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_frame);
            holder.overlay = (FrameLayout) convertView.findViewById(R.id.overlay);
            holder.border = (FrameLayout) convertView.findViewById(R.id.ll_border);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the overlay and the border, because a recycled row still carries the
        // state of the row it last showed.
        if (position == selectedPosition) {
            holder.overlay.setVisibility(View.VISIBLE);
            holder.border.setBackgroundResource(0);
        } else {
            holder.overlay.setVisibility(View.GONE);
            holder.border.setBackgroundResource(R.drawable.xml_edittext_back);
        }
        holder.image.setImageResource(items.get(position));
        System.gc();
        return convertView;
    }
    static class ViewHolder {
        ImageView image;
        FrameLayout overlay;
        FrameLayout  border;
    }
}
