/*
 * Shows a list of products, each row with an image loaded through Glide, a name and a price, and
 * reports row taps by position to an optional listener. updateData refills the held list in place
 * and redraws the rows.
 */
package com.shop.manger.adapter;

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
import com.shop.manger.model.ProBean;
import com.shop.manger.shoop.view.GlideRoundTransform;

import java.util.List;

public class ProListAdapter extends RecyclerView.Adapter<ProListAdapter.ViewHolder> {

    public BaseActivity mContext;
    /**
     * The caller's list itself; updateData clears and refills this same object.
     */
    private List<ProBean.ItemsBean> dataList;
    private OnItemClickListener listener;

    public ProListAdapter(List<ProBean.ItemsBean> data, BaseActivity context) {
        this.dataList = data;
        this.mContext = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView txt_proname;
        TextView txt_price;
        private View mContentView;

        public ViewHolder(View v) {
            super(v);
            img = v.findViewById(R.id.img);
            txt_proname = v.findViewById(R.id.txt_proname);
            txt_price = v.findViewById(R.id.txt_price);
            mContentView = v;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(mContext).inflate(R.layout.pro_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (dataList.size() > 0) {
            // Glide loads the picture off the main thread. The transformations apply in order:
            // center crop first, then the rounding from GlideRoundTransform.
            Glide.with(mContext).load(dataList.get(position).getPicUrl())
                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext))
                    .into(holder.img);

            // A null name blanks the text a recycled row last showed.
            if (dataList.get(position).getName() != null) {
                holder.txt_proname.setText(dataList.get(position).getName());
            } else {
                holder.txt_proname.setText("");
            }

            if (dataList.get(position).getCounterPrice() + "" != null) {
                // The price is prefixed with ￥, e.g. 9.9 shows as "￥9.9".
                holder.txt_price.setText("￥" + dataList.get(position).getCounterPrice());
            }
        }

        // A new listener is set on each bind, with that bind's position, replacing the one a
        // recycled row had.
        holder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives taps;
                // without one, taps do nothing.
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Passing this adapter's own list leaves it empty, because clear runs before addAll; otherwise
     * all rows redraw from the new items.
     */
    public void updateData(List<ProBean.ItemsBean> data) {
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }
}
