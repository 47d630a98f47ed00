/*
 * Base fragment that inflates the subclass's layout, binds its views with ButterKnife and then
 * calls initView. Subclasses supply only the layout id and their setup code.
 */
package com.bradavan.dtjingshuiqikuwa.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment基类: 加载布局, 绑定控件, 然后调用initView
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResID(), container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs after onCreateView has returned and binding has finished, so bound fields
        // are usable there.
        initView();
    }

    protected abstract int getLayoutResID();

    protected abstract void initView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound fields. If the view is created again, onCreateView binds them
        // anew.
        unbinder.unbind();
    }
}
