/*
 * Subclasses supply a layout and an init step, and the base drives them through the fragment
 * lifecycle. onCreateView inflates the layout, onViewCreated binds the annotated fields to it and
 * hands its root to onInit, onDestroyView releases the bindings, and onDestroy tears down the
 * shared $ manager.
 */
package com.mimevan.word.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.word.main.activity.BaseMainActivity;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * The project's fragment base: inflates onLayout(), binds the fields against it, then runs onInit.
 * The fields are unbound (null) once the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * One manager per fragment instance, kept when the view is re-created and destroyed only in
     * onDestroy.
     */
    protected MQManager $ = new MQManager(this);

    public int onLayout() {
        return 0;
    }

    public void onInit(MQElement root) {
    }

    public BaseMainActivity getBaseActivity() {
        return (BaseMainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = onLayout();
        // With the default 0 no view exists, so onViewCreated is not called and onInit never runs.
        return layout == 0 ? null : inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before onInit so the @MQBindElement fields are usable inside it.
        $.binder(this, view);
        onInit($.element(view));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        $.unBinder(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        $.destroy();
    }
}
