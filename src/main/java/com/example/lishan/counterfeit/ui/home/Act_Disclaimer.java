/*
 * Shows a disclaimer page fetched from the server as rich text, then forwards the user when they
 * accept. Both the bottom button and the header's right action pass the incoming "title" extra on:
 * titles "1", "2" and "3" go to Act_BusinessShop, and any other title goes to Act_PersonalComment.
 * In both cases this screen finishes so that back navigation skips it.
 */
package com.example.lishan.counterfeit.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.home.PageDetailsBean;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.Calendar;
import java.util.List;

public class Act_Disclaimer extends BaseActRequest<PageDetailsBean> {
    private TextView tv;

    @Override
    public int initLayoutId() {
        return R.layout.act_disclaimer;
    }

    @Override
    public void initView() {
        initHeaderBackTxt(R.string.disclaimer_title, R.string.disclaimer_right_title);
        setOnClickListener(R.id.disclaimer_button);
        tv = getView(R.id.disclaimer_context);
    }


    private SharedPreferences.Editor mEdit;
    private SharedPreferences mSp;

    @Override
    public void initData() {
        // Kept so that the accept handlers can choose the next screen; it is compared with equals,
        // so a missing extra would throw there.
        title = getIntent().getStringExtra("title");

        // Page id 2 is requested, and its reply is rendered in requestSuccess.
        HttpUtil.getPageDetails(2).subscribe(new ResultObservable(this));
    }

    String title;

    @Override
    public void requestData() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.disclaimer_button:
                Intent intent = new Intent();

                // The same title is forwarded so that Act_BusinessShop can pick its type and
                // labels.
                if (title.equals("1") || title.equals("2") || title.equals("3")) {
                    intent.putExtra("title", getIntent().getStringExtra("title"));
                    startAct(intent, Act_BusinessShop.class);
                    finish();
                } else {
                    startAct(intent, Act_PersonalComment.class);
                    finish();
                }
                break;
        }
    }

    @Override
    public void updateUI() {

    }


    @Override
    public void onRightClick() {
        super.onRightClick();
        Intent intent = new Intent();

        // Mirrors the button handler, so both accept actions lead to the same screen.
        if (title.equals("1") || title.equals("2") || title.equals("3")) {
            intent.putExtra("title", getIntent().getStringExtra("title"));
            startAct(intent, Act_BusinessShop.class);
            finish();
        } else {
            startAct(intent, Act_PersonalComment.class);
            finish();
        }
    }

    private RichText richText;

    @Override
    public void requestSuccess(PageDetailsBean result, @Nullable String msg, int code) {
        // The server's details markup is rendered into tv; tapping an embedded image only shows
        // the current minute and second in a toast.
        richText = RichText.from(result.getDetails())
                .imageClick(new OnImageClickListener() {
                    @Override
                    public void imageClicked(List<String> imageUrls, int position) {
                        //点击了图片
                        Calendar calendar = Calendar.getInstance();
                        int minute = calendar.get(Calendar.MINUTE);
                        int second = calendar.get(Calendar.SECOND);
                        Toast.makeText(Act_Disclaimer.this, "M:" + minute + ",S:" + second, Toast.LENGTH_SHORT).show();
                    }
                })
                .into(tv);
    }
}
