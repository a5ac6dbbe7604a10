/*
 * Lets pull-to-refresh start only when the ListView passed to init is already scrolled to its top,
 * by answering the parent layout's question of whether its child can still scroll up.
 */
package com.velberel.android.ui.credits.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private ListView listView;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(ListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean canChildScrollUp() {

        // Before init is called there is no list to ask, so the child counts as unable to scroll
        // up and any downward pull may start a refresh.
        if (listView == null) {
            return false;
        }

        // A negative direction asks whether the list can still scroll toward its top.
        return ViewCompat.canScrollVertically(listView, -1);
    }

}
