/*
 * Builds a permission explanation dialog with a ListView of permission entries, a title and
 * message assembled from string resources and a game name, and a next button. setText fills the
 * adapter list from permission names and sizes the list to fit the entries. setOnClickListener
 * stores the callback that the next button calls before it closes the dialog. Both setters return
 * this so calls can be chained.
 */
package com.gd.sdk.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.sdk.adapter.GDPermissionAdapter;
import com.gd.sdk.dto.GDPermissionInfo;
import com.gd.sdk.permission.GDPermissionsGroup;
import com.gd.sdk.util.ResLoader;
import com.gd.sdk.view.GDFixHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限提示
 */
public class GDPermissionTips extends GDBaseDialog {

    private onClickListener clickListener;
    private ListView gd_listview;
    private TextView gd_permission_title;
    private Button gd_permission_next;
    private GDPermissionAdapter mGDPermissionAdapter;
    /**
     * Shared with the adapter, so setText edits it in place and then notifies the adapter.
     */
    private List<GDPermissionInfo> listPermission;
    private TextView gd_permission_msg;

    public GDPermissionTips(Activity activity) {
        super(activity);
    }


    @Override
    public void onCreate() {
        // A transparent selector hides the press highlight on the rows.
        gd_listview.setSelector(new ColorDrawable(0));
        listPermission = new ArrayList<>();
        mGDPermissionAdapter = new GDPermissionAdapter(activity, listPermission);
        gd_listview.setAdapter(mGDPermissionAdapter);
        gd_permission_title.setText(ResLoader.getString(activity, "gd_permission_tpis_title") + ResLoader.getString(activity, "game_name"));
        gd_permission_msg.setText(ResLoader.getString(activity, "gd_permission_tpis_msg1") + ResLoader.getString(activity, "game_name") + ResLoader.getString(activity, "gd_permission_tpis_msg2"));
        gd_permission_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and the dialog closes whether or not one is set.
                if (clickListener != null) {
                    clickListener.onNext();
                }
                cancel();
            }
        });
    }

    public GDPermissionTips setText(List<String> text) {
        listPermission.clear();
        for (String s : text) {
            // Names with no group (-1) are dropped, and the group number picks the icon, title and
            // description resources by suffix.
            int group = GDPermissionsGroup.getCheckType(s);
            if (group == -1) continue;
            GDPermissionInfo gdPermissionInfo = new GDPermissionInfo();
            gdPermissionInfo.setIcon(ResLoader.getDrawable(activity, "gd_permission_icon" + group));
            gdPermissionInfo.setTitle(ResLoader.getString(activity, "gd_permission_text" + group));
            gdPermissionInfo.setDescription(ResLoader.getString(activity, "gd_permission_description_text" + group));
            listPermission.add(gdPermissionInfo);
        }
        int defaultWidth = 0;
        int width = (int) GDFixHelper.getFixWidth(activity, 200);
        int margin = (int) GDFixHelper.getFixWidth(activity, 25);
        int height = (int) GDFixHelper.getFixHeight(activity, 320);
        defaultWidth = width;
        // The width fits n entries with one margin between each pair. If w is 200 and m is 25,
        // three entries give (225)*2+200 = 650; one or zero entries keep w.
        if (listPermission.size() > 1) {
            defaultWidth = (width + margin) * (listPermission.size() - 1) + width;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(defaultWidth, height);
        gd_listview.setLayoutParams(params);
        // Called after the size change so the adapter redraws from the refilled list.
        mGDPermissionAdapter.notifyDataSetChanged();
        return this;
    }


    public GDPermissionTips setOnClickListener(onClickListener listener) {
        this.clickListener = listener;
        return this;
    }


    @Override
    public View onCreateView() {
        return View.inflate(activity, ResLoader.getLayout(activity, "gd_permission_tips"), null);
    }


    public interface onClickListener {
        public void onNext();
    }


}
