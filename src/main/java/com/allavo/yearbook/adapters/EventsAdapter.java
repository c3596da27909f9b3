/*
 * Binds a list of EventModel items to RecyclerView rows inflated from event_list_row. Each row is
 * either a month header or an event entry. onBindViewHolder picks the kind from the model's Type
 * and switches which of the three TextViews is visible, so one layout serves both kinds.
 */
package com.allavo.yearbook.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavo.yearbook.Models.EventModel;
import com.allavo.yearbook.R;

import java.util.List;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.MyViewHolder> {

    /**
     * Twelve month labels indexed by Month-1, so a header with Month 1 shows the first entry.
     */
    static final String[] months = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    /**
     * Header background colours, one per month and indexed the same way as months. Month must be 1
     * to 12, or both lookups throw ArrayIndexOutOfBoundsException.
     */
    static final String[] colors = { "#00C853", "#64DD17", "#AEEA00", "#FFD600", "#FFAB00", "#FF6D00",
            "#00BFA5", "#00B8D4", "#0091EA", "#2962FF", "#304FFE", "#6200EA"};
    /**
     * Held by reference and not copied, so the caller's list and the adapter's rows share the same
     * items.
     */
    private List<EventModel> EventList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView  text,date_time,month_name;
        public MyViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.text);
            date_time = (TextView) view.findViewById(R.id.date_time);
            month_name = (TextView) view.findViewById(R.id.month_name);
        }
    }


    public EventsAdapter(List<EventModel> EventList) {
        this.EventList = EventList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        EventModel eventModel = EventList.get(position);


        // Both branches set the visibility of all three views because holders are recycled. A
        // holder last bound as an event row would otherwise keep its event text visible under a
        // header, and the reverse.
        if(eventModel.Type == 2){ // month header row
            holder.month_name.setVisibility(View.VISIBLE);
            holder.month_name.setBackgroundColor(Color.parseColor(colors[eventModel.Month-1]));
            holder.text.setVisibility(View.GONE);
            holder.date_time.setVisibility(View.GONE);
            holder.month_name.setText(months[eventModel.Month-1]);

        }else{
            holder.month_name.setVisibility(View.GONE);
            holder.text.setVisibility(View.VISIBLE);
            holder.date_time.setVisibility(View.VISIBLE);
            holder.text.setText(eventModel.EventText);
            holder.date_time.setText(eventModel.DateTime);

        }




    }

    @Override
    public int getItemCount() {
        return EventList.size();
    }


}
