/*
 * Binds a list of goods to rows and turns each row's buttons into server calls. The list button
 * sends putOn or putOff through Enqueue, the delete button asks for confirmation and then sends
 * deletPro, and the edit button opens AddProActivity with the row's fields. On errno 0 each reply
 * changes the shared dataList or the goods' status and calls notifyDataSetChanged; on any other
 * errno it shows the server message through the hosting BaseActivity. The list object is the one
 * passed to the constructor, and both deletes and updateData edit it in place.
 */
package com.shop.manger.adapter;

import android.content.DialogInterface;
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
import com.shop.manger.activity.AddProActivity;
import com.shop.manger.activity.BaseActivity;
import com.shop.manger.dialog.showDilog;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.DeletProBean;
import com.shop.manger.model.ProListBean;
import com.shop.manger.model.ShopOrderfs;
import com.shop.manger.shoop.view.GlideRoundTransform;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Manages the product list: each row shows image, name, price and sales, with list/unlist, delete
 * and edit actions. Every click callback captures the bind-time position and goods, so any change
 * to dataList must be followed by a notify that rebinds the rows; replies act on the goods.
 */
public class ProProAdapter extends RecyclerView.Adapter<ProProAdapter.ViewHolder> {

    /**
     * The caller's own list, not a copy: deletes and updateData change it in place, so the owner
     * sees the same contents.
     */
    private List<ProListBean.ItemsBean> dataList;
    /**
     * The hosting activity supplies the inflater context, the Glide lifecycle, toasts, the
     * confirmation dialog and startActivity.
     */
    public BaseActivity mContext;
    /**
     * Optional; when it is unset, a row click does nothing.
     */
    private OnItemClickListener listener;


    public ProProAdapter(List<ProListBean.ItemsBean> dataList, BaseActivity context) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets RecyclerView add the row itself, while the parent
        // still supplies the layout params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.pro_pro, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (dataList.size() > 0) {
            // The row's goods: the replies below act on it, wherever it sits in the list by then.
            final ProListBean.ItemsBean item = dataList.get(position);

