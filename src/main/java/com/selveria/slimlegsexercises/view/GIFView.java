/*
 * Decodes an animated image from the app's assets with ImageDecoder and starts it playing if the
 * result is Animatable; stopGif halts whatever drawable is showing.
 */
package com.selveria.slimlegsexercises.view;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Plays an animated GIF from the assets, named as "asset:<path>".
 */
public class GIFView extends ImageView {

    public GIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResource(String resource) {
        try {
            Drawable gif = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getContext().getAssets(),
                    resource.substring("asset:".length())));
            setImageDrawable(gif);
            if (gif instanceof Animatable) {
                ((Animatable) gif).start();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // After a read or decode failure the view is cleared rather than left showing the
            // previous image.
            setImageDrawable(null);
        }
    }

    public void stopGif() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
    }
}
