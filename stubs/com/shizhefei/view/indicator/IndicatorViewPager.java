// Stand-in for the shizhefei ViewPagerIndicator library (not served by any registry): joins an Indicator tab strip
// to a ViewPager of fragments. Swiping the pager or tapping a tab switches the page, marks its tab and tells the
// OnIndicatorPageChangeListener (previous and new position).
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab taps go through setCurrentItem, which moves the pager and then calls select with the pager's
 * own current item, while swipes reach select through onPageSelected. Because select notifies only
 * when the position changes, a tap that triggers both paths reports once. Fragment changes from
 * instantiateItem and destroyItem share one transaction that finishUpdate commits.
 */
public class IndicatorViewPager {

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /**
     * Pages are fragments from getFragmentForPage, tabs are views from getViewForTab. A page's fragment may come
     * back at another position after notifyDataSetChanged (getItemPosition POSITION_NONE): pages leaving the
     * pager are detached, not removed, so a fragment handed out again is attached where it is needed.
     */
    public static abstract class IndicatorFragmentPagerAdapter {
        private final FragmentManager fragmentManager;
        private final PagerAdapter pagerAdapter = new PagerAdapter() {
            private FragmentTransaction transaction;

            @Override
            public int getCount() {
                return IndicatorFragmentPagerAdapter.this.getCount();
            }

            @Override
            public int getItemPosition(Object object) {
                return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = getFragmentForPage(position);
                if (transaction == null) {
                    transaction = fragmentManager.beginTransaction();
                }
                if (fragment.isDetached()) {
                    transaction.attach(fragment);
                } else if (!fragment.isAdded()) {
                    transaction.add(container.getId(), fragment);
                }
                return fragment;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (transaction == null) {
                    transaction = fragmentManager.beginTransaction();
                }
                transaction.detach((Fragment) object);
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                if (transaction != null) {
                    FragmentTransaction pending = transaction;
                    transaction = null;
                    pending.commitNowAllowingStateLoss();
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return ((Fragment) object).getView() == view;
            }
        };

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }

    private final Indicator indicatorView;
    private final ViewPager viewPager;
    private IndicatorFragmentPagerAdapter adapter;
    private OnIndicatorPageChangeListener onIndicatorPageChangeListener;
    private int currentItem;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicatorView = indicator;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter.pagerAdapter);
        showTabs();
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        onIndicatorPageChangeListener = listener;
    }

    public void notifyDataSetChanged() {
        adapter.pagerAdapter.notifyDataSetChanged();
        showTabs();
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        select(viewPager.getCurrentItem());
    }

    private void showTabs() {
        indicatorView.setTabs(adapter, new Indicator.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                setCurrentItem(position, true);
            }
        });
    }

    private void select(int position) {
        int preItem = currentItem;
        currentItem = position;
        indicatorView.setCurrentItem(position);
        if (position != preItem && onIndicatorPageChangeListener != null) {
            onIndicatorPageChangeListener.onIndicatorPageChange(preItem, position);
        }
    }
}
