/*
 * Shows a list of items, each with a center-cropped, round-cornered picture and one action label
 * whose text and enabled state come from the item's status and joinStatus. Tapping the label while
 * it is enabled opens LjBmHdActivity with the item's picture URL and id as extras. updateData
 * replaces the list's contents in place and redraws every row.
 */
package com.shop.manger.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.shop.manger.R;
import com.shop.manger.activity.BaseActivity;
import com.shop.manger.activity.LjBmHdActivity;
import com.shop.manger.model.HdBean;
import com.shop.manger.shoop.view.GlideRoundTransform;

import java.util.List;

public class HdAdapter extends RecyclerView.Adapter<HdAdapter.ViewHolder> {
    private List<HdBean.ItemsBean> dataList;
    public BaseActivity mContext;
    public HdAdapter(List<HdBean.ItemsBean> dataList, BaseActivity mContext) {
        this.dataList = dataList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hd_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (dataList.size() > 0) {
            // CenterCrop runs before GlideRoundTransform, so the picture is cropped to fit the
            // view first and its corners are rounded afterwards.
            Glide.with(mContext).load(dataList.get(position).getEventPic())
                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext))
                    .into(holder.img_hd);
            // Only status 1 with joinStatus 2 leaves the label enabled; status 1 with joinStatus 1
            // or 3, status 2, or status 0 all disable it, each with its own text.
            if(dataList.get(position).getStatus()==1){
                if(dataList.get(position).getJoinStatus()==1){
                    holder.txt_hdbm.setText("已参与");
                    holder.txt_hdbm.setEnabled(false);
                }else if(dataList.get(position).getJoinStatus()==2){
                    holder.txt_hdbm.setText("报名");
                    // Enabled is set in every branch because a recycled holder keeps the state of
                    // the row it showed before.
                    holder.txt_hdbm.setEnabled(true);
                }else{
                    holder.txt_hdbm.setText("审核中");
                    holder.txt_hdbm.setEnabled(false);
                }

            }else if(dataList.get(position).getStatus()==2){
                holder.txt_hdbm.setText("进行中");
                holder.txt_hdbm.setEnabled(false);
            }else{
                holder.txt_hdbm.setText("已结束");
                holder.txt_hdbm.setEnabled(false);
            }
            // A disabled view does not deliver clicks, so this listener fires only on rows left
            // enabled above.
            holder.txt_hdbm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     Intent intentLjbm=new Intent(mContext,LjBmHdActivity.class);
                    // The "url" extra carries getEventPic, the same value loaded into the picture
                    // above.
                    intentLjbm.putExtra("url",dataList.get(position).getEventPic());
                    intentLjbm.putExtra("id",dataList.get(position).getId());
                    mContext.startActivity(intentLjbm);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with a null list.
        return dataList == null ? 0 : dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView txt_hdbm;
        public ImageView img_hd;
        public ViewHolder(View view) {
            super(view);
            img_hd = (ImageView) view.findViewById(R.id.img_hd);
            txt_hdbm = (TextView) view.findViewById(R.id.txt_hdbm);
        }
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);

    }
    /**
     * Clears and refills the list passed to the constructor, so the caller holding it sees the new
     * items, then redraws every row.
     */
    public void updateData(List<HdBean.ItemsBean> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }
}