            // Glide applies center-crop first and then the rounded transform, so the corners are
            // rounded on the cropped image.
            Glide.with(mContext).load(dataList.get(position).getPicUrl())
                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext))
                    .into(holder.imgview);
            // A missing name is set to empty text so that a recycled row does not keep the
            // previous goods' name.
            if (dataList.get(position).getName() != null)
            {
              holder.txt_name.setText(dataList.get(position).getName());
            }
            else
            {
              holder.txt_name.setText("");
            }
            if (dataList.get(position).getRetailPrice() + "" != null)
            {
              holder.txt_jgz.setText("￥" + dataList.get(position).getRetailPrice());
            }
            if (dataList.get(position).getSales() + "" != null)
            {
              holder.txt_num.setText("销量:" + dataList.get(position).getSales());
            }

            // Maps status to the button: 0 and 4 show "待上架" and 2 shows "下架", and all three are
            // clickable; 1 shows "上架中" and is disabled, so those goods can't be toggled from here.
            if (dataList.get(position).getStatus() == 0)
            {
                holder.txt_sxj.setText("待上架");
                holder.txt_sxj.setEnabled(true);
            }
            else if (dataList.get(position).getStatus() == 1)
            {
                holder.txt_sxj.setText("上架中");
                holder.txt_sxj.setEnabled(false);
            }
            else  if (dataList.get(position).getStatus() == 2)
            {
                holder.txt_sxj.setText("下架");
                holder.txt_sxj.setEnabled(true);
            }
            else  if (dataList.get(position).getStatus() == 4)
            {
                holder.txt_sxj.setText("待上架");
                holder.txt_sxj.setEnabled(true);
            }

            holder.txt_sxj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The request is chosen by the button's current text, not by status, so these
                   // strings must stay identical to the ones set above. For example, status 2
                   // shows "下架" and a click sends putOff; on success the status becomes 0, so the
                   // rebind shows "待上架" and the next click sends putOn.
                   if (holder.txt_sxj.getText().toString().equals("待上架"))
                   {
                       Enqueue.putOn(dataList.get(position).getId())
                               .enqueue(new Callback<ShopOrderfs>() {
                                   @Override
                                   public void onResponse(Call<ShopOrderfs> call, Response<ShopOrderfs> response) {
                                       // Retrofit gives a null body for non-2xx replies, so such
                                       // replies are dropped with no message and the row keeps its
                                       // label.
                                       if (response == null || response.body() == null)
                                       {
                                           return;
                                       } else
                                           {
                                               ShopOrderfs da = response.body();
                                               if (da.getErrno() == 0)
                                               {
                                                   // Status 1 rebinds as "上架中" with the button
                                                   // disabled.
                                                   item.setStatus(1);
                                                   notifyDataSetChanged();
                                               }
                                               else
                                                   {
                                                       // A nonzero errno leaves the goods unchanged and
                                                       // shows the server message followed by the code.
                                                       mContext.showToast(da.getErrmsg() + "  " + da.getErrno());
                                                   }
                                           }
                                   }

                                   @Override
                                   public void onFailure(Call<ShopOrderfs> call, Throwable t) {
                                    // Network or parsing failures show the throwable's text and
                                    // leave the row unchanged.
                                    mContext.showToast(t.toString());
                                   }
                               });
                   }
                   else if (holder.txt_sxj.getText().toString().equals("下架"))
                   {
                       Enqueue.putOff(dataList.get(position).getId())
                               .enqueue(new Callback<ShopOrderfs>() {
                                   @Override
                                   public void onResponse(Call<ShopOrderfs> call, Response<ShopOrderfs> response) {
                                       if (response == null || response.body() == null)
                                       {
                                           return;
                                       } else
                                       {
                                           ShopOrderfs da = response.body();
                                           if (da.getErrno() == 0)
                                           {
                                               // Status 0 rebinds as "待上架", so the same button now
                                               // sends putOn.
                                               item.setStatus(0);
                                               notifyDataSetChanged();
                                           }
                                           else
                                           {
                                               mContext.showToast(da.getErrmsg() + "  " + da.getErrno());
                                           }
                                       }
                                   }

                                   @Override
                                   public void onFailure(Call<ShopOrderfs> call, Throwable t) {
                                       mContext.showToast(t.toString());
                                   }
                               });
                   }

                }
            });
            holder.txt_delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent until the OK listener given to the confirmation dialog runs.
                    mContext.showPopHd("您确定要删除吗？", "确定", "取消", null, new showDilog.OKButtonOnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, View view) {
                            DeletProBean deletProBean = new DeletProBean();
                            // The id comes from the captured goods, so the request targets this
                            // row's goods even if earlier rows were removed after binding.
                            deletProBean.setId(item.getId());
                            Enqueue.deletPro(deletProBean)
                                    .enqueue(new Callback<ShopOrderfs>() {
                                        @Override
                                        public void onResponse(Call<ShopOrderfs> call, Response<ShopOrderfs> response) {
                                            if (response == null || response.body() == null)
                                            {
                                                return;
                                            } else
                                                {
                                                    ShopOrderfs shopOrderfs = response.body();
                                                    if (shopOrderfs.getErrno() == 0 )
                                                    {
                                                        // Removes the goods object itself rather than an
                                                        // index, so a shift in positions since binding can't
                                                        // remove a neighbour. The full rebind then refreshes
                                                        // the positions and goods captured by every row's
                                                        // listeners.
                                                        dataList.remove(item);
                                                        notifyDataSetChanged();
                                                    } else
                                                        {
                                                            mContext.showToast(shopOrderfs.getErrmsg() + "  " + shopOrderfs.getErrno());
                                                        }
                                                }
                                        }

                                        @Override
                                        public void onFailure(Call<ShopOrderfs> call, Throwable t) {
                                            mContext.showToast(t.toString());
                                        }
                                    });
                        }
                    });

                }
            });
            holder.txt_bjt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the edit screen with type 1 and the row's fields as extras. The prices
                    // are sent as strings by concatenation, and keys such as "kewords" and
                    // "postion" are spelled exactly as the receiving activity has to read them.
                    Intent intent = new Intent(mContext, AddProActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("name", dataList.get(position).getName());
                    intent.putExtra("prono", dataList.get(position).getGoodsSn());
                    intent.putExtra("kewords", dataList.get(position).getKeywords());
                    intent.putExtra("proyj", dataList.get(position).getCounterPrice() + "");
                    intent.putExtra("proxjg", dataList.get(position).getRetailPrice() + "");
                    intent.putExtra("picurl", dataList.get(position).getPicUrl());
                    intent.putExtra("cateId", dataList.get(position).getCategoryId());
                    intent.putExtra("mutId", dataList.get(position).getMenuItemId());
                    intent.putExtra("id", dataList.get(position).getId());
                    intent.putExtra("postion", position);
                    intent.putExtra("promotionShare", dataList.get(position).getPromotionShare());
                    intent.putExtra("purchaseLimit", dataList.get(position).getPurchaseLimit());
                    intent.putExtra("purchaseInit", dataList.get(position).getPurchaseInit());
                    intent.putExtra("purchaseSingle", dataList.get(position).getPurchaseSingle());
                    intent.putExtra("purchaseGroup", dataList.get(position).getPurchaseGroup());
                    mContext.startActivity(intent);
                }
            });

        }
        // This listener is set outside the size check, so every bound row reports its bind-time
        // position to the listener if one is set.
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
        TextView txt_name,txt_num,txt_kcz,txt_jgz,txt_bjt,txt_sxj,txt_delet;
        public ViewHolder (View itemView) {
            super(itemView);
            imgview = (ImageView) itemView.findViewById(R.id.imgview);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_num = (TextView) itemView.findViewById(R.id.txt_num);
            txt_kcz = (TextView) itemView.findViewById(R.id.txt_kcz);
            txt_jgz = (TextView) itemView.findViewById(R.id.txt_jgz);
            txt_bjt = (TextView) itemView.findViewById(R.id.txt_bjt);
            txt_sxj = (TextView) itemView.findViewById(R.id.txt_sxj);
            txt_delet = (TextView) itemView.findViewById(R.id.txt_delet);
            mContentView = itemView;

        }

    }

    /**
     * Refills the same list object rather than replacing it, so the constructor's caller sees the
     * new contents. Passing that very list leaves it empty, because clear runs before addAll. The
     * full rebind refreshes every row's captured position and goods.
     */
    public void updateData(List<ProListBean.ItemsBean> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }


}
