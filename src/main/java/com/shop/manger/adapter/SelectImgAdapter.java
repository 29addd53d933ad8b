/*
 * Shows one image per row, loading each item's url through Glide with a center crop followed by
 * rounded corners, and passes the tapped row's bind-time position to an optional listener. The
 * list given to the constructor is kept, and updateData refills it in place and then rebinds every
 * row.
 */
package com.shop.manger.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.shop.manger.R;
import com.shop.manger.activity.BaseActivity;
import com.shop.manger.model.ImgBean;
import com.shop.manger.shoop.view.GlideRoundTransform;

import java.util.List;

public class SelectImgAdapter extends RecyclerView.Adapter<SelectImgAdapter.ViewHolder> {

    private List<ImgBean.ItemsBean> dataList;
    public BaseActivity mContext;
    private OnItemClickListener listener;


    public SelectImgAdapter(List<ImgBean.ItemsBean> dataList, BaseActivity context) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.img, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (dataList.size() > 0) {

            // Glide cancels any earlier load into this recycled ImageView before starting this
            // one, so fast scrolling does not leave a stale image in the row.
            Glide.with(mContext).load(dataList.get(position).getUrl())
                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext))
                    .into(holder.imgview);

        }
        // This listener is set outside the size check; with no listener set, a tap is ignored.
        holder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 设置监听
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * 创建表示条目点击事件的接口。
     */
    public interface OnItemClickListener{
        void onClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private View mContentView;
        ImageView imgview;
        public ViewHolder (View itemView) {
            super(itemView);
            imgview = (ImageView) itemView.findViewById(R.id.img_img);
            mContentView = itemView;

        }

    }

    /**
     * Passing the adapter's own list leaves it empty, because clear runs before addAll.
     */
    public void updateData(List<ImgBean.ItemsBean> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }


}
