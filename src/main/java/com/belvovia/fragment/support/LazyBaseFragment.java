/*
 * Runs a subclass's lazyLoad() at most once per preparation: a subclass sets isPrepared after
 * building its view, and whichever comes first of becoming visible or resuming while visible
 * clears the flag and loads.
 */
package com.belvovia.fragment.support;

public abstract class LazyBaseFragment extends com.ZalteZa.fragment.BaseFragment {
    protected boolean isPrepared;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        }
    }
    protected void showData(){
        if (isPrepared) {
            isPrepared = false;
            lazyLoad();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            showData();
        }
    }

    protected abstract void lazyLoad();
}
