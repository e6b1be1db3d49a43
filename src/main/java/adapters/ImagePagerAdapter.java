/*
 * Pages through image files in a ViewPager, one ImageView per ImageItem path. Pages are built on
 * demand and removed in destroyItem. Each page view is also its own key object, which
 * isViewFromObject compares by identity.
 */
package adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import models.ImageItem;

public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private ArrayList<ImageItem> images = new ArrayList<>();

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list reference itself, so getCount and later pages read that same list.
     */
    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Decodes the whole file at native size on the main thread, and an unreadable path leaves
        // the page blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(images.get(position).getPath()));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
