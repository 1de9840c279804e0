/*
 * Gives each screen a shared frame: act_base with a header row. The subclass's layout is inflated
 * into base_content, and then initView and initData run in that order. Clicks from the back
 * button, the right text and any view registered through setOnClickListener or getViewAndClick all
 * reach onClick. onClick sends them to finish, onRightClick or onViewClick. requestData and
 * updateUI must be supplied, but this class never calls them.
 */
package com.example.lishan.counterfeit.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lishan.counterfeit.R;

/**
 * Activity 基类: 标题栏 (返回, 标题, 右侧文字) + initLayoutId() 的内容, then initView(), initData().
 */
public abstract class BaseAct extends FragmentActivity implements View.OnClickListener {

    protected Context context;
    private View header;
    private TextView titleTv, rightTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout and hooks run, so initView and initData can use it.
        context = this;
        setContentView(R.layout.act_base);
        header = findViewById(R.id.base_header);
        titleTv = findViewById(R.id.base_title);
        rightTv = findViewById(R.id.base_right);
        findViewById(R.id.base_back).setOnClickListener(this);
        rightTv.setOnClickListener(this);
        // With attachToRoot true, the content is added under base_content; initView can find its
        // views only after this line.
        getLayoutInflater().inflate(initLayoutId(), findViewById(R.id.base_content), true);
        initView();
        initData();
    }

    public abstract int initLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void requestData();

    public abstract void updateUI();

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_back) {
            finish();
        } else if (v.getId() == R.id.base_right) {
            onRightClick();
        } else {
            onViewClick(v);
        }
    }

    /**
     * 右侧文字点击
     */
    public void onRightClick() {
    }

    public void setTitle1(String title) {
        titleTv.setText(title);
    }

    public void setTitleback(int stringRes) {
        titleTv.setText(stringRes);
    }

    /**
     * 标题和右侧文字
     */
    public void initHeaderBackTxt(int titleRes, int rightTextRes) {
        // Shows the right text; nothing in this class hides it again afterwards.
        titleTv.setText(titleRes);
        rightTv.setText(rightTextRes);
        rightTv.setVisibility(View.VISIBLE);
    }

    public void hideHeader() {
        header.setVisibility(View.GONE);
    }

    /**
     * Sends the view's clicks to onClick, which passes them to onViewClick since the id is neither
     * back nor right.
     */
    public void setOnClickListener(int id) {
        findViewById(id).setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // T is not checked here; asking for the wrong type throws ClassCastException at the
        // caller's assignment.
        return findViewById(id);
    }

    public <T extends View> T getViewAndClick(int id) {
        T view = getView(id);
        view.setOnClickListener(this);
        return view;
    }

    public String getEditText(EditText editText) {
        return editText.getText().toString();
    }

    protected void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void startAct(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startAct(Intent intent, Class<?> cls) {
        // Keeps the intent's extras and only sets the target class.
        intent.setClass(this, cls);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }
}
