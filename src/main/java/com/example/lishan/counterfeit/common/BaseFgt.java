/*
 * Builds a fragment's view in the same act_base frame as BaseAct. The subclass layout is inflated
 * into base_content, and initView and initData run inside onCreateView. Lookups go through root,
 * so getView, setOnClickListener and hideHeader work only after onCreateView has run. The back
 * button finishes the host activity, and other registered clicks go to onViewClick. Unlike in
 * BaseAct, the right text gets no listener here.
 */
package com.example.lishan.counterfeit.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.lishan.counterfeit.R;

/**
 * Fragment 基类: same header as BaseAct; initView() and initData() run in onCreateView.
 */
public abstract class BaseFgt extends Fragment implements View.OnClickListener {

    protected Context context;
    private View root;

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        // Takes the host activity, so context always holds the activity.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.act_base, container, false);
        root.findViewById(R.id.base_back).setOnClickListener(this);
        // The content must be in place before initView, which looks its views up under root.
        inflater.inflate(initLayoutId(), root.findViewById(R.id.base_content), true);
        initView();
        initData();
        return root;
    }

    public abstract int initLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void requestData();

    public abstract void updateUI();

    public abstract void onViewClick(View v);

    public abstract void sendMsg(int type, Object o);

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_back) {
            // Ends the whole host activity, not just this fragment.
            getActivity().finish();
        } else {
            onViewClick(v);
        }
    }

    public void hideHeader() {
        root.findViewById(R.id.base_header).setVisibility(View.GONE);
    }

    public void setOnClickListener(int id) {
        root.findViewById(id).setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return root.findViewById(id);
    }

    public <T extends View> T getViewAndClick(int id) {
        T view = getView(id);
        view.setOnClickListener(this);
        return view;
    }

    public void startAct(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startAct(Intent intent, Class<?> cls) {
        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }
}
