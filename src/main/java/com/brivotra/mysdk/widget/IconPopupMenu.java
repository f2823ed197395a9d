/*
 * Wraps a support-library MenuBuilder and MenuPopupHelper around one anchor view. Items come from
 * inflate or getMenu, and show displays them. Clicks and dismissal reach the two listeners, which
 * are read only when each event fires, so they may be set before or after show.
 */
package com.brivotra.mysdk.widget;

import android.content.Context;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup menu anchored on a view that shows the icons of its items.
 */
public class IconPopupMenu {
    private Context mContext;
    private MenuBuilder mMenu;
    private MenuPopupHelper mPopup;
    private OnMenuItemClickListener mMenuItemClickListener;
    private OnDismissListener mDismissListener;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public interface OnDismissListener {
        void onDismiss(IconPopupMenu menu);
    }

    public IconPopupMenu(Context context, View anchor) {
        mContext = context;
        mMenu = new MenuBuilder(context);
        mMenu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                // Without a listener the click reports false, meaning it was not handled.
                return mMenuItemClickListener != null && mMenuItemClickListener.onMenuItemClick(item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        mPopup = new MenuPopupHelper(context, mMenu, anchor);
        // Forces icons to be drawn next to the item titles.
        mPopup.setForceShowIcon(true);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mDismissListener != null) {
                    // Passes this wrapper, not the internal popup, to the listener.
                    mDismissListener.onDismiss(IconPopupMenu.this);
                }
            }
        });
    }

    public Menu getMenu() {
        return mMenu;
    }

    public void inflate(int menuRes) {
        // Adds the resource's items to any already in the menu; call this before show.
        new SupportMenuInflater(mContext).inflate(menuRes, mMenu);
    }

    public void show() {
        mPopup.show();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }
}
