/*
 * One page of an intro slideshow. newInstance stores four resource ids in the fragment's
 * arguments: title text, description text, image and placeholder. onCreateView reads them back to
 * fill the slide1 layout's two text views and to load the image through Glide into the image view.
 */
package com.allavo.yearbook.ui.fragments.intro;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.allavo.yearbook.R;

public class Slide extends Fragment {

    private Bundle bundle = null;
    private TextView mTitle;
    private TextView mDescription;
    private ImageView mImage;

    /**
     * The ids go into the arguments bundle rather than fields because the system restores only the
     * arguments when it recreates the fragment, so the slide keeps the same content.
     */
    public static Slide newInstance(int title,int description,int image,int placeholder){

        Bundle bundle = new Bundle();
        bundle.putInt("title",title);
        bundle.putInt("description",description);
        bundle.putInt("image",image);
        bundle.putInt("placeholder",placeholder);
        Slide fragment = new Slide();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are read here, so newInstance must have been used; a Slide built with the bare
        // constructor has no bundle and fails on the first getInt.
        bundle = getArguments();
        View view = inflater.inflate(R.layout.slide1,container,false);
        mTitle = (TextView) view.findViewById(R.id.title);
        mDescription = (TextView) view.findViewById(R.id.description);
        mImage = (ImageView)view.findViewById(R.id.intro_imageview);

        // Each argument is a string resource id resolved through the activity; an id that is not
        // in the app's resources makes getString throw.
        mTitle.setText(getActivity().getString(bundle.getInt("title")));
        mDescription.setText(getActivity().getString(bundle.getInt("description")));

        // The image is decoded as a bitmap with no transformation applied, and RESULT caches that
        // decoded result on disk so later views of the slide skip decoding.
        Glide.with(getContext()).load(bundle.getInt("image")).asBitmap().placeholder(bundle.getInt("placeholder")).dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
        .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                // A SimpleTarget has no view of its own, so the placeholder Glide hands over at
                // load start is set on the image view by hand.
                mImage.setImageDrawable(placeholder);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                // A null bitmap is ignored, leaving the placeholder showing.
                if (resource != null) {
                    mImage.setImageBitmap(resource);
                }
            }
        });
        return view;
    }
}
