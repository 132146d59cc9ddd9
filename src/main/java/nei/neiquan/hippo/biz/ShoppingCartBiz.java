/*
 * Keeps the local cart in the "shopCar" SharedPreferences as two parallel comma-separated strings,
 * GOOD_ID and GOOD_COUNT, where the id at index i pairs with the count at index i.
 * deleteHasBuyGoodId, updateShopCarGoods and updateGoodsNumber each split both strings into lists,
 * edit them at matching indexes, rejoin them and commit the pair together. The selection helpers
 * flip store and goods flags inside a list of OrderStoreInfo and report whether every store is
 * selected, and getShoppingCount totals the selected goods from those flags. addOrReduceGoodsNum
 * caps quantity changes by purchase limit or inventory and persists through ShoppingCartManager
 * instead of the preference strings.
 */
package nei.neiquan.hippo.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.OrderGoodsInfo;
import nei.neiquan.hippo.bean.OrderStoreInfo;
import nei.neiquan.hippo.sql.ShoppingCartManager;
import nei.neiquan.hippo.utils.ArithUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车的一些验证和方法。
 */
public class ShoppingCartBiz {

    /**
     * Name of the preferences file; every method here that reads or writes GOOD_ID and GOOD_COUNT
     * opens this same file.
     */
    private final static String SHOPCAR = "shopCar";

    /**
     * Scratch flag for updateShopCarGoods: reset before each incoming goods entry and set when
     * that id is already stored. Being public and static, it is one value shared by every caller.
     */
    public static boolean hasGoodId = false;

    /**
     * 删除本地的数据
     * @param context
     */
    public static void deleteHasBuyGoodId(Context context, List<OrderGoodsInfo> orderTotalGoodsInfos) {
        List<String> toGoodIdList = new ArrayList<String>();
        List<String> toGoodCountList = new ArrayList<String>();
        SharedPreferences sp = context.getSharedPreferences(SHOPCAR, Context.MODE_PRIVATE);
        String good_id = sp.getString("GOOD_ID", null);
        String good_count = sp.getString("GOOD_COUNT", null);
        SharedPreferences.Editor edit = sp.edit();
        String goodsIdAll = "";
        String goodsCountAll = "";
        // With either string missing there is nothing to prune, so the preferences stay untouched
        // and the editor obtained above is never committed.
        if (good_id == null || good_count == null) {
            return ;
        }

        // Both strings split on the same separator so indexes line up; every edit below must touch
        // both lists at the same index to keep ids and counts paired.
        String[] idArr = good_id.split(",");
        String[] countArr = good_count.split(",");
        List<String> goodIdList = Arrays.asList(idArr);
        List<String> goodCountList = Arrays.asList(countArr);
        // Arrays.asList gives fixed-size lists, so the entries are copied into ArrayLists that
        // support remove.
        toGoodIdList.addAll(goodIdList);
        toGoodCountList.addAll(goodCountList);

        // For each ordered goods, the stored id equal to its id (compared as a string) is removed
        // together with the count at the same index.
        for (OrderGoodsInfo goodsInfo : orderTotalGoodsInfos) {
            for (int i = 0; i < toGoodIdList.size() ; i++) {
                if (String.valueOf(goodsInfo.getId()).equals(toGoodIdList.get(i))){
                    toGoodIdList.remove(i);
                    toGoodCountList.remove(i);
                }
            }
        }

        // Rejoins the remaining entries: the first one starts each string and later ones follow a
        // comma, e.g. ids [3, 8] and counts [1, 2] give "3,8" and "1,2". If nothing remains, both
        // strings stay empty and overwrite the stored values.
        if (toGoodIdList.size() != 0){
            for (int j = 0 ; j < toGoodIdList.size(); j ++){
                if (false == ValidatorUtil.isEmptyIgnoreBlank(goodsIdAll)) {
                    goodsIdAll = goodsIdAll + "," + toGoodIdList.get(j);
                    goodsCountAll = goodsCountAll + "," + toGoodCountList.get(j);
                } else {
                    goodsIdAll = toGoodIdList.get(j)+"";
                    goodsCountAll = toGoodCountList.get(j)+"";
                }
            }
        }
        if (goodsIdAll == null || goodsCountAll == null) {
            return ;
        }
        // commit writes synchronously, and the id and count strings are replaced together so they
        // stay parallel.
        edit.putString("GOOD_ID", goodsIdAll);
        edit.putString("GOOD_COUNT", goodsCountAll);
        edit.commit();
    }

