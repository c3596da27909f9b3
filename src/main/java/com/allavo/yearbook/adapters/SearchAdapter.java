/*
 * Binds SearchModel results to RecyclerView rows from search_listrow. Each row shows the result's
 * full text and its date-time, with digits converted through formatNumber and
 * Consts.PERSIAN_DIGITS.
 */
package com.allavo.yearbook.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavo.yearbook.Models.SearchModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {

    /**
     * Held by reference, so the rows always read from the caller's list.
     */
    private List<SearchModel> SearchList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView  text,date_time;
        public MyViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.text);
            date_time = (TextView) view.findViewById(R.id.date_time);
        }
    }


    public SearchAdapter(List<SearchModel> SearchList) {
        this.SearchList = SearchList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_listrow, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position ranges from zero up to getItemCount, the list size, so each row reads exactly
        // one result.
        SearchModel searchModel = SearchList.get(position);
        holder.text.setText(searchModel.getFullText());
        holder.date_time.setText(AndroidUtilities.formatNumber(searchModel.getDateTime(),Consts.PERSIAN_DIGITS));

    }

    @Override
    public int getItemCount() {
        return SearchList.size();
    }


}
