/*
 * Hosts a ViewPager whose pages are the DefaultSliderView objects in a list, and advances the page
 * on a timer. addSlider and removeAllSliders change the list and notify the adapter, which adds
 * each slide view directly as its page. The timer is a self-reposting runnable that is started on
 * attach while cycling is on, cancelled on detach, and turned off for good by stopAutoCycle.
 */
package com.solneren.jiae.view.slider;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager of slides that moves to the next slide every few seconds (wrapping to the first)
 * from creation until stopAutoCycle().
 */
public class SliderLayout extends FrameLayout {

    private static final long CYCLE_DELAY = 4000;

    private final List<DefaultSliderView> sliders = new ArrayList<DefaultSliderView>();
    private final ViewPager viewPager;
    private final SliderAdapter adapter = new SliderAdapter();
    /**
     * Starts true, so the first attach begins cycling; nothing sets it back to true once
     * stopAutoCycle clears it.
     */
    private boolean cycling = true;

    private final Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            if (sliders.size() > 1) {
                // Wraps to the first page: with 3 slides, page 2 moves to (2 + 1) % 3 = 0. With
                // one slide or none, only the repost happens.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % sliders.size());
            }
            postDelayed(this, CYCLE_DELAY);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addSlider(DefaultSliderView slider) {
        sliders.add(slider);
        adapter.notifyDataSetChanged();
    }

    public void removeAllSliders() {
        sliders.clear();
        adapter.notifyDataSetChanged();
    }

    public void stopAutoCycle() {
        cycling = false;
        removeCallbacks(cycleRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            // Removing the runnable first keeps repeated attaches from queuing a second cycle.
            removeCallbacks(cycleRunnable);
            postDelayed(cycleRunnable, CYCLE_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycleRunnable);
        super.onDetachedFromWindow();
    }

    private final class SliderAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The slide view serves as its own page key, so a slide can be in only one container
            // at a time.
            View slide = sliders.get(position);
            container.addView(slide);
            return slide;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Removed slides are dropped from the pager; kept ones move to their new index.
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE after removeAllSliders makes the pager destroy the old pages.
            int index = sliders.indexOf(object);
            return index < 0 ? POSITION_NONE : index;
        }
    }
}