    /**
     * 按传入的json更新本地的购物车数据
     * @param context
     * @param json
     */
    public static void updateShopCarGoods(Context context, String json){

        SharedPreferences sp = context.getSharedPreferences(SHOPCAR, Context.MODE_PRIVATE);
        String good_id = sp.getString("GOOD_ID", null);
        String good_count = sp.getString("GOOD_COUNT", null);
        LogUtil.i("本地的id:" + good_id + "--" + "本地的数量:" + good_count);
        SharedPreferences.Editor edit = sp.edit();
        String goodsIdAll = "";
        String goodsCountAll = "";
        List<String> toGoodIdList = new ArrayList<String>();
        List<String> toGoodCountList = new ArrayList<String>();
        LogUtil.i("传递过来的json------" + json);
        // Stored values load only when both strings are non-empty; otherwise the merge starts from
        // an empty cart.
        if (!StringUtils.isEmpty(good_id) && !StringUtils.isEmpty(good_count)) {
            String[] goodIdArr = good_id.split(",");
            String[] goodCountArr = good_count.split(",");
            List<String> goodIdList = Arrays.asList(goodIdArr);
            List<String> goodCountList = Arrays.asList(goodCountArr);
            toGoodIdList.addAll(goodIdList);
            toGoodCountList.addAll(goodCountList);
        }
        if (!StringUtils.isEmpty(json)) {
            try {
                // Expects an object whose goodsInfo member maps any keys to entries carrying
                // goodsId, count, price and name; storeId, price and name are read only for their
                // check, since a missing field throws JSONException.
                JSONObject jsObj = new JSONObject(json);
                jsObj.getString("storeId");
                JSONObject goodsInfos = jsObj.getJSONObject("goodsInfo");

                Iterator<String> it = goodsInfos.keys();
                while (it.hasNext()) {
                    // Reset per entry so the check after the inner loop reflects only the current
                    // goodsId.
                    hasGoodId = false;
                    String key = (String) it.next();
                    int goodsId = goodsInfos.getJSONObject(key).getInt("goodsId");
                    int goodCount = goodsInfos.getJSONObject(key).getInt("count");
                    goodsInfos.getJSONObject(key).getDouble("price");
                    goodsInfos.getJSONObject(key).getString("name");
                    // Into an empty cart only positive counts are added; zero or negative ones are
                    // ignored.
                    if (toGoodIdList.size() == 0) {
                        if (goodCount > 0){
                            toGoodIdList.add(goodsId + "");
                            toGoodCountList.add(goodCount + "");
                        }
                    } else {
                        // The incoming count is a delta added to the stored one: stored 3 plus
                        // incoming -1 gives 2, stored 3 plus -3 gives 0 and removes the entry, and
                        // a sum below 0 leaves the stored count unchanged.
                        for (int i = 0; i < toGoodIdList.size(); i++) {
                            if (String.valueOf(goodsId).equals(toGoodIdList.get(i))){
                                hasGoodId = true;
                                // A stored count that is not an integer throws
                                // NumberFormatException, which the JSONException handler below
                                // does not catch.
                                int currentCount = goodCount + Integer.parseInt(toGoodCountList.get(i));
                                if (currentCount > 0 || currentCount == 0){
                                    if (currentCount == 0 ){
                                        toGoodIdList.remove(i);
                                        toGoodCountList.remove(i);
                                    }else {
                                        toGoodCountList.set(i,String.valueOf(currentCount));
                                    }

                                }
                            }
                        }
                        // A goodsId not found among the stored ids is appended at the end only
                        // when its count is positive.
                        if (hasGoodId == false){
                            if (goodCount > 0){
                                toGoodIdList.add(goodsId + "");
                                toGoodCountList.add(goodCount + "");
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                // Malformed JSON stops the merge at the failing entry; entries merged before it
                // are still rejoined and saved below.
                e.printStackTrace();
            }
        }
        // Same rejoin as in deleteHasBuyGoodId; an empty result overwrites both keys with empty
        // strings.
        if (toGoodIdList.size() != 0){
            for (int j = 0 ; j < toGoodIdList.size(); j ++){
                if (false == ValidatorUtil.isEmptyIgnoreBlank(goodsIdAll)) {
                    goodsIdAll = goodsIdAll + "," + toGoodIdList.get(j);
                    goodsCountAll = goodsCountAll + "," + toGoodCountList.get(j);
                } else {
                    goodsIdAll = toGoodIdList.get(j)+"";
                    goodsCountAll = toGoodCountList.get(j)+"";
                }
            }
        }

        if (goodsIdAll == null || goodsCountAll == null) {
            return ;
        }
        // Both keys are written in one commit so the parallel strings never go out of step on
        // disk.
        edit.putString("GOOD_ID", goodsIdAll);
        edit.putString("GOOD_COUNT", goodsCountAll);
        edit.commit();
    }

    /**
     * 全选或者全不选
     *
     * @param list
     * @param isSelectAll
     */
    public static boolean selectAll(List<OrderStoreInfo> list, boolean isSelectAll, ImageView ivCheck) {

        // The argument is the current all-selected state; the method applies and returns its
        // negation, e.g. passing false selects everything and returns true.
        if (!isSelectAll) {
            isSelectAll = true;
        } else {
            isSelectAll = false;
        }
        // The check icon is switched first, then the same new state is pushed into the data.
        checkItem(isSelectAll, ivCheck);
        // Every store and every goods inside it gets the same flag, so store and goods flags agree
        // afterwards.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setGroupSelected(isSelectAll);
            for (int j = 0; j < list.get(i).getGoods().size(); j++) {
                list.get(i).getGoods().get(j).setChildSelected(isSelectAll);
            }
        }
        return isSelectAll;
    }

    /**
     * 判断多个组是不是都被选中
     *
     * @param list
     * @return
     */
    private static boolean isSelectAllGroup(List<OrderStoreInfo> list) {
        // Returns false at the first unselected store; an empty list yields true.
        boolean isSelect = false;
        for (int i = 0; i < list.size(); i++) {
            isSelect = list.get(i).isGroupSelected();
            if (!isSelect) {
                return isSelect;
            }
        }
        return true;
    }


    /**
     * 判断多个child是不是都被选中
     *
     * @param list
     * @return
     */
    private static boolean isSelectAllChild(List<OrderGoodsInfo> list) {
        // Returns false at the first unselected goods; an empty list yields true.
        boolean isSelect = false;
        for (int i = 0; i < list.size(); i++) {
            isSelect = list.get(i).isChildSelected();
            if (!isSelect) {
                return isSelect;
            }
        }

        return true;
    }


    /**
     * 子条目选择与取消
     *
     * @param list
     * @param groudPosition
     * @param childPosition
     * @return
     */
    public static boolean selectOne(List<OrderStoreInfo> list, int groudPosition, int childPosition) {
        // 选择
        boolean isSelect = false;
        // Flips the tapped goods' selection flag.
        isSelect = !list.get(groudPosition).getGoods().get(childPosition).isChildSelected();
        list.get(groudPosition).getGoods().get(childPosition).setChildSelected(isSelect);
        isSelect = false;
        // 当前的选中后，如果当前组里的所有项都选中，组自动被全选
        isSelect = isSelectAllChild(list.get(groudPosition).getGoods());
        list.get(groudPosition).setGroupSelected(isSelect);
        // 判断是不是全部组件都选中
        isSelect = false;
        // The result tells the caller whether every store is now selected.
        isSelect = isSelectAllGroup(list);
        return isSelect;
    }


    /**
     * 组条目选择与取消
     *
     * @param list
     * @param groudPosition
     * @return
     */
    public static boolean selectGroup(List<OrderStoreInfo> list, int groudPosition) {
        boolean isSelect = false;
        // Toggles the store's flag and then copies the new value to each of its goods.
        if (!list.get(groudPosition).isGroupSelected()) {
            isSelect = true;
        }
        list.get(groudPosition).setGroupSelected(isSelect);

        for (int i = 0; i < list.get(groudPosition).getGoods().size(); i++) {
            list.get(groudPosition).getGoods().get(i).setChildSelected(isSelect);
        }
        isSelect = false;
        // Returns whether every store is selected after the change.
        isSelect = isSelectAllGroup(list);
        return isSelect;
    }

    /**
     * 选择与取消全选
     *
     * @param isSelect
     * @param ivCheck
     * @return
     */
    public static boolean checkItem(boolean isSelect, ImageView ivCheck) {
        // Only swaps the image between the selected and unselected icons; the flag is returned
        // unchanged.
        if (isSelect) {
            ivCheck.setImageResource(R.mipmap.icon_pay_select);
        } else {
            ivCheck.setImageResource(R.mipmap.icon_pay_unselect);
        }
        return isSelect;
    }

    /**
     * 返回选中商品的数量、金额、运费和商品列表
     *
     * @param listGoods
     * @return
     */
    public static Object[] getShoppingCount(List<OrderStoreInfo> listGoods) {

        // Result slots: 0 the number of selected goods lines, 1 their total price, 2 the summed
        // carriage, 3 the selected goods themselves; the first three are held as strings and start
        // at "0".
        Object[] infos = new Object[4];
        String selectedCount = "0";
        String selectedMoney = "0";
        String carriageMoney = "0";
        List<OrderGoodsInfo> orderGoodsInfos = new ArrayList<OrderGoodsInfo>();
        double price;
        Double countMoney;
        int orderNum;
        for (int i = 0; i < listGoods.size(); i++) {
            LogUtil.i(i + "--店铺--" + listGoods.toString());
            for (int j = 0; j < listGoods.get(i).getGoods().size(); j++) {
                boolean isSelected = listGoods.get(i).getGoods().get(j).isChildSelected();
                if (isSelected) {
                    // Marks the store as having a selection; this method only ever sets the mark
                    // to true, never resets it.
                    listGoods.get(i).setHasGoodsSelected(true);
                    price = listGoods.get(i).getGoods().get(j).getPrice();
                    orderNum = listGoods.get(i).getGoods().get(j).getOrderNum();
                    // Line total is price times ordered quantity, e.g. 2.5 and 3 give 7.5, added
                    // to the running money; the count grows by 1 per selected goods line, whatever
                    // its quantity.
                    countMoney = ArithUtil.mul(price, (double) orderNum);
                    selectedMoney = String.valueOf(ArithUtil.add(Double.valueOf(selectedMoney), countMoney));
                    selectedCount = String.valueOf(ArithUtil.add(Double.valueOf(selectedCount), Double.valueOf("1")));
                    orderGoodsInfos.add(listGoods.get(i).getGoods().get(j));
                }
            }
        }
        // Second pass: a store's carriage is added once, at its first selected goods (the break),
        // however many of its goods are selected; stores with nothing selected add nothing.
        for (int i = 0; i < listGoods.size(); i++) {
            for (int j = 0; j < listGoods.get(i).getGoods().size(); j++) {
                boolean childSelected = listGoods.get(i).getGoods().get(j).isChildSelected();
                if (childSelected) {
                    double carriage = listGoods.get(i).getStoreInfoAppend().getCarriage();
                    carriageMoney = String.valueOf(ArithUtil.add(Double.valueOf(carriageMoney), Double.valueOf(carriage)));
                    break;
                }
            }
        }
        infos[0] = selectedCount;
        infos[1] = selectedMoney;
        infos[2] = carriageMoney;
        infos[3] = orderGoodsInfos;
        return infos;
    }

    public static boolean hasSelectedGoods(List<OrderStoreInfo> listGoods){
        Object[] obj = getShoppingCount(listGoods);
        String count = (String) obj[0];
        // Relies on getShoppingCount leaving the count as the literal "0" when nothing is
        // selected, since any selection changes that string.
        if ("0".equals(count)) return false;
        return true;
    }

    public static void addGoodToCart(String productID, String num) {
    }

    public static void delGood(String productID) {
    }

    public static void delAllGoods() {
    }

    /**
     * 加减操作
     *
     * @return 数量减到0时返回"0"，否则返回"1"
     */
    public static String addOrReduceGoodsNum(Context context, boolean isPlus, OrderGoodsInfo goods, TextView tvNum) {
        String num;
        int currentNum = goods.getOrderNum();
        int productID = goods.getId();
        if (isPlus) {
            // A non-zero purchase limit is the cap, ahead of inventory; at or above it the
            // quantity is set to the limit and a toast is shown, e.g. limit 3 with current 3 stays
            // 3.
            if (goods.getPurchaseLimits() != 0) {
                if (currentNum == goods.getPurchaseLimits() || currentNum > goods.getPurchaseLimits()) {
                    num = String.valueOf(goods.getPurchaseLimits());
                    ToastUtil.showToast(context, "亲，每人限购" + goods.getPurchaseLimits() + "份");
                } else {
                    num = String.valueOf(currentNum + 1);
                }
            } else {
                // Without a limit, inventory caps the quantity the same way, e.g. current 5 with
                // inventory 5 stays 5 and shows a stock toast.
                if (currentNum == goods.getInventory() || currentNum > goods.getInventory()) {
                    num = String.valueOf(goods.getInventory());
                    ToastUtil.showToast(context, "亲，库存不足");
                } else {
                    num = String.valueOf(currentNum + 1);
                }
            }
        } else {
            // Reducing from 1 or less removes the goods: ShoppingCartManager gets count 0 and "0"
            // is returned, while neither the TextView nor the goods' quantity is updated.
            if (currentNum <= 1) {
                ShoppingCartManager.getInstance(context).updateGood(String.valueOf(productID), 0, String.valueOf(goods.getStoreTypeId()));
                return "0";
            } else {
                num = String.valueOf(currentNum - 1);
            }
        }

        // Shows, stores on the goods object and persists the new quantity; a capped plus also
        // reaches here and rewrites the capped value.
        tvNum.setText(num);
        goods.setOrderNum(Integer.valueOf(num));
        ShoppingCartManager.getInstance(context).updateGood(String.valueOf(productID), Integer.parseInt(num), String.valueOf(goods.getStoreTypeId()));
        return "1";
    }

    /**
     * 更新商品的数量
     * @param context
     * @param productID
     * @param num
     */
    public static void updateGoodsNumber(Context context, int productID, String num){
        LogUtil.i("当前商品的数量---" + num);
        SharedPreferences sp = context.getSharedPreferences(SHOPCAR, Context.MODE_PRIVATE);
        String good_id = sp.getString("GOOD_ID", null);
        String good_count = sp.getString("GOOD_COUNT", null);
        LogUtil.i("本地的id:" + good_id + "--" + "本地的数量:" + good_count);
        SharedPreferences.Editor edit = sp.edit();
        String goodsIdAll = "";
        String goodsCountAll = "";
        List<String> toGoodIdList = new ArrayList<String>();
        List<String> toGoodCountList = new ArrayList<String>();
        // Stored values load only when both strings are non-empty; otherwise the lists stay empty
        // and the loop below finds nothing.
        if (!StringUtils.isEmpty(good_id) && !StringUtils.isEmpty(good_count)) {
            String[] goodIdArr = good_id.split(",");
            String[] goodCountArr = good_count.split(",");
            List<String> goodIdList = Arrays.asList(goodIdArr);
            List<String> goodCountList = Arrays.asList(goodCountArr);
            toGoodIdList.addAll(goodIdList);
            toGoodCountList.addAll(goodCountList);
        }

        // Finds the first entry equal to productID; "0" removes it with its count, and any other
        // string replaces the count as given without a numeric check. An absent productID changes
        // nothing, so this method never adds goods.
        for (int i = 0; i < toGoodIdList.size(); i++) {
            if (String.valueOf(productID).equals(toGoodIdList.get(i))){
                if ("0".equals(num)){
                    toGoodIdList.remove(i);
                    toGoodCountList.remove(i);
                } else {
                    toGoodCountList.set(i,num);
                }
                break;
            }
        }

        // Same rejoin as the other preference writers, e.g. ids [3, 8] with counts [1, 4] give
        // "3,8" and "1,4"; an empty result overwrites both keys with empty strings.
        if (toGoodIdList.size() != 0) {
            for (int j = 0; j < toGoodIdList.size(); j++) {
                if (false == ValidatorUtil.isEmptyIgnoreBlank(goodsIdAll)) {
                    goodsIdAll = goodsIdAll + "," + toGoodIdList.get(j);
                    goodsCountAll = goodsCountAll + "," + toGoodCountList.get(j);
                } else {
                    goodsIdAll = toGoodIdList.get(j) + "";
                    goodsCountAll = toGoodCountList.get(j) + "";
                }
            }
        }
        if (goodsIdAll == null || goodsCountAll == null) {
            return ;
        }
        // Both keys are committed together so ids and counts stay parallel.
        edit.putString("GOOD_ID", goodsIdAll);
        edit.putString("GOOD_COUNT", goodsCountAll);
        edit.commit();
    }

}
