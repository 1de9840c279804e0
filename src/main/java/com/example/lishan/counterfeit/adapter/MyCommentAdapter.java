/*
 * A BaseAdapter lists MyCommentBean.Data comments, showing the related honest record's title, the
 * comment text and a delete button. getView reuses a recycled row by storing its ViewHolder in the
 * row's tag. It also tags the delete button with the current position. One shared onClick forwards
 * the tapped button to InnerLister, which can read that tag to find the row.
 */
package com.example.lishan.counterfeit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.MyCommentBean;

import java.util.List;

public class MyCommentAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<MyCommentBean.Data> mList;
    private InnerLister innerLister;


    public MyCommentAdapter(Context context,List<MyCommentBean.Data> mList) {
        layoutInflater = LayoutInflater.from(context);
        this.context=context;
        this.mList=mList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not asked for any row.
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView == null) {
            viewHolder=new ViewHolder();
            convertView=layoutInflater.inflate(R.layout.item_mycomment_list,null);
            viewHolder.companyName= convertView.findViewById(R.id.companyName);
            viewHolder.conment= convertView.findViewById(R.id.conment);
            viewHolder.dele= convertView.findViewById(R.id.dele);
            convertView.setTag(viewHolder);
        }else{
            // A recycled row already holds its ViewHolder, so no findViewById calls run again.
            viewHolder= (ViewHolder) convertView.getTag();
        }
        MyCommentBean.Data data = mList.get(position);

        // Requires getHonest() to be non-null for every item shown.
        viewHolder.companyName.setText(data.getHonest().getTitle());
        viewHolder.conment.setText(data.getContent());

        viewHolder.dele.setOnClickListener(this);
        // The tag is reset on each bind because a recycled button still carries its previous row's
        // position.
        viewHolder.dele.setTag(position);
        return  convertView;
    }

    public void setInnerLister(InnerLister innerLister) {
        this.innerLister = innerLister;
    }

    @Override
    public void onClick(View v) {
        // innerLister is used without a null check, so setInnerLister has to be called before any
        // delete tap.
        innerLister.itmClick(v);
    }

    private class ViewHolder{
        private TextView companyName;
        private TextView conment;
        private TextView dele;
    }

    public  interface InnerLister{
        void itmClick(View view);
    }



}
