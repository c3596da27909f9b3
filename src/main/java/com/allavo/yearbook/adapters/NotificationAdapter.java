/*
 * Renders NotificationModel items as RecyclerView rows from notifications_list_row, each either a
 * date separator or a message bubble with logo and time. onBindViewHolder splits the model's
 * date-time string and shows only the date part for date rows. For message rows it shows hours and
 * minutes and colours the bubble text. When the message has a link, it turns the link text into a
 * clickable span that opens the model's URL.
 */
package com.allavo.yearbook.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavo.yearbook.Models.NotificationModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.github.library.bubbleview.BubbleTextVew;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private List<NotificationModel> notificationModelList;



    public NotificationAdapter(List<NotificationModel> notificationModelList) {
        this.notificationModelList = notificationModelList;
    }

    /**
     * Replaces the list by reference and rebinds every row.
     */
    public void setData(final List<NotificationModel> notificationModelList){
        this.notificationModelList = new ArrayList<>();
        this.notificationModelList = notificationModelList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notifications_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final NotificationModel notificationModel = notificationModelList.get(position);



        // getDateTime must hold a date part and a time part separated by a space, and the time
        // must contain at least one colon. Otherwise the indexing below throws
        // ArrayIndexOutOfBoundsException, and this split runs for date rows too.
        final String dateTime[] = notificationModel.getDateTime().split(" ");
        final String time[] = dateTime[1].split(":");

        if(!notificationModel.isDate()) {
            holder.logo.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.GONE);
            holder.messageB.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.VISIBLE);

            // getMessageColor must be a colour string Color.parseColor accepts.
            holder.messageB.setTextColor(Color.parseColor(notificationModel.getMessageColor()));



            // Only hours and minutes are kept, so "10:30:15" is shown as 10:30 after formatNumber
            // converts its digits.
            holder.time.setText(AndroidUtilities.formatNumber(time[0]+":"+time[1],Consts.PERSIAN_DIGITS));
            if (notificationModel.isLink()) {
                holder.messageB.setText(notificationModel.getMessage());

                // The message is set first so LinkBuilder can find getLinkText inside messageB's
                // text and style it underlined, bold, in the link colour and with a translucent
                // highlight.
                Link link = new Link(notificationModel.getLinkText());
                link.setTextColor(Color.parseColor(notificationModel.getLinkColor()))
                        .setHighlightAlpha(.4f)
                        .setUnderlined(true)
                        .setBold(true);
                link.setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        // The click opens getLink with an ACTION_VIEW intent, started from the
                        // logo view's context because the adapter holds no Context of its own.
                        String url = notificationModel.getLink();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        holder.logo.getContext().startActivity(i);

                    }
                });

                LinkBuilder.on(holder.messageB)
                        .addLink(link)
                        .build();

            } else {

                holder.messageB.setText(notificationModel.getMessage());

            }
        } else {
            // Date rows hide logo, bubble and time and show only the date part, with its digits
            // converted.
            holder.logo.setVisibility(View.GONE);
            holder.messageB.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(AndroidUtilities.formatNumber(dateTime[0],Consts.PERSIAN_DIGITS));
        }
    }

    @Override
    public int getItemCount() {
        return notificationModelList.size();
    }

    /**
     * Holds the four views found once per inflated row; which of them are visible is decided on
     * every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView logo;
        public BubbleTextVew messageB;
        public TextView date,time;

        public MyViewHolder(View view) {
            super(view);

            messageB = (BubbleTextVew) view.findViewById(R.id.messageB);
            date = (TextView) view.findViewById(R.id.date);
            time = (TextView) view.findViewById(R.id.time);
            logo = (CircleImageView) view.findViewById(R.id.profile_image);
        }
    }


}
