/*
 * Supplies ViewPager pages built from OnBoardingItem entries. instantiateItem inflates a page,
 * fills its image, title and description, adds it to the container and returns the view itself as
 * the page key. isViewFromObject and destroyItem both rely on that key being the view.
 */
package app.core.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.core.base.models.OnBoardingItem;

import in.co.gurupay.R;

import java.util.List;

/**
 * Pages of the intro screen. Each page shows the item's picture, title and description.
 */
public class OnBoardingPagerAdapter extends PagerAdapter {
    public Context context;
    public List<OnBoardingItem> items;

    public OnBoardingPagerAdapter(Context context, List<OnBoardingItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false so the page can be added explicitly below; passing the container
        // still gives the page its layout params.
        View page = LayoutInflater.from(context).inflate(R.layout.layout_on_boarding_page, container, false);
        ImageView image = page.findViewById(R.id.iv_intro_img);
        TextView title = page.findViewById(R.id.tv_intro_title);
        TextView description = page.findViewById(R.id.tv_intro_description);
        OnBoardingItem item = items.get(position);
        title.setText(item.title);
        description.setText(item.description);
        image.setImageResource(item.screenImage);
        // The pager needs instantiateItem to attach the view itself; without addView the page
        // stays blank.
        container.addView(page);
        return page;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity comparison is enough because the key returned for each page is its own view.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because the key is the view that instantiateItem added.
        container.removeView((View) object);
    }
}
