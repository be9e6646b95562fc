/*
 * Hosts a list of fragments inside one container of a shared page layout, either chosen by layout
 * kind or given by the caller. Fragments gathered through the constructor or addFragment are all
 * attached in one transaction when onCreate calls initPage, after the title bar is set up with its
 * action button hidden. The list and tab listener callbacks are empty defaults for subclasses, and
 * the title bar's back button leaves the page.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

public abstract class DmoAnyPage extends DmoPage implements DmoListListener, DmoTabListener {
    /**
     * Each layout kind maps to a different container id in the shared layout.
     */
    public static enum TYPE {
        LINEAR,
        RELATIVE,
        SCROLL,
        GRIDLAYOUT};

        /**
         * Container view id into which every fragment is added.
         */
        private int _parentResId;
        private List<DmoFragment> _fragments;

        /**
         * Only this constructor forces portrait orientation and creates its own empty list.
         */
        public DmoAnyPage(TYPE type) {
            super(R.layout.dmo_any_page);
            setPortrait();
            _fragments = new List<DmoFragment>();
            switch (type) {
            case LINEAR:
                _parentResId = R.id.content_fragment_linear;
                break;
            case RELATIVE:
                _parentResId = R.id.content_fragment_relative;
                break;
            case SCROLL:
                _parentResId = R.id.content_fragment_scroll;
                break;
            case GRIDLAYOUT:
                _parentResId = R.id.content_fragment_gridlayout;
                break;
            }
        }

        /**
         * Keeps the caller's list itself, so later addFragment calls add to that same list.
         */
        public DmoAnyPage(List<DmoFragment> fragments, int parentResId) {
            super(R.layout.dmo_any_page);
            _fragments = fragments;
            _parentResId = parentResId;
        }

        /**
         * Fragments added after initPage has run are not attached unless initPage runs again,
         * which would add the earlier ones a second time.
         */
        public void addFragment(DmoFragment fragment) {
            _fragments.add(fragment);
        }

        /**
         * All fragments go in one commit, so they are attached together and in list order.
         */
        public void initPage() {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            for (DmoFragment fragment : _fragments) {
                fragmentTransaction.add(_parentResId, fragment);
            }
            fragmentTransaction.commit();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // initTitleBar comes first because the next line uses titleBar.
            initTitleBar();
            titleBar.hideActionButton();
            initPage();
        }

        @Override
        protected void log(Object ... objects) {
            StringBuilder info = new StringBuilder();
            for (Object object : objects) {
                if (info.length() > 0) {
                    info.append(" ");
                }
                info.append(object);
            }
            Log.i("DmoAnyPage", info.toString());
        }

        @Override
        public void onTabChanged(String tabId) {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, Line<String, Object> item) {
        }


        @Override
        public void onClickInItem(int resId, View view, int position) {
        }

        /**
         * Returning false leaves the long click unconsumed.
         */
        @Override
        public boolean onLongClickInItem(int resId, View view, int position) {
            return false;
        }

        /**
         * The parent's handling runs first, then the back button closes the page.
         */
        @Override
        public void onClick(int resId, View view) {
            super.onClick(resId, view);
            if (resId == R.id.bBack_titlebar) {
                goBack();
            }
        }
}
