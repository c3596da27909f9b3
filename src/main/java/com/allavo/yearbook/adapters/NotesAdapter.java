/*
 * Shows NoteDto items in RecyclerView rows inflated from notes_list_row, each with message text, a
 * time and an icon. onBindViewHolder cleans up the message and appends markers for attachments and
 * location. It then picks the icon and colours from the note's empty flag, checked state, type and
 * own colour. setList and setData each install a new list and rebind every row.
 */
package com.allavo.yearbook.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.R;
import com.allavo.yearbook.customs.UnderlinedTextView;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;

import java.util.ArrayList;
import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {

    private List<NoteDto> mNoteDtoList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public UnderlinedTextView note;
        public ImageView note_icon;
        public TextView time;
        public MyViewHolder(View view) {
            super(view);
            note = (UnderlinedTextView) view.findViewById(R.id.noteTxt);
            note_icon = (ImageView) view.findViewById(R.id.note_icon);
            time = (TextView) view.findViewById(R.id.time);
        }
    }

    /**
     * The passed list becomes the adapter's list by reference, and notifyDataSetChanged rebinds
     * all rows.
     */
    public void setList(List<NoteDto> mNoteDtoList){
        this.mNoteDtoList = new ArrayList<>();
        this.mNoteDtoList = mNoteDtoList;
        notifyDataSetChanged();
    }
    /**
     * Does exactly what setList does.
     */
    public void setData(List<NoteDto> mNoteDtoList){
        this.mNoteDtoList = new ArrayList<>();
        this.mNoteDtoList = mNoteDtoList;
        notifyDataSetChanged();
    }

    public NotesAdapter(List<NoteDto> mNoteDtoList) {
        this.mNoteDtoList = mNoteDtoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notes_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NoteDto noteDto = mNoteDtoList.get(position);
        // The time string goes through formatNumber with Consts.PERSIAN_DIGITS before it is shown.
        holder.time.setText(AndroidUtilities.formatNumber(noteDto.getTime(), Consts.PERSIAN_DIGITS));

        // Multiline mode lets ^ match at the start of each line, so whitespace-only lines and
        // their line breaks are dropped: "a\n \nb" becomes "a\nb".
        String msg = noteDto.getMessage().replaceAll("(?m)^[ \t]*\r?\n", "");
        // A marker character is appended when the attachments JSON is non-empty, and another when
        // the location is non-empty. A note with both gets the attachment marker first.
        if(noteDto.getAttachmentsJson() != null && !noteDto.getAttachmentsJson().isEmpty())
            msg += " \uD83D\uDCCE";
        if(noteDto.getLocation() != null && !noteDto.getLocation().isEmpty())
            msg += "\uD83D\uDEA9";

        holder.note.setText(msg);

        // Empty notes keep their row but hide time and icon and draw the text with alpha 00 in
        // #AARRGGBB form, which is fully transparent, so the row still takes up its space.
        if(noteDto.isEmpty()){
            holder.time.setVisibility(View.GONE);
            holder.note_icon.setVisibility(View.GONE);
            holder.note.setTextColor(Color.parseColor("#00000000"));
        }else{
            holder.note_icon.setImageResource(R.drawable.ic_inclined_pencil_1);

            holder.time.setVisibility(View.VISIBLE);
            holder.note_icon.setVisibility(View.VISIBLE);
            holder.note.setTextColor(Color.parseColor("#000000"));
            holder.time.setTextColor(Color.parseColor("#000000"));
            // Checked notes get the check icon and the rest get the pencil. A type 1 note then
            // overrides both with the star and a fixed blue text colour.
            if(noteDto.getChecked() == 1)
                holder.note_icon.setImageResource(R.drawable.ic_mcheck);
            else
                holder.note_icon.setImageResource(R.drawable.ic_inclined_pencil_1);



            if(noteDto.getNoteType() == 1){
                holder.note_icon.setImageResource(R.drawable.ic_star);
                holder.note.setTextColor(Color.parseColor("#009fff"));
            }else{
                // getColor must be a string Color.parseColor accepts, such as "#RRGGBB", or
                // parseColor throws IllegalArgumentException.
                if (noteDto.getColor() != null) {
                    holder.note.setTextColor(Color.parseColor(noteDto.getColor()));
                    holder.time.setTextColor(Color.parseColor(noteDto.getColor()));
                } else {
                    holder.note.setTextColor(Color.parseColor("#000000"));
                    holder.time.setTextColor(Color.parseColor("#000000"));
                }
            }



        }


    }

    @Override
    public int getItemCount() {
        return mNoteDtoList.size();
    }


}
