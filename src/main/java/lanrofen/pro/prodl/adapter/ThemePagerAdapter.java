/*
 * Drives a theme picker with 6000 pages that cycle through 6 themes by position modulo 6. The
 * middle page, 3000, is built at full size and every other page at 0.7. During a swipe,
 * onPageScrolled shrinks the current page's root layout and grows the next one. onPageSelected
 * applies the chosen theme to the action bar. Root views are found through the tags
 * FragmentPagerAdapter gives its fragments.
 */
package lanrofen.pro.prodl.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.ui.activity.ThemeActivity;
import lanrofen.pro.prodl.ui.fragment.ThemeFragment;
import lanrofen.pro.prodl.util.WidgetUtils;
import lanrofen.pro.prodl.widget.ThemeLinearLayout;

public class ThemePagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private FragmentManager fm;
    private ThemeLinearLayout cur = null;
    private ThemeLinearLayout next = null;
    private ThemeActivity mContext;
    private float scale;

    public ThemePagerAdapter(ThemeActivity context, FragmentManager fm) {
        super(fm);
        this.fm = fm;
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // 3000 is half of 6000 and 3000 % 6 is 0, so it shows theme 0 at scale 1.0.
        if (position == 3000) {
            scale = 1.0F;
        } else {
            scale = 0.7F;
        }
        // Maps the long range onto six themes, e.g. position 3007 gives theme 1.
        int i = position % 6;
        return ThemeFragment.newInstance(mContext, i, scale);
    }

    @Override
    public int getCount() {
        return 6000;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The current page scales from 1.0 down to 0.7 and the next from 0.7 up to 1.0; at offset
        // 0.5 both sit at 0.85.
        if (positionOffset >= 0 && positionOffset <= 1) {
            cur = getRootView(position);
            // Needs the fragment at position + 1 to exist already so its tag can be found.
            next = getRootView(position + 1);

            cur.setScaleBoth(1 - 0.3f * positionOffset);
            next.setScaleBoth(0.7f + 0.3f * positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int i = position % 6;
        // The theme index is worked out the same way as in getItem, so the action bar matches the
        // page shown.
        WidgetUtils.setActionBarTheme(mContext, i);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private ThemeLinearLayout getRootView(int position) {
        return (ThemeLinearLayout) fm.findFragmentByTag(this.getFragmentTag(position))
                .getView().findViewById(R.id.root);
    }

    private String getFragmentTag(int position) {
        // Matches the tag FragmentPagerAdapter sets: the pager's id plus the item id, which is the
        // position by default.
        return "android:switcher:" + mContext.pager.getId() + ":" + position;
    }
}
