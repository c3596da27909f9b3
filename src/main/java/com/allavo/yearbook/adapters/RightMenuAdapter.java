/*
 * Feeds a ListView of drawer rows built from DrawerModel items, reusing row views through a Holder
 * stored as the view tag. Each row shows a title with an icon, or, when the model's counter is
 * zero, a logo that opens the drawer_menu_link URL. The row at position 6 also shows a red round
 * badge with the number of unread notifications, read from the database each time that row is
 * bound.
 */
package com.allavo.yearbook.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.allavo.yearbook.Models.DrawerModel;
import com.allavo.yearbook.Models.NotificationModel;
import com.allavo.yearbook.R;

import java.util.ArrayList;
import java.util.List;

public class RightMenuAdapter extends BaseAdapter {

    /**
     * Kept by reference; the row count and row content follow this list.
     */
    private final ArrayList<DrawerModel> modelsArrayList;
    private LayoutInflater inflater = null;
    private final Context context;

    public RightMenuAdapter(final Activity context, ArrayList<DrawerModel> modelsArrayList) {


        this.modelsArrayList = modelsArrayList;
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return modelsArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return modelsArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row's position doubles as its id.
        return i;
    }

    /**
     * Caches a row's views so that recycled rows skip the findViewById lookups.
     */
    static class Holder {
        ImageView Badge;
        TextView title;
        ImageView icon;
        RelativeLayout logo;

    }

    /**
     * Counts NotificationModel rows whose Is_See column is "0". The query returns its list
     * directly, so it runs on the calling thread for every bind of position 6.
     */
    public int getBadgeCount(Context context){
        List<NotificationModel> noReadNotificationModels = NotificationModel.findWithQuery(NotificationModel.class, "Select * from Notification_Model where Is_See = ?" ,"0");
        return noReadNotificationModels.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView;

        Holder holder;

        // A null view means there is no recycled row, so a new one is inflated and its views are
        // looked up once into the holder. The logo's click listener is attached only here, so
        // recycled rows keep it.
        if (view == null) {
            holder = new Holder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.drawer_item, parent, false);
            rowView.setTag(holder);



            holder.Badge = (ImageView) rowView.findViewById(R.id.message_badge);

            holder.logo = (RelativeLayout) rowView.findViewById(R.id.logo);
            holder.title = (TextView) rowView.findViewById(R.id.item_title);

            holder.icon = (ImageView) rowView.findViewById(R.id.item_icon);
            holder.logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the URL from the drawer_menu_link string resource with ACTION_VIEW,
                    // started from the Activity passed to the constructor.
                    String url = context.getString(R.string.drawer_menu_link);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);

                }
            });




        } else {
            rowView = view;
            holder = (Holder) rowView.getTag();
        }


        // Only position 6 shows a badge. Every other row hides it explicitly because a recycled
        // view may still be showing one. A count of 0 still shows a badge reading 0.
        if(position == 6){
            holder.Badge.setVisibility(View.VISIBLE);
            int count = getBadgeCount(context);
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(""+count,Color.RED);
            holder.Badge.setImageDrawable(drawable);
        }else{
            holder.Badge.setVisibility(View.GONE);
        }


        // Counter zero: show logo and hide text
        if(Integer.parseInt(modelsArrayList.get(position).getCounter()) == 0) {

            holder.title.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            holder.logo.setVisibility(View.VISIBLE);
        }else{

            holder.title.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.logo.setVisibility(View.GONE);
            holder.title.setText(modelsArrayList.get(position).getTitle());
            holder.icon.setImageResource(modelsArrayList.get(position).getIcon());
        }


        return rowView;
    }


}
