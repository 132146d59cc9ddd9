/*
 * Reads and writes shopping-cart rows through the ShoppingCartDao that it fetches from the
 * application's DaoSession on every call. addGoodToShopCar parses a JSON cart payload and passes
 * each entry to insertGood, which adds the given count to the row keyed by goodId, creating or
 * deleting the row as the sum requires. updateGood instead sets an absolute count, while the
 * delete methods remove rows by primary key, by goodId or all at once. Rows are matched by goodId
 * alone, so storeId is only written into the row, never used to find it.
 */
package nei.neiquan.hippo.sql;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.utils.LogUtil;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartManager {
    private Context mContext;
    private static ShoppingCartManager mInstance = null;

    public ShoppingCartManager(Context context) {
        mContext = context;
    }


    /**
     * The context from the first call is kept; contexts passed on later calls are ignored once the
     * instance exists.
     */
    public static ShoppingCartManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ShoppingCartManager.class) {
                if (mInstance == null) {
                    mInstance = new ShoppingCartManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * No DAO is cached here, so the application's DaoSession must already exist before any method
     * runs.
     */
    private ShoppingCartDao getShoppingCartDao() {
        return HemaApplication.getInstance().getDaoSession().getShoppingCartDao();
    }

    //添加商品的方法
    public void addGoodToShopCar(String json) {
        // Expected shape: {"storeId":...,
        // "goodsInfo":{anyKey:{"goodsId":int,"count":int,"price":number,"name":string}}}; a null
        // or empty string does nothing.
        if (!StringUtils.isEmpty(json)) {
            try {
                JSONObject jsObj = new JSONObject(json);
                String storeId = jsObj.getString("storeId");
                JSONObject goodsInfos = jsObj.getJSONObject("goodsInfo");
                Iterator it = goodsInfos.keys();
                String key;
                int goodsId = 0;
                int goodCount = 0;
                while (it.hasNext()) {
                    key = (String) it.next();
                    // A missing or mistyped field throws JSONException, which ends the loop;
                    // entries already inserted stay in the table.
                    goodsId = goodsInfos.getJSONObject(key).getInt("goodsId");
                    goodCount = goodsInfos.getJSONObject(key).getInt("count");
                    double price = goodsInfos.getJSONObject(key).getDouble("price");
                    String name = goodsInfos.getJSONObject(key).getString("name");
                    // The count is added to any stored count rather than replacing it, so a
                    // negative count lowers the quantity.
                    insertGood(String.valueOf(goodsId), goodCount, storeId);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //新增商品到数据库，第一次有则添加，再次add则更新 ShoppingCart表中只有一条相同id的数据，price 和 name暂时没有存
    public void insertGood(String goodId, int count, final String storeId) {
        // A null or empty goodId or storeId makes the call do nothing.
        if (!StringUtils.isEmpty(goodId) && !StringUtils.isEmpty(storeId)) {

            QueryBuilder qb = getShoppingCartDao().queryBuilder();
            List<ShoppingCart> list = qb.where(ShoppingCartDao.Properties.GoodId.eq(goodId)).list();
            LogUtil.i("list:" + list);
            if (list != null) {
                if (list.size() == 0) {
                    // With no existing row, a count of zero or less is ignored rather than stored.
                    if (count > 0) {
                        ShoppingCart sp = new ShoppingCart();

                        sp.setGoodId(goodId);
                        sp.setCount(count);
                        sp.setStoreTypeId(storeId);
                        getShoppingCartDao().insert(sp);

                    }
                } else if (list.size() == 1) {
                    // Example: stored 3 and count -1 gives 2, which is written back; stored 3 and
                    // count -3 gives 0, which deletes the row.
                    int currentCount = count + list.get(0).getCount();
                    if (currentCount == 0) {
                        deleteGood(list.get(0).getId());
                    } else {
                        ShoppingCart sp = new ShoppingCart();
                        // Reusing the existing primary key makes update overwrite that row,
                        // including its storeTypeId, with the new values.
                        sp.setId(list.get(0).getId());
                        sp.setGoodId(goodId);
                        sp.setCount(currentCount);
                        sp.setStoreTypeId(storeId);
                        getShoppingCartDao().update(sp);
                    }
                }
            }
        }

    }


    //根据id从数据库中删除商品
    public void deleteGood(Long id) {
        getShoppingCartDao().deleteByKey(id);
    }


    //根据商品id从数据库中删除商品
    public void deleteGoodByGoodId(int id) {
        QueryBuilder qb = getShoppingCartDao().queryBuilder();
        // Every matching row is deleted one at a time by its primary key.
        List<ShoppingCart> list = qb.where(ShoppingCartDao.Properties.GoodId.eq(id)).list();
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                deleteGood(list.get(i).getId());
            }

        }
    }

    //根据id更新数据库中的商品的count
    public void updateGood(String goodId, int count, final String storeId) {
        if (!StringUtils.isEmpty(goodId) && !StringUtils.isEmpty(storeId)) {
            QueryBuilder qb = getShoppingCartDao().queryBuilder();
            List<ShoppingCart> list = qb.where(ShoppingCartDao.Properties.GoodId.eq(goodId)).list();
            // Unlike insertGood, the count replaces the stored value: stored 3 and count 5 stores
            // 5. With no matching row or with several, nothing happens.
            if (list.size() == 1) {
                if (count == 0) {
                    deleteGood(list.get(0).getId());
                } else {
                    ShoppingCart sp = new ShoppingCart();
                    sp.setId(list.get(0).getId());
                    sp.setGoodId(goodId);
                    sp.setCount(count);
                    sp.setStoreTypeId(storeId);

                    getShoppingCartDao().update(sp);

                }
            }
        }

    }

    //从数据库中查询列表
    public List<ShoppingCart> queryShoppingList() {
        // Returns every row in the table, with no store filter and no ordering.
        List<ShoppingCart> list = getShoppingCartDao().queryBuilder().list();
        return list;
    }

    //清空购物车
    public void deleteAllGood() {
        getShoppingCartDao().deleteAll();
    }

}
