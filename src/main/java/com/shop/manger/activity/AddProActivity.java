/*
 * Lets a user create a new product or edit an existing one. The "type" intent extra picks the
 * mode: 1 fills the form from intent extras and locks the product number, while 0 or a missing
 * extra leaves the form blank for creation. The category, menu and picture come back from child
 * screens opened with request codes 1, 2 and 0, and onActivityResult writes them into
 * CategoryId/catName/CategoryName, MenuItemId/cdName and proUrl. On save, create mode checks the
 * form with IsCheck and posts a request built by CreatPro. Edit mode first fetches the stored
 * detail through getProDetial, then checks the form and calls updatePro, which merges stored
 * values with the form. A server errno of 0 shows a toast and closes the screen.
 */
package com.shop.manger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shop.manger.R;
import com.shop.manger.http.Data;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.CdListBean;
import com.shop.manger.model.CreatProBean;
import com.shop.manger.model.FlMsgBean;
import com.shop.manger.model.ProUpdateBean;
import com.shop.manger.model.ProXqBean;
import com.shop.manger.model.ShopOrderfs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddProActivity extends BaseActivity {
    private ImageView img_select;
    private EditText edt_prono, edt_proname, edt_seache, edt_weight, edt_proyjg, edt_proyj, edt_count, edt_proNum, edt_buynum;
    private TextView txt_ssfl, txt_procd, txt_tjgg, txt_addpro;
    /**
     * Selected sub-category id, from the "cateId" extra or the category picker; both create and
     * update send it as categoryId.
     */
    private int CategoryId;
    /**
     * Parent and child category labels, shown in txt_ssfl joined by "、".
     */
    private String catName, CategoryName;
    private List<String> gallery = new ArrayList<>();
    /**
     * Picture URL returned by the image picker; both create and update send it as picUrl.
     */
    private String proUrl;
    /**
     * Create-request lists kept as fields; CreatPro clears them before each build.
     */
    private List<CreatProBean.AttributesBean> attributes = new ArrayList<>();
    private List<CreatProBean.ProductsBean> products = new ArrayList<>();
    private List<CreatProBean.SpecificationsBean> specificationsBeans = new ArrayList<>();
    private List<String> specifications = new ArrayList<>();
    /**
     * Menu item id, from the "mutId" extra or the menu picker; both create and update send it as
     * menuItemId.
     */
    private int MenuItemId;
    private CheckBox chenck_gxpt, chenk_ddd, chenck_tg;
    private String cdName;
    private RecyclerView recview;
    /**
     * Snapshot of the stored product, filled by getProDetial's reply; updatePro reads these
     * fields, so it must run only after that reply.
     */
    private List<ProXqBean.AttributesBean> getAttributes = new ArrayList<>();
    private List<Integer> getCategoryIds = new ArrayList<>();
    private ProXqBean.GoodsBean getGoods = new ProXqBean.GoodsBean();
    private List<ProXqBean.ProductsBean> getProducts = new ArrayList<>();
    private List<ProXqBean.SpecificationsBean> getSpecifications = new ArrayList<>();
    /**
     * Lists fetched in edit mode only, used to turn the stored ids into display names.
     */
    private List<FlMsgBean.CategoryListBean> getCategoryList = new ArrayList<>();
    private List<CdListBean.ItemsBean> getItems = new ArrayList<>();
    /**
     * Index of the specification/product entry to edit, from the "postion" extra; updatePro uses
     * it only when the stored detail has more than one entry.
     */
    private int postion;

    /**
     * The layout is set in onCreate with setContentView, not through this value.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pro);
        setTitle("添加/编辑商品");
        goBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddProActivity.this.finish();
            }
        });
        // Finds the views, wires the pickers and the save button, and fills the form in edit mode.
        intintView();
    }

    private void intintView() {
        edt_proNum = findViewById(R.id.edt_proNum);
        edt_buynum = findViewById(R.id.edt_buynum);
        chenck_gxpt = findViewById(R.id.chenck_gxpt);
        chenk_ddd = findViewById(R.id.chenk_ddd);
        chenck_tg = findViewById(R.id.chenck_tg);
        txt_addpro = findViewById(R.id.txt_addpro);
        recview = findViewById(R.id.recview);
        txt_tjgg = findViewById(R.id.txt_tjgg);
        img_select = findViewById(R.id.img_select);
        edt_prono = findViewById(R.id.edt_prono);
        edt_proname = findViewById(R.id.edt_proname);
        edt_seache = findViewById(R.id.edt_seache);
        edt_weight = findViewById(R.id.edt_weight);
        edt_proyjg = findViewById(R.id.edt_proyjg);
        edt_proyj = findViewById(R.id.edt_proyj);
        edt_count = findViewById(R.id.edt_count);
        txt_ssfl = findViewById(R.id.txt_ssfl);
        txt_procd = findViewById(R.id.txt_procd);


        // Opens the category picker with request code 1. onActivityResult accepts its reply only
        // when the result code is also 1.
        txt_ssfl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddProActivity.this, SelectFlActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        // Opens the menu picker with request code 2, which pairs with result code 2 in
        // onActivityResult.
        txt_procd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddProActivity.this, SelectCdActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        if (getIntent().getIntExtra("type", 0) == 1) {
            edt_prono.setText(getIntent().getStringExtra("prono"));
            // The product number cannot change in edit mode, and updatePro sends the stored
            // goodsSn anyway.
            edt_prono.setEnabled(false);
            edt_proname.setText(getIntent().getStringExtra("name"));
            // An empty keywords extra shows the product name as the search keyword instead.
            if (getIntent().getStringExtra("kewords").equals("")) {
                edt_seache.setText(getIntent().getStringExtra("name"));
            } else {
                edt_seache.setText(getIntent().getStringExtra("kewords"));
            }

            // Picks which stored specification and product entry the update will target when there
            // are several.
            postion = getIntent().getIntExtra("postion", 0);
            edt_proyjg.setText(getIntent().getStringExtra("proyj"));
            edt_proyj.setText(getIntent().getStringExtra("proxjg"));
            Glide.with(this).load(getIntent().getStringExtra("picurl")).into(img_select);

            // Only the raw ids arrive here. getFlList and getCdList later look them up and show
            // their names.
            CategoryId = getIntent().getIntExtra("cateId", 0);
            MenuItemId = getIntent().getIntExtra("mutId", 0);
            if (getIntent().getIntExtra("promotionShare", 0) == 1) {
                chenck_gxpt.setChecked(true);
            }
            // A value of 0 or less leaves the field empty, which the save builders read back as 0.
            if (getIntent().getIntExtra("purchaseLimit", 0) > 0) {
                edt_proNum.setText("" + getIntent().getIntExtra("purchaseLimit", 0));
            }
            if (getIntent().getIntExtra("purchaseInit", 0) > 0) {
                edt_buynum.setText("" + getIntent().getIntExtra("purchaseInit", 0));
            }
            // These extras default to true, so a missing extra starts the box checked.
            if (getIntent().getBooleanExtra("purchaseSingle", true)) {
                chenk_ddd.setChecked(true);
            }
            if (getIntent().getBooleanExtra("purchaseGroup", true)) {
                chenck_tg.setChecked(true);
            }
            txt_addpro.setText("确认修改");
            // The two lookups run at the same time. Their replies can come back in either order
            // because each writes only its own text view.
            getFlList();
            getCdList();
        } else {
            // Create mode leaves the product number editable and the button shows the save label.
            edt_prono.setEnabled(true);
            txt_addpro.setText("确认保存");

        }

        // Opens the image picker with request code 0.
        img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddProActivity.this, SelectImgActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        txt_addpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Create mode disables the button before sending so a second tap cannot post
                // twice. CreatPro's callbacks turn it back on after a failure. Edit mode checks
                // the form only after the detail reply arrives.
                if (getIntent().getIntExtra("type", 0) == 0) {
                    if (IsCheck()) {
                        txt_addpro.setEnabled(false);
                        CreatPro();
                    } else {
                        showToast("请完善相关信息");
                    }
                } else {
                    getProDetial();
                }
            }
        });


    }

    /**
     * Fetches the menu list and shows the name of the item whose id equals MenuItemId. With
     * duplicate ids the last match wins. With no match, cdName keeps its earlier value.
     */
    private void getCdList() {
        Enqueue.getShopCdlist().enqueue(new Callback<Data<CdListBean>>() {
            @Override
            public void onResponse(Call<Data<CdListBean>> call, Response<Data<CdListBean>> response) {
                // A missing body returns quietly, with no toast.
                if (response == null || response.body() == null) {
                    return;
                }
                Data<CdListBean> data = response.body();
                if (data.getErrno() == 0) {
                    getItems = data.getData().getItems();
                    if (getItems.size() > 0) {
                        for (int i = 0; i < getItems.size(); i++) {
                            if (MenuItemId == getItems.get(i).getId()) {
                                MenuItemId = getItems.get(i).getId();
                                cdName = getItems.get(i).getName();
                            }
                        }
                        // The text is set once, after the loop, from whatever the search found.
                        txt_procd.setText(cdName);
                    }
                } else {
                    showToast(data.getErrmsg() + "  " + data.getErrno());
                }
            }

            @Override
            public void onFailure(Call<Data<CdListBean>> call, Throwable t) {
                showToast(t.toString());
            }
        });
    }

    /**
     * Searches each parent category's children for a value equal to CategoryId. A match records
     * the parent label and the child label, e.g. parent "A" and child "B" show as "A、B". A
     * non-zero errno shows no message here.
     */
    private void getFlList() {
        Enqueue.getProFl().enqueue(new Callback<Data<FlMsgBean>>() {
            @Override
            public void onResponse(Call<Data<FlMsgBean>> call, Response<Data<FlMsgBean>> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                Data<FlMsgBean> data = response.body();
                if (data.getErrno() == 0) {
                    getCategoryList = data.getData().getCategoryList();
                    if (getCategoryList.size() > 0) {
                        for (int i = 0; i < getCategoryList.size(); i++) {
                            for (int j = 0; j < getCategoryList.get(i).getChildren().size(); j++) {
                                if (CategoryId == getCategoryList.get(i).getChildren().get(j).getValue()) {
                                    CategoryId = getCategoryList.get(i).getChildren().get(j).getValue();
                                    catName = getCategoryList.get(i).getLabel();
                                    CategoryName = getCategoryList.get(i).getChildren().get(j).getLabel();
                                }
                            }
                        }
                        txt_ssfl.setText(catName + "、" + CategoryName);
                    }
                }
            }

            @Override
            public void onFailure(Call<Data<FlMsgBean>> call, Throwable t) {
                showToast(t.toString());
            }
        });
    }

    /**
     * Loads the stored product by the "id" extra (0 if missing) and keeps its attributes, category
     * ids, goods, products and specifications in fields. It then checks the form and runs
     * updatePro, so each save tap in edit mode fetches a fresh snapshot first.
     */
    private void getProDetial() {
        Enqueue.getProDetil(getIntent().getIntExtra("id", 0)).enqueue(new Callback<Data<ProXqBean>>() {
            @Override
            public void onResponse(Call<Data<ProXqBean>> call, Response<Data<ProXqBean>> response) {
                if (response == null || response.body() == null) {
                    return;
                }

                Data<ProXqBean> data = response.body();
                if (data.getErrno() == 0) {
                    getAttributes = data.getData().getAttributes();
                    getCategoryIds = data.getData().getCategoryIds();
                    getGoods = data.getData().getGoods();
                    getProducts = data.getData().getProducts();
                    getSpecifications = data.getData().getSpecifications();
                    // The form is checked only after the detail arrives, so an incomplete form
                    // still costs one detail request.
                    if (IsCheck()) {
                        updatePro();
                    } else {
                        showToast("请完善相关信息");
                    }
                } else {
                    showToast("详情" + data.getErrmsg() + "  " + data.getErrno());
                }

            }

            @Override
            public void onFailure(Call<Data<ProXqBean>> call, Throwable t) {
                showToast("详情" + t.toString());
            }
        });
    }

    /**
     * Builds a create request with one fixed attribute, one product with the single specification
     * "标准", and one specification entry "规格"/"标准". The lists are fields; each call empties them
     * first, so a retry after a failed create still sends one entry each.
     */
    private void CreatPro() {
        attributes.clear();
        products.clear();
        specifications.clear();
        specificationsBeans.clear();
        CreatProBean creatProBean = new CreatProBean();
        CreatProBean.AttributesBean attributesBean = new CreatProBean.AttributesBean();
        attributesBean.setAttribute("12");
        attributesBean.setValue("02");
        attributes.add(attributesBean);
        creatProBean.setAttributes(attributes);


        CreatProBean.GoodsBean goodsBean = new CreatProBean.GoodsBean();
        goodsBean.setBrief("");
        goodsBean.setCategoryId(CategoryId);
        // Prices go out as the raw typed strings on create. updatePro parses them to doubles
        // instead.
        goodsBean.setCounterPrice(edt_proyjg.getText().toString());
        goodsBean.setDetail("");

        // An empty field means no limit value (0). Integer.parseInt throws on any text that is not
        // a whole number, e.g. "1.5".
        if (edt_proNum.getText().toString().equals("")) {
            goodsBean.setPurchaseLimit(0);
        } else {
            goodsBean.setPurchaseLimit(Integer.parseInt(edt_proNum.getText().toString()));
        }

        if (edt_buynum.getText().toString().equals("")) {
            goodsBean.setPurchaseInit(0);
        } else {
            goodsBean.setPurchaseInit(Integer.parseInt(edt_buynum.getText().toString()));
        }

        // Each checkbox maps to 1 when checked and 0 when not.
        if (chenck_gxpt.isChecked()) {
            goodsBean.setPromotionShare(1);
        } else {
            goodsBean.setPromotionShare(0);
        }

        if (chenk_ddd.isChecked()) {
            goodsBean.setPurchaseSingle(1);
        } else {
            goodsBean.setPurchaseSingle(0);
        }

        if (chenck_tg.isChecked()) {
            goodsBean.setPurchaseGroup(1);
        } else {
            goodsBean.setPurchaseGroup(0);
        }

        goodsBean.setGallery(gallery);
        goodsBean.setGoodsSn(edt_prono.getText().toString());
        goodsBean.setMenuItemId(MenuItemId);
        goodsBean.setName(edt_proname.getText().toString());
        goodsBean.setPicUrl(proUrl);
        goodsBean.setRetailPrice(edt_proyj.getText().toString());
        // An empty keyword field falls back to the product name, as the edit form does.
        if (edt_seache.getText().toString().equals("")) {
            goodsBean.setKeywords(edt_proname.getText().toString());
        } else {
            goodsBean.setKeywords(edt_seache.getText().toString());
        }
        creatProBean.setGoods(goodsBean);
        CreatProBean.ProductsBean productsBean = new CreatProBean.ProductsBean();
        productsBean.setId(0);
        specifications.add("标准");
        productsBean.setSpecifications(specifications);
        productsBean.setCargoWeight(edt_weight.getText().toString());
        // Create sends a fixed stock number, and the product price equals the retail price field.
        productsBean.setNumber("99999");
        productsBean.setPrice(edt_proyj.getText().toString());
        productsBean.setUrl("");
        products.add(productsBean);
        creatProBean.setProducts(products);

        CreatProBean.SpecificationsBean specificationsBean = new CreatProBean.SpecificationsBean();
        specificationsBean.setSpecification("规格");
        specificationsBean.setValue("标准");
        specificationsBean.setPicUrl("");
        specificationsBeans.add(specificationsBean);
        creatProBean.setSpecifications(specificationsBeans);
        Enqueue.creatPro(creatProBean).enqueue(new Callback<ShopOrderfs>() {
            @Override
            public void onResponse(Call<ShopOrderfs> call, Response<ShopOrderfs> response) {
                if (response == null) {
                    return;
                }
                ShopOrderfs shopOrderfs = response.body();
                // Turns the button back on when the reply has no body, so the user can try again.
                if (shopOrderfs == null) {
                    txt_addpro.setEnabled(true);
                    return;
                }
                Log.e("UUUUUUU", shopOrderfs.getErrno() + "     " + shopOrderfs.getErrmsg());
                // Errno 0 means the server accepted the product. Finishing returns to the calling
                // screen.
                if (shopOrderfs.getErrno() == 0) {
                    showToast("添加成功");
                    finish();
                } else {
                    txt_addpro.setEnabled(true);
                    showToast(shopOrderfs.getErrmsg() + "   " + shopOrderfs.getErrno());
                }
            }

            @Override
            public void onFailure(Call<ShopOrderfs> call, Throwable t) {
                // A network failure turns the button back on and shows the exception text.
                txt_addpro.setEnabled(true);
                showToast(t.toString());
            }
        });


    }

    /**
     * Builds the update request from the snapshot getProDetial stored (ids, times, brand, brief,
     * detail, gallery, sales, status, unit, sort order) and the current form (category, menu,
     * prices, limits, flags, keywords, name, picture). Prices are parsed with Double.parseDouble,
     * e.g. "12.50" becomes 12.5; IsCheck has already ruled out empty price fields.
     */
    private void updatePro() {
        ProUpdateBean proUpdateBean = new ProUpdateBean();
        proUpdateBean.setAttributes(getAttributes);
        ProUpdateBean.GoodsBean goodsBean = new ProUpdateBean.GoodsBean();
        goodsBean.setAddTime(getGoods.getAddTime());
        goodsBean.setBrandId(getGoods.getBrandId());
        goodsBean.setBrief(getGoods.getBrief());
        goodsBean.setBrowse(getGoods.getBrowse());
        goodsBean.setCategoryId(CategoryId);
        goodsBean.setCounterPrice(Double.parseDouble(edt_proyjg.getText().toString()));
        goodsBean.setDeleted(getGoods.isDeleted());
        goodsBean.setDetail(getGoods.getDetail());
        // Every update sends free delivery as true and hot/new as false, whatever the stored
        // values were.
        goodsBean.setFreeDelivery(true);
        goodsBean.setGallery(getGoods.getGallery());
        goodsBean.setGoodsSn(getGoods.getGoodsSn());
        goodsBean.setId(getGoods.getId());
        if (edt_proNum.getText().toString().equals("")) {
            goodsBean.setPurchaseLimit(0);
        } else {
            goodsBean.setPurchaseLimit(Integer.parseInt(edt_proNum.getText().toString()));
        }

        if (edt_buynum.getText().toString().equals("")) {
            goodsBean.setPurchaseInit(0);
        } else {
            goodsBean.setPurchaseInit(Integer.parseInt(edt_buynum.getText().toString()));
        }

        if (chenck_gxpt.isChecked()) {
            goodsBean.setPromotionShare(1);
        } else {
            goodsBean.setPromotionShare(0);
        }

        if (chenk_ddd.isChecked()) {
            goodsBean.setPurchaseSingle(1);
        } else {
            goodsBean.setPurchaseSingle(0);
        }

        if (chenck_tg.isChecked()) {
            goodsBean.setPurchaseGroup(1);
        } else {
            goodsBean.setPurchaseGroup(0);
        }

        goodsBean.setIsHot(false);
        goodsBean.setIsNew(false);
        goodsBean.setIsOnSale(getGoods.isIsOnSale());
        // Keywords go out as typed, with no fallback to the name, unlike create.
        goodsBean.setKeywords(edt_seache.getText().toString());
        goodsBean.setMenuItemId(MenuItemId);
        goodsBean.setMerchantId(getGoods.getMerchantId());
        goodsBean.setName(edt_proname.getText().toString());
        goodsBean.setPicUrl(proUrl);
        goodsBean.setRetailPrice(Double.parseDouble(edt_proyj.getText().toString()));
        goodsBean.setSales(getGoods.getSales());
        goodsBean.setShareUrl("");
        goodsBean.setSortOrder(getGoods.getSortOrder());
        goodsBean.setStatus(getGoods.getStatus());
        goodsBean.setUnit(getGoods.getUnit());
        goodsBean.setUpdateTime(getGoods.getUpdateTime());
        proUpdateBean.setGoods(goodsBean);
        List<ProUpdateBean.ProductsBean> productsBeans = new ArrayList<>();
        ProUpdateBean.ProductsBean productsBean = new ProUpdateBean.ProductsBean();
        List<String> specifications = new ArrayList<>();
        // With exactly one stored specification, index 0 is used. Otherwise postion is used: e.g.
        // three specifications and postion 2 take the third entry's id and name, and postion must
        // be a valid index.
        if (getSpecifications.size() == 1) {
            productsBean.setId(getSpecifications.get(0).getId());
            specifications.add(getSpecifications.get(0).getSpecification());
            productsBean.setSpecifications(specifications);
        } else {
            productsBean.setId(getSpecifications.get(postion).getId());
            specifications.add(getSpecifications.get(postion).getSpecification());
            productsBean.setSpecifications(specifications);
        }

        // Weight is set only when the field has text; IsCheck already requires it.
        if (!edt_weight.getText().toString().equals("")) {
            productsBean.setCargoWeight(Double.parseDouble(edt_weight.getText().toString()));
        }
        // Update sends a fixed stock number of 9999 and the retail price as the product price.
        productsBean.setNumber(9999);
        productsBean.setPrice(Double.parseDouble(edt_proyj.getText().toString()));
        productsBean.setUrl("");
        productsBean.setDeleted(false);
        // Uses the same single/postion rule for the stored product. The specifications set here
        // replace the one-name list set above with the stored product's own list.
        if (getProducts.size() == 1) {
            productsBean.setAddTime(getProducts.get(0).getAddTime());
            productsBean.setGoodsId(getProducts.get(0).getGoodsId());
            productsBean.setSpecifications(getProducts.get(0).getSpecifications());
        } else {
            productsBean.setAddTime(getProducts.get(postion).getAddTime());
            productsBean.setGoodsId(getProducts.get(postion).getGoodsId());
            productsBean.setSpecifications(getProducts.get(postion).getSpecifications());
        }

        productsBeans.add(productsBean);
        proUpdateBean.setProducts(productsBeans);
        // The single specification entry is copied field by field from the stored specification
        // chosen by the same rule.
        List<ProUpdateBean.SpecificationsBean> specificationsBeans1 = new ArrayList<>();
        ProUpdateBean.SpecificationsBean specificationsBean = new ProUpdateBean.SpecificationsBean();
        specificationsBean.setDeleted(false);
        if (getSpecifications.size() == 1) {
            specificationsBean.setAddTime(getSpecifications.get(0).getAddTime());
            specificationsBean.setGoodsId(getSpecifications.get(0).getGoodsId());
            specificationsBean.setId(getSpecifications.get(0).getId());
            specificationsBean.setPicUrl(getSpecifications.get(0).getPicUrl());
            specificationsBean.setSpecification(getSpecifications.get(0).getSpecification());
            specificationsBean.setUpdateTime(getSpecifications.get(0).getUpdateTime());
            specificationsBean.setValue(getSpecifications.get(0).getValue());
        } else {
            specificationsBean.setAddTime(getSpecifications.get(postion).getAddTime());
            specificationsBean.setGoodsId(getSpecifications.get(postion).getGoodsId());
            specificationsBean.setId(getSpecifications.get(postion).getId());
            specificationsBean.setPicUrl(getSpecifications.get(postion).getPicUrl());
            specificationsBean.setSpecification(getSpecifications.get(postion).getSpecification());
            specificationsBean.setUpdateTime(getSpecifications.get(postion).getUpdateTime());
            specificationsBean.setValue(getSpecifications.get(postion).getValue());
        }

        specificationsBeans1.add(specificationsBean);
        proUpdateBean.setSpecifications(specificationsBeans1);
        // Unlike create, this path never disables the button, so the toasts are the only feedback.
        Enqueue.updatePro(proUpdateBean).enqueue(new Callback<ShopOrderfs>() {
            @Override
            public void onResponse(Call<ShopOrderfs> call, Response<ShopOrderfs> response) {
                if (response == null) {
                    return;
                }
                ShopOrderfs shopOrderfs = response.body();
                // A missing body returns quietly, leaving the screen open.
                if (shopOrderfs == null) {
                    return;
                }
                if (shopOrderfs.getErrno() == 0) {
                    showToast("更新成功");
                    finish();
                } else {
                    showToast(shopOrderfs.getErrmsg() + "   " + shopOrderfs.getErrno());
                }
            }

            @Override
            public void onFailure(Call<ShopOrderfs> call, Throwable t) {
                showToast(t.toString());
            }
        });

    }

    /**
     * Requires seven non-empty fields: product number, name, weight, both prices, the category
     * text and the menu text. Only the empty string fails, so text made only of spaces passes.
     */
    private boolean IsCheck() {
        if (edt_prono.getText().toString().equals("")) {
            return false;
        }
        if (edt_proname.getText().toString().equals("")) {
            return false;
        }
        if (edt_weight.getText().toString().equals("")) {
            return false;
        }
        if (edt_proyjg.getText().toString().equals("")) {
            return false;
        }
        if (edt_proyj.getText().toString().equals("")) {
            return false;
        }
        // The category and menu text views count as filled once a picker result or a lookup reply
        // has written text into them.
        if (txt_ssfl.getText().toString().equals("")) {
            return false;
        }
        if (txt_procd.getText().toString().equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Handles a child screen's reply only when its request code and result code match: 0/0 for the
     * image, 1/1 for the category, 2/2 for the menu.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 0) {
            // The image branch checks data for null because result code 0 is also what a cancelled
            // child screen returns.
            if (data != null) {
                proUrl = data.getStringExtra("url");
                Glide.with(this).load(data.getStringExtra("url")).into(img_select);
            }
        } else if (requestCode == 1 && resultCode == 1) {
            // A new category choice replaces the id and both labels, including values loaded in
            // edit mode.
            CategoryId = data.getIntExtra("CategoryId", 0);
            catName = data.getStringExtra("catName");
            CategoryName = data.getStringExtra("CategoryName");
            txt_ssfl.setText(catName + "、" + CategoryName);
        } else if (requestCode == 2 && resultCode == 2) {
            // A new menu choice replaces the id and name that getCdList may have set.
            MenuItemId = data.getIntExtra("MenuItemId", 0);
            cdName = data.getStringExtra("cdName");
            txt_procd.setText(cdName);
        }
    }

    /**
     * Adds nothing beyond the base class's resume handling.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
