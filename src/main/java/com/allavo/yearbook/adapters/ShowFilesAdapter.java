/*
 * Fills a horizontal list of file rows, each showing the entry's name and an icon chosen from its
 * type value, whether its path exists on disk, and its file type. onBindViewHolder picks the icon,
 * asking isImage, isVideo and isMusic in that order, so the first match wins. Each of the three
 * compares the lowercased file type with a format list from Consts. Image files load their own
 * contents as the thumbnail through Glide, while every other kind loads a fixed drawable.
 */
package com.allavo.yearbook.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.allavo.yearbook.Models.Files;
import com.allavo.yearbook.R;
import com.allavo.yearbook.utilities.Consts;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShowFilesAdapter extends RecyclerView.Adapter<ShowFilesAdapter.MyViewHolder> {

    private List<Files> mFiles;
    /**
     * Matches paths ending in a dot and one listed extension, written either all lowercase or all
     * uppercase, so "a/b.jpg" and "a/b.JPG" match but "a/b.Jpg" does not.
     */
    private static final String imagePatterns =
            "(.*/)*.+\\.(png|jpg|gif|bmp|jpeg|PNG|JPG|GIF|BMP)$";
    private Pattern pattern;
    private Matcher matcher;
    private Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView FileName;
        public ImageView Type;

        public MyViewHolder(View view) {
            super(view);
            Type = (ImageView) view.findViewById(R.id.image_file_type);
            FileName = (TextView) view.findViewById(R.id.text_file_name);

        }
    }


    /**
     * The caller's list is kept by reference, so binding and the item count read whatever that
     * list holds at the time.
     */
    public ShowFilesAdapter(List<Files> mFiles, Activity activity) {
        this.mFiles = mFiles;
        this.activity = activity;
        pattern = Pattern.compile(imagePatterns);


    }

    @Override
    public ShowFilesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_horizontal_fileview, parent, false);

        return new ShowFilesAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ShowFilesAdapter.MyViewHolder holder, int position) {
        Files files = mFiles.get(position);
        File file = new File(files.getPath());


        holder.FileName.setText(files.getName());
        holder.FileName.setSelected(true);

        // A recycled row may still have an image load running for its last entry; it is cancelled
        // so it can't replace the icon set below.
        Glide.clear(holder.Type);
        // Type 2 shows the choose-file icon before the existence check, so such an entry never
        // needs a real file behind its path.
        if (files.getType() == 2) {
            holder.Type.setImageResource(R.drawable.ic_choose_file);
            return;
        }
        // A missing file shows the generic file icon, not what the recycled row last showed.
        if(!file.exists()) {
            holder.Type.setImageResource(R.drawable.ic_files);
            return;
        }



        // getFileType must not return null, since each check calls toLowerCase on it.
        if (isImage(files.getFileType())) {
                Glide.with(activity).load(file).placeholder(R.drawable.ic_image)
                        .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.Type);
        } else if (isVideo(files.getFileType())) {
                // A fixed drawable still goes through Glide so it gets the same placeholder and
                // cross-fade as image thumbnails.
                Glide.with(activity).load(R.drawable.ic_videocam).placeholder(R.drawable.ic_image).crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.Type);
        } else if (isMusic(files.getFileType())) {
                Glide.with(activity).load(R.drawable.ic_music).placeholder(R.drawable.ic_image).crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.Type);
        }else {
            Glide.with(activity).load(R.drawable.ic_files).placeholder(R.drawable.ic_image)
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.Type);
        }

    }

    /**
     * The input is lowercased but list entries are not, so an entry with capitals never matches.
     * The loop stops at the first equal entry, and an empty list gives false.
     */
    public boolean isImage(String type) {
        boolean check = false;
        for (String mtype : Consts.IMAGE_FILE_FORMATS) {
            if (type.toLowerCase().equals(mtype)) {
                check = true;
                break;
            }
        }
        return check;

    }

    public boolean isVideo(String type) {
        boolean check = false;
        for (String mType : Consts.VIDEO_FILE_FORMATS) {
            if (type.toLowerCase().equals(mType)) {
                check = true;
                break;
            }
        }
        return check;
    }

    public boolean isMusic(String type) {
        boolean check = false;
        for (String mType : Consts.AUDIO_FILE_FORMATS) {
            if (type.toLowerCase().equals(mType)) {
                check = true;
                break;
            }
        }
        return check;
    }


    @Override
    public int getItemCount() {
        // The count follows the live list size, so the list must not change without the adapter
        // being notified.
        return mFiles.size();
    }

}
