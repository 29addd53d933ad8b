/*
 * Builds a row of equal-width tabs from the items registered with addItem and swaps fragments in a
 * container when a tab is tapped. The four item lists grow together, one entry per addItem call.
 * build() turns them into views and fills three more lists with the same indexes, and switchTo
 * reads all of them by that shared index. A fragment is made on the first visit to its tab and
 * afterwards is only hidden and shown, so it keeps its state. Call setContainer, setFirstChecked
 * and addItem before build(), and host the bar in a FragmentActivity.
 */
package com.shop.manger.shoop.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab bar of MainActivity: one tab per added item, its icon above its title. Tapping a tab shows
 * that tab's fragment in the container (each fragment is made once, from its class) and hides the
 * others; the chosen tab gets its checked icon and the "after" title colour.
 */
public class BottomBar extends LinearLayout {

    /**
     * Stays 0 until setContainer is called, and switchTo adds each fragment to whatever id is held
     * here.
     */
    private int containerId;
    /**
     * Defaults to 0, so without setFirstChecked the first added tab is shown.
     */
    private int firstChecked;
    private int titleColorBefore = Color.parseColor("#999999");
    private int titleColorAfter = Color.parseColor("#ff5000");

    /**
     * These four lists run in parallel: index i of each describes the same tab, in the order
     * addItem was called.
     */
    private List<Class<? extends Fragment>> fragmentClasses = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<Integer> uncheckedIcons = new ArrayList<>();
    private List<Integer> checkedIcons = new ArrayList<>();

    /**
     * One slot per tab. A slot is null until that tab is first chosen, and then it holds the
     * fragment made for it.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<ImageView> iconViews = new ArrayList<>();
    private List<TextView> titleViews = new ArrayList<>();
    /**
     * The fragment now on screen. The next switch hides it, and it is null before the first
     * switch.
     */
    private Fragment currentFragment;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Index of the tab shown when build() runs. */
    public BottomBar setFirstChecked(int firstChecked) {
        this.firstChecked = firstChecked;
        return this;
    }

    /** Id of the view the fragments go into. */
    public BottomBar setContainer(int containerId) {
        this.containerId = containerId;
        return this;
    }

    /** Title colours of a tab before and after it is chosen, e.g. "#999999". */
    public BottomBar setTitleBeforeAndAfterColor(String beforeColor, String afterColor) {
        titleColorBefore = Color.parseColor(beforeColor);
        titleColorAfter = Color.parseColor(afterColor);
        return this;
    }

    public BottomBar addItem(Class<? extends Fragment> fragmentClass, String title, int uncheckedIcon, int checkedIcon) {
        fragmentClasses.add(fragmentClass);
        titles.add(title);
        uncheckedIcons.add(uncheckedIcon);
        checkedIcons.add(checkedIcon);
        return this;
    }

    /** Makes the tabs and shows the first-checked one. */
    public void build() {
        // build() may run again, so the old tab views and per-tab lists are cleared first. This
        // keeps their indexes aligned with fragmentClasses.
        removeAllViews();
        fragments.clear();
        iconViews.clear();
        titleViews.clear();
        float density = getResources().getDisplayMetrics().density;
        // dp converted to pixels. For example, with density 3 the icon is 72 px square and the tab
        // padding is 15 px above and below.
        int iconSize = (int) (24 * density);
        int padding = (int) (5 * density);
        for (int i = 0; i < fragmentClasses.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);

            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(iconSize, iconSize));

            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            // A final copy for the listener, so each tab's click switches to its own index and not
            // to the loop's last value.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTo(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the bar's width.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // A null placeholder keeps fragments the same length as the other lists, so switchTo
            // can fill the slot on the first visit.
            fragments.add(null);
            iconViews.add(icon);
            titleViews.add(title);
        }
        // firstChecked must be a valid tab index here, or the list lookups in switchTo throw
        // IndexOutOfBoundsException.
        switchTo(firstChecked);
    }

    private void switchTo(int index) {
        // The cast throws ClassCastException unless the bar's context is a FragmentActivity.
        FragmentActivity activity = (FragmentActivity) getContext();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // The current fragment is hidden before the chosen one is added or shown, so only one is
        // visible. Tapping the current tab hides and re-shows it in the same transaction.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        Fragment fragment = fragments.get(index);
        if (fragment == null) {
            try {
                // newInstance needs a public no-argument constructor. Any failure is rethrown
                // unchecked, so a bad fragment class surfaces on the first tap of its tab.
                fragment = fragmentClasses.get(index).newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            fragments.set(index, fragment);
            transaction.add(containerId, fragment);
        } else {
            transaction.show(fragment);
        }
        // commit() only schedules the transaction, but currentFragment is updated at once so that
        // the next tap hides the right fragment.
        transaction.commit();
        currentFragment = fragment;

        // Every tab is repainted: the chosen index gets its checked icon and the "after" colour,
        // and all others get their unchecked icon and the "before" colour.
        for (int i = 0; i < iconViews.size(); i++) {
            boolean checked = i == index;
            iconViews.get(i).setImageResource(checked ? checkedIcons.get(i) : uncheckedIcons.get(i));
            titleViews.get(i).setTextColor(checked ? titleColorAfter : titleColorBefore);
        }
    }
}
