/*
 * Lists ReminderModel titles in rows from reminder_row, each with a remove button. A click removes
 * that item from the adapter's list and calls the optional onDelete listener. It then rebinds all
 * rows. The list is shared by reference, so the caller's list object changes as well.
 */
package com.allavo.yearbook.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavo.yearbook.Models.ReminderModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;

import java.util.List;

public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.MyViewHolder> {

    /**
     * Callback fired after a reminder is removed. It carries no argument saying which item was
     * removed.
     */
    public interface onDelete{
        void onDeleteReminder();
    }

    /**
     * Stays null until setOnDeleteReminder is called, and removal then happens without notifying
     * anyone.
     */
    private onDelete onDeleteReminder = null;
    public void setOnDeleteReminder(onDelete onDeleteReminder) { this.onDeleteReminder = onDeleteReminder; }

    private List<ReminderModel> reminderModelList;



    public ReminderAdapter(List<ReminderModel> reminderModelList) {
        this.reminderModelList = reminderModelList;
    }
    public ReminderAdapter(List<ReminderModel> reminderModelList, Activity activity) {
        this.reminderModelList = reminderModelList;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reminder_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ReminderModel reminderModel = reminderModelList.get(position);


        // The title's digits are converted through formatNumber with Consts.PERSIAN_DIGITS.
        holder.type.setText(AndroidUtilities.formatNumber(reminderModel.Title, Consts.PERSIAN_DIGITS));


        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the item at the position captured when this row was bound.
                // notifyDataSetChanged then rebinds every row, so each remaining button gets a
                // listener with its new position.
                reminderModelList.remove(position);
                if(onDeleteReminder != null)
                    onDeleteReminder.onDeleteReminder();
                notifyDataSetChanged();

            }
        });



    }

    @Override
    public int getItemCount() {
        return reminderModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView remove;
        public TextView type;

        public MyViewHolder(View view) {
            super(view);

            remove = (ImageView) view.findViewById(R.id.remove);
            type = (TextView) view.findViewById(R.id.type);
        }
    }


}
