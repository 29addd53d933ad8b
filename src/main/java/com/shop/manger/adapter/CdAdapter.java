/*
 * Shows a list of named menu rows in a RecyclerView, each with an edit and a delete control that
 * appear only when num is nonzero. Edit passes the row's id, merchant id and name to the host
 * activity's showPopCd. Delete asks for confirmation through showPopHd, sends Enqueue.DeletCd with
 * the row id, and drops the row only when the reply's errno is 0. The highlighted row is kept in a
 * static selectPosition, which ViewHolder.bind compares with each row's adapter position, and row
 * taps go to an optional OnItemClickListener.
 */
package com.shop.manger.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shop.manger.R;
import com.shop.manger.activity.BaseActivity;
import com.shop.manger.dialog.showDilog;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.CdListBean;
import com.shop.manger.model.ShopOrderfs;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CdAdapter extends RecyclerView.Adapter<CdAdapter.ViewHolder> {
    /**
     * Held by reference, not copied: updateData and a successful delete change this same list, so
     * the caller that passed it sees those changes.
     */
    private List<CdListBean.ItemsBean> dataList;
    public Context context;
    public BaseActivity mContext;
    public Handler handler;
    /**
     * Zero hides the edit and delete controls on every row; any other value shows them.
     */
    public int num;
    public CdAdapter(List<CdListBean.ItemsBean> dataList, BaseActivity mContext,Handler handler,Context context,int num) {
        this.dataList = dataList;
        this.mContext = mContext;
        this.handler=handler;
        this.num=num;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.shop_cd, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (dataList.size() > 0) {
            // The row's menu: the delete below acts on it, wherever it sits in the list by then.
            final CdListBean.ItemsBean item = dataList.get(position);
            if(dataList.get(position).getName()!=null){
                holder.cd_name.setText(dataList.get(position).getName());
            }
            // Visibility is set in both branches because a recycled holder keeps whatever an
            // earlier bind left.
            if(num==0){
                holder.txt_bjnr.setVisibility(View.GONE);
                holder.txt_delect.setVisibility(View.GONE);
            }else{
                holder.txt_bjnr.setVisibility(View.VISIBLE);
                holder.txt_delect.setVisibility(View.VISIBLE);
            }

            holder.txt_bjnr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks the row up in dataList when clicked, using the position this holder
                    // was bound with, and passes its id, merchant id and name.
                    mContext.showPopCd(dataList.get(position).getId(),dataList.get(position).getMerchantId(),dataList.get(position).getName(),null,null,0);
                }
            });

            holder.txt_delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request is sent only from inside this listener's onClick, so nothing is
                    // deleted until the dialog calls it.
                    mContext.showPopHd("确定删除吗？", "确定", "取消",null, new showDilog.OKButtonOnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, View view) {
                            // The delete request and its reply both act on the menu this row
                            // showed at bind time.
                            Enqueue.DeletCd(item.getId()).enqueue(new Callback<ShopOrderfs>() {
                                @Override
                                public void onResponse(Call<ShopOrderfs> call, Response<ShopOrderfs> response) {
                                    // A missing response or body ends the callback quietly, with
                                    // no toast and no change to the list.
                                    if(response==null || response.body()==null) return;
                                    ShopOrderfs shopOrderfs=response.body();
                                    // errno 0 counts as success and removes the row; any other
                                    // errno, say 5, leaves it and toasts errmsg, errno and the row
                                    // id separated by spaces.
                                    if(shopOrderfs.getErrno()==0){
                                        // Removes by object, not by index, so the right row goes
                                        // even if others moved; Retrofit runs this callback on the
                                        // Android main thread, where notifyDataSetChanged may
                                        // rebind every row.
                                        dataList.remove(item);
                                        notifyDataSetChanged();
                                    }else{
                                        mContext.showToast(shopOrderfs.getErrmsg()+"    "+shopOrderfs.getErrno()+"      "+item.getId());
                                    }
                                }

                                @Override
                                public void onFailure(Call<ShopOrderfs> call, Throwable t) {
                                    // Network or conversion failures only show the throwable's
                                    // text, and the row stays.
                                    mContext.showToast(t.toString());

                                }
                            });
                        }
                    });
                }
            });
        }
        // Set outside the size check so every bound row reports taps; nothing happens until
        // setOnItemClickListener supplies a listener.
        holder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        holder.bind();
    }


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View mContentView;
        private TextView cd_name,txt_bjnr,txt_delect;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mContentView = itemView;
            cd_name = (TextView) itemView.findViewById(R.id.cd_name);
            txt_bjnr = (TextView) itemView.findViewById(R.id.txt_bjnr);
            txt_delect = (TextView) itemView.findViewById(R.id.txt_delect);

        }

        public void bind() {
            // selectPosition starts at 0, so the first row shows txtselect until setSelectPosition
            // runs; after setSelectPosition(2), only the row at position 2 turns txtselect, on its
            // next bind.
            if (getAdapterPosition() == getSelectPosition()) {
                cd_name.setTextColor(cd_name.getResources().getColor(R.color.txtselect));
            } else {
                cd_name.setTextColor(cd_name.getResources().getColor(R.color.unselect));
            }
        }
    }

    private OnItemClickListener listener;
    /**
     * Static, so one value is shared by every CdAdapter instance.
     */
    private static int selectPosition;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);

    }

    public static int getSelectPosition() {
        return selectPosition;
    }

    public static void setSelectPosition(int selectPosition) {
        CdAdapter.selectPosition = selectPosition;
    }
    /**
     * Clears and refills the list given to the constructor instead of replacing the reference,
     * then redraws all rows.
     */
    public void updateData(List<CdListBean.ItemsBean> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }
}
