/*
 * Binds a fixed list of GDPermissionInfo into recycled list rows, one row per entry, with a
 * ViewHolder cached in each row's tag.
 */
package com.gd.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.sdk.dto.GDPermissionInfo;
import com.gd.sdk.util.ResLoader;
import com.gd.sdk.util.ViewFinder;

import java.util.List;

/**
 * Rows of GDPermissionTips, one per permission group, from the layout gd_permission_tips_item.
 */
public class GDPermissionAdapter extends BaseAdapter {

    private Activity activity;
    private List<GDPermissionInfo> list;

    public GDPermissionAdapter(Activity activity, List<GDPermissionInfo> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder filled by ViewFinder.init only once; recycled rows
        // reuse the holder from their tag and skip inflation and lookup.
        if (convertView == null) {
            convertView = View.inflate(activity, ResLoader.getLayout(activity, "gd_permission_tips_item"), null);
            holder = new ViewHolder();
            ViewFinder.init(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind, so a recycled row never keeps the previous entry's icon
        // or text.
        GDPermissionInfo info = list.get(position);
        holder.gd_permission_icon.setImageDrawable(info.getIcon());
        holder.gd_permission_item_title.setText(info.getTitle());
        holder.gd_permission_item_description.setText(info.getDescription());
        return convertView;
    }

    static class ViewHolder {
        ImageView gd_permission_icon;
        TextView gd_permission_item_title;
        TextView gd_permission_item_description;
    }
}
