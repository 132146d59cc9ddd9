/*
 * Runs a screen where the user picks a province, city and district, then a community, then a
 * building, unit and house number, and posts that address to the server. The
 * province-city-district list comes from a server request and is shown in a three-level picker.
 * The community comes back from ChooseCommuntyActV2 through onActivityResult, and the unit comes
 * from a fixed picker. updateUserHouseNew sends the form; on success it writes the address into
 * HemaApplication.userPreference and either finishes or restarts MainActivity. The fromType intent
 * extra picks which rows are shown, which fields are checked and which of these success paths
 * runs.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.HouseBean;
import nei.neiquan.hippo.bean.HouseDesInfo;
import nei.neiquan.hippo.bean.HouseInfo;
import nei.neiquan.hippo.bean.PersonalSetInfo;
import nei.neiquan.hippo.bean.PickerViewData;
import nei.neiquan.hippo.bean.RegionBean;
import nei.neiquan.hippo.bean.RegionInfo;
import nei.neiquan.hippo.bean.UserInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * @describe: 验证小区
 */

public class ChooseActivityV2 extends BaseActivityV2 {
    /**
     * Extra key for the UserInfo set by startIntent(Context, UserInfo) and read back in findView.
     */
    private static final String INTENT_USERBEAN = "intent_userbean";
    /**
     * Extra key for the int set by startIntent(Context, int); findView reads it with a default of
     * -1.
     */
    private static final String INTENT_FROM_TYPE = "intent_from_type";
    /**
     * Stays -1 when the screen is opened through the UserInfo overload. The values 5 and 6 each
     * get their own branch in findView, onClick and updateUserHouseNew.
     */
    private int fromType;//命令来源类型
    /**
     * Null when the screen is opened through the int overload. Otherwise it supplies the username
     * for fromType values other than 5 and 6, and the profile fields written by saveUserInfo.
     */
    private UserInfo userInfo;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.currentAddress)
    TextView currentAddress;//当前小区
    @BindView(R.id.community)
    TextView community;//选择社区
    @BindView(R.id.area)
    TextView area;//选择区域
    @BindView(R.id.buildingEt)
    EditText buildingEt;//楼号
    @BindView(R.id.left_building)
    TextView leftBuilding;
    @BindView(R.id.left_unit)
    TextView leftUnit;
    @BindView(R.id.left_house)
    TextView leftHouse;
    @BindView(R.id.choose_area_linear)
    LinearLayout chooseAreaLinear;
    @BindView(R.id.choose_village_linear)
    LinearLayout chooseVillageLinear;
    @BindView(R.id.houseEt)
    EditText houseEt;//房号
    @BindView(R.id.unitTv)
    TextView unitTv;//单元号
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.choose_unit_linear)
    LinearLayout chooseUnitLinear;

    /**
     * Stays -1 until onActivityResult sets it from the chosen community. Picking a new district
     * resets it to -1 and communityName to "".
     */
    private int communityId = -1;//所选择的小区id
    private String communityName = "";//选择的小区名称

    /**
     * Options for the unit picker. The chosen entry is copied verbatim into unitTv and sent as
     * unit_num, so the text on the right of the slash also goes to the server.
     */
    private String[] unitArr = {"甲/1", "乙/2", "丙/3", "丁/4", "戊/5", "己/6", "庚/7", "辛/8", "无"};
    private ArrayList<String> unitList;
    private OptionsPickerView unitPickerView;

    /**
     * Both pickers are created on first use and then reused, so onKeyDown can check whether either
     * is showing.
     */
    private OptionsPickerView pickerView, regionPickerView;
    //区域选择器数据
    private ArrayList<String> provinceList = new ArrayList<>();
    /**
     * cityList.get(p) holds the sorted cities of provinceList.get(p), so both lists are always
     * rebuilt together.
     */
    private ArrayList<ArrayList<String>> cityList = new ArrayList<>();
    /**
     * districtList.get(p).get(c) holds PickerViewData pairs of district name and locationId for
     * city c of province p.
     */
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> districtList = new ArrayList<>();
    /**
     * Set only together in the region picker listener. onClick checks them before the community
     * chooser opens and before submitting.
     */
    private String provinceName, cityName, countyName;//省,市,区,的名称
    /**
     * locationId of the chosen district, passed to ChooseCommuntyActV2; -1 means no district has
     * been chosen yet.
     */
    private int locationId = -1;

    /**
     * Lists for a building-unit-house picker, laid out like the province/city/district lists
     * above.
     */
    private ArrayList<String> buildingNums = new ArrayList<>();
    private ArrayList<ArrayList<String>> unitNums = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> houseNames = new ArrayList<>();
    private String buildingName, unitName, houseName;//楼号,单元号,房号的名称
    /**
     * Written to userPreference under "houseId" and by saveUserInfo; it stays -1 unless set
     * through the house picker.
     */
    private int houseId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.me_act_choose_v2;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white)     //顶部状态栏颜色，不写默认透明色
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void findView() {
        unitList = new ArrayList<>();
        Intent intent = getIntent();
        // May be null, see the userInfo field.
        userInfo = (UserInfo) intent.getSerializableExtra(INTENT_USERBEAN);
        fromType = intent.getIntExtra(INTENT_FROM_TYPE, -1);
        tvRight.setVisibility(View.GONE);
        // Copies the fixed unit labels into the list that the unit picker needs.
        for (int i = 0; i < unitArr.length; i++) {
            unitList.add(unitArr[i]);
        }

        // A stored "empty" marker means no community is saved yet, so the current-address line is
        // hidden. Otherwise four stored values are joined with dashes, e.g. community A, building
        // 3, unit 乙/2, house 101 gives "当前所在小区：A-3-乙/2-101".
        if ("empty".equals(HemaApplication.userPreference.get("communityString"))) {
            currentAddress.setVisibility(View.GONE);
        }else {
            currentAddress.setText("当前所在小区：" + HemaApplication.userPreference.get("communityString") + "-"
                    + HemaApplication.userPreference.get("buildingNum") + "-"
                    + HemaApplication.userPreference.get("unitNum") + "-"
                    + HemaApplication.userPreference.get("houseName"));
        }
        // With fromType 6 the area and community rows are hidden. updateUserHouseNew then takes
        // the community from userPreference, so only building, unit and house are entered here.
        if (fromType == 6) {
            leftBuilding.setText("楼号");
            leftUnit.setText("单元");
            leftHouse.setText("门牌号");
            chooseAreaLinear.setVisibility(View.GONE);
            chooseVillageLinear.setVisibility(View.GONE);
            tvTitle.setText("完善信息");
        } else {
            tvTitle.setText("验证小区");
        }
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.tv_back, R.id.choose_area_linear, R.id.choose_village_linear, R.id.next, R.id.choose_unit_linear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Hides the soft keyboard tied to buildingEt before the activity closes.
                KeyBoardUtil.closeKeybord(buildingEt, mContext);
                finish();
                break;
            case R.id.choose_area_linear:
                getOpenRegion();
                break;
            case R.id.choose_village_linear:
                // All three names and locationId are only set together in the region listener, so
                // this passes only after a district has been picked. Request code 0 is the one
                // onActivityResult handles.
                if (!ValidatorUtil.isEmptyIgnoreBlank(cityName) && !ValidatorUtil.isEmptyIgnoreBlank(countyName) && !ValidatorUtil.isEmptyIgnoreBlank(provinceName)
                        && locationId != -1) {
                    ChooseCommuntyActV2.startIntentForResult(mContext, 0, locationId);
                } else {
                    ToastUtil.showToast(mContext, "请先选择地区");
                }
                break;
            case R.id.choose_unit_linear:
                chooseUserUnit();
                break;
            case R.id.next:
                // For every fromType except 6, the region and community name must be filled;
                // communityId is not checked separately. A null communityName also counts as
                // empty, because StringUtils.isEmpty treats null as empty.
                if (fromType != 6 && StringUtils.isEmpty(cityName)) {
                    ToastUtil.showToast(mContext, "所在地区不可为空喔！");
                    return;
                }
                if (fromType != 6 && StringUtils.isEmpty(countyName)) {
                    ToastUtil.showToast(mContext, "所在地区不可为空喔！");
                    return;
                }
                if (fromType != 6 && StringUtils.isEmpty(provinceName)) {
                    ToastUtil.showToast(mContext, "所在地区不可为空喔！");
                    return;
                }
                if (fromType != 6 && StringUtils.isEmpty(communityName)) {
                    ToastUtil.showToast(mContext, "小区不可为空喔！");
                    return;
                }
                // Only fromType 6 requires building, unit and house. The other types submit these
                // fields even when they are blank.
                if (fromType == 6) {
                    if (StringUtils.isEmpty(buildingEt.getText().toString().trim())) {
                        ToastUtil.showToast(mContext, "楼号不可为空喔！");
                        return;
                    } else if (StringUtils.isEmpty(unitTv.getText().toString().trim())) {
                        ToastUtil.showToast(mContext, "单元号不可为空喔！");
                        return;
                    } else if (StringUtils.isEmpty(houseEt.getText().toString().trim())) {
                        ToastUtil.showToast(mContext, "门牌号不可为空喔！");
                        return;
                    }
                    updateUserHouseNew();
                } else {
                    updateUserHouseNew();
                }
                break;
        }
    }

    /**
     * 保存用户地址
     */
    private void updateUserHouseNew() {
        KeyBoardUtil.closeKeybord(buildingEt, mContext);
        final HashMap<String, Object> params = new HashMap<>();
        // Types 5 and 6 take the username saved in preferences; every other type reads it from
        // userInfo.
        if (fromType == 5 || fromType == 6) {
            params.put("username", HemaApplication.userPreference.get("username"));
        } else {
            params.put("username", userInfo.getUsername());
        }
        // Uses the community saved in userPreference instead of this screen's choice, which
        // matches the hidden community row for fromType 6.
        if (fromType == 6) {//完善信息时使用已保存的小区
            params.put("new_community_id", HemaApplication.userPreference.getInt("communityId"));
            params.put("new_community_name", HemaApplication.userPreference.get("communityString"));
        } else {
            params.put("new_community_id", communityId);
            params.put("new_community_name", communityName);
        }
        // Each field is trimmed before sending, so a house number of "  101 " is sent as "101".
        params.put("building_num", buildingEt.getText().toString().trim());
        params.put("unit_num", unitTv.getText().toString().trim());
        params.put("house_name", houseEt.getText().toString().trim());
        // Builds the request body as a JSON object from the map and posts it as a JSON string.
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<String>post(NetUrlV2.UPDATE_USER_COMMUNITY)
                .tag(mContext)
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Parses the reply with Gson. An errCode of 0 counts as success; any other
                        // code is turned into a message by Utils.showErrorMessage.
                        PersonalSetInfo personalSetInfo = new Gson().fromJson(s, PersonalSetInfo.class);
                        if (personalSetInfo.getErrCode() == 0) {
                            ToastUtil.showToast(mContext, "认证成功");
                            // fromType 5 clears the "harvest_address" preferences, saves the new
                            // community, region and house fields, and replaces the running
                            // MainActivity. Building, unit and house are stored untrimmed here,
                            // unlike the trimmed values sent to the server.
                            if (fromType == 5) {
                                SharedPreferences sp = getSharedPreferences(
                                        "harvest_address", 0);
                                sp.edit().clear().commit();
                                HemaApplication.userPreference.putInt("communityId", communityId);
                                HemaApplication.userPreference.put("communityString", communityName);
                                HemaApplication.userPreference.putInt("houseId", houseId);
                                HemaApplication.userPreference.put("province", provinceName);
                                HemaApplication.userPreference.put("city", cityName);
                                HemaApplication.userPreference.put("district", countyName);

                                if (!StringUtils.isEmpty(buildingEt.getText().toString())) {
                                    HemaApplication.userPreference.put("buildingNum", buildingEt.getText().toString());
                                } else {
                                    HemaApplication.userPreference.put("buildingNum", "");
                                }
                                if (!StringUtils.isEmpty(unitTv.getText().toString())) {
                                    HemaApplication.userPreference.put("unitNum", unitTv.getText().toString());
                                } else {
                                    HemaApplication.userPreference.put("unitNum", "");
                                }
                                if (!StringUtils.isEmpty(houseEt.getText().toString())) {
                                    HemaApplication.userPreference.put("houseName", houseEt.getText().toString());
                                } else {
                                    HemaApplication.userPreference.put("houseName", "");
                                }
                                // Finishes the existing MainActivity instance, if any, before
                                // starting a new one with type 5, so only one instance stays open.
                                if (MainActivity.mainActivity != null) {
                                    MainActivity.mainActivity.finish();
                                }
                                // Retags push delivery with the new community id before moving on.
                                setJPushTag(communityId);
                                MainActivity.startIntent(mContext, 5);
                                finish();
                            } else if (fromType == 6) {//完善信息
                                //清空收货地址
                                SharedPreferences sp = getSharedPreferences(
                                        "harvest_address", 0);
                                sp.edit().clear().commit();
                                // fromType 6 clears "harvest_address" and updates only the three
                                // house fields, because the community itself did not change. It
                                // then returns to the previous screen.
                                HemaApplication.userPreference.put("buildingNum", buildingEt.getText().toString());
                                HemaApplication.userPreference.put("unitNum", unitTv.getText().toString());
                                HemaApplication.userPreference.put("houseName", houseEt.getText().toString());
                                finish();
                            } else {
                                // Every other type saves the full profile through saveUserInfo,
                                // retags push, and opens MainActivity with type 3.
                                saveUserInfo(userInfo);
                                setJPushTag(communityId);
                                MainActivity.startIntent(mContext, 3);
                                finish();
                            }
                        } else {
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(personalSetInfo.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Shows the network exception message; the form stays on screen so the
                        // user can retry.
                        ToastUtil.showToast(mContext, e.getMessage());
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                    }
                });
    }

    /**
     * Builds a one-element tag set from the community id, e.g. id 42 gives the tag "42", and hands
     * it to JPushInterface.setTags with no callback.
     */
    private void setJPushTag(int tagId) {
        Set<String> set = new HashSet<>();
        set.add(tagId + "");//以小区id作为推送标签
        JPushInterface.setTags(mContext, set, null);
    }

    private void chooseUserUnit() {
        KeyBoardUtil.closeKeybord(buildingEt, mContext);
        // The picker is created once. Its data, title and listener are set again on every open, so
        // each open shows the full unit list.
        if (unitPickerView == null) {
            unitPickerView = new OptionsPickerView(mContext);
        }
        unitPickerView.setPicker(unitList);
        unitPickerView.setTitle("单元号");
        unitPickerView.setCyclic(false);
        unitPickerView.show();
        unitPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                unitTv.setText(unitList.get(options1));
            }
        });
    }

    /**
     * 获取开通的所有区域--根据区域显示小区的列表
     */
    private void getOpenRegion() {
        // Requests all open regions each time the area row is clicked; the picker is only built
        // and shown when the reply arrives.
        KeyBoardUtil.closeKeybord(buildingEt, mContext);
        OkGo.<String>get(NetUrlV2.QUERY_ALL_REGI0N)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        RegionBean regionBean = new Gson().fromJson(s, RegionBean.class);
                        // A success reply with null data does nothing, so no picker appears; an
                        // empty list reaches analysisRegionJson and shows the network toast.
                        if (regionBean.getErrCode() == 0) {
                            if (regionBean.getData() != null) {
                                //解析省市区封装成三个集合
                                analysisRegionJson(regionBean.getData());
                            }
                        } else {
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(regionBean.getErrCode()));
                        }
                    }
                });
    }

    /**
     * 解析区域json
     */
    private void analysisRegionJson(List<RegionInfo> regionInfo) {
        // Turns the flat region records into three nested lists by grouping on province and then
        // city. Province and city names are de-duplicated with a HashSet and then sorted, so
        // picker positions do not depend on HashSet order. Districts keep the server's record
        // order. For example, records (A,X,d1,7), (A,X,d2,8) and (A,Y,d3,9) give provinces [A],
        // cities [[X,Y]] and districts [[[d1,d2],[d3]]].
        if (regionPickerView == null) {
            regionPickerView = new OptionsPickerView(mContext);
        }
        // All three lists are cleared together, so a repeated request does not append to the old
        // ones and indexes stay aligned.
        provinceList.clear();
        cityList.clear();
        districtList.clear();
        Set<String> provinceSet = new HashSet<>();
        if (regionInfo != null && regionInfo.size() > 0) {
            // Disables the area row while the lists are built and re-enables it after the picker
            // is shown; the null check covers a view that may not be bound.
            if (chooseAreaLinear != null) {
                chooseAreaLinear.setEnabled(false);
            }
            for (int i = 0; i < regionInfo.size(); i++) {//遍历省
                provinceSet.add(regionInfo.get(i).getProvince());
            }
            //集合添加并排序
            for (String string : provinceSet) {
                provinceList.add(string);
            }
            Collections.sort(provinceList);

            for (int i = 0; i < provinceList.size(); i++) {//遍历区域数据开始封装三个集合 省 市 区
                ArrayList<String> cityArr = new ArrayList<>();//初始化该省的所有市lists
                ArrayList<ArrayList<IPickerViewData>> districtArrs = new ArrayList<>();//初始化该省的所有市对应所有区域list
                //遍历找到改省的市
                Set<String> citySet = new HashSet<>();
                // Scans every record once per province to collect that province's cities, so the
                // cost grows with provinces times records.
                for (int j = 0; j < regionInfo.size(); j++) {
                    if (provinceList.get(i).equals(regionInfo.get(j).getProvince())) {
                        citySet.add(regionInfo.get(j).getCity());
                    }
                }
                for (String string : citySet) {
                    cityArr.add(string);
                }
                Collections.sort(cityArr);
                cityList.add(cityArr);

                //遍历每个省的市找到区域
                for (int k = 0; k < cityArr.size(); k++) {
                    ArrayList<IPickerViewData> districtArr = new ArrayList<>();//初始化该市的所有区域lists
                    // Scans every record again for each city, keeping those whose province and
                    // city both match, and pairs each district name with its locationId.
                    for (int l = 0; l < regionInfo.size(); l++) {
                        if (provinceList.get(i).equals(regionInfo.get(l).getProvince())
                                && cityArr.get(k).equals(regionInfo.get(l).getCity())) {
                            districtArr.add(new PickerViewData(regionInfo.get(l).getDistrict(),regionInfo.get(l).getLocationId()));
                        }
                    }
                    districtArrs.add(districtArr);
                }
                districtList.add(districtArrs);
            }

            // Links the three columns so that the second and third follow the selection in the
            // first.
            regionPickerView.setPicker(provinceList, cityList, districtList, true);
            regionPickerView.setTitle("城市");
            regionPickerView.setCyclic(false, false, false);
            regionPickerView.show();
            if (chooseAreaLinear != null) {
                chooseAreaLinear.setEnabled(true);
            }
            regionPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    //返回的分别是三个级别的选中位置
                    area.setText(provinceList.get(options1) + "-" + cityList.get(options1).get(option2) + "-" + districtList.get(options1).get(option2).get(options3).getPickerViewText());
                    provinceName = provinceList.get(options1);
                    cityName = cityList.get(options1).get(option2);
                    countyName = districtList.get(options1).get(option2).get(options3).getPickerViewText();
                    //刷新掉原先选中的数据
                    community.setText("");
                    buildingEt.setText("");
                    houseEt.setText("");
                    unitTv.setText("");
                    communityName = "";
                    communityId = -1;
                    locationId = districtList.get(options1).get(option2).get(options3).getPickerViewId();
                }
            });
        } else {
            // Also reached when the server returns an empty region list.
            ToastUtil.showToast(mContext, "网络不畅，请稍后再试");
        }
    }

    /**
     * 所有房号id
     */
    private void getUserHouse() {
        showLoading();
        OkGo.<String>get(NetUrlV2.QUERY_HOUSE_ID)
                .tag(mContext)
                .params("community_id", communityId)
                .params("instance", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HouseBean houseBean = new Gson().fromJson(s, HouseBean.class);
                        if (houseBean.getErrCode() == 0) {
                            if (houseBean.getData() != null) {
                                analysisJson(houseBean.getData());
                            }
                        } else {
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(houseBean.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, e.getMessage());
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissLoading();
                    }
                });
    }

    /**
     * 解析json
     */
    private void analysisJson(HouseInfo data) {
        if (pickerView == null) {
            pickerView = new OptionsPickerView(mContext);
        }
        buildingNums.clear();
        unitNums.clear();
        houseNames.clear();
        List<HouseDesInfo> houses = data.getHouses();
        if (houses != null && houses.size() > 0) {
            Set<String> buildingNumSet = new HashSet<>();
            for (int i = 0; i < houses.size(); i++) {//遍历楼号
                buildingNumSet.add(houses.get(i).getBuildingNum());
            }
            for (String string : buildingNumSet) {
                LogUtil.i(" 楼号-----" + string);
                buildingNums.add(string);
            }
            Collections.sort(buildingNums);//楼号集合
            for (int i = 0; i < buildingNums.size(); i++) {//每个楼号下面都有有多个单元
                ArrayList<String> unitNumList = new ArrayList<String>();
                ArrayList<ArrayList<IPickerViewData>> houseNameLists = new ArrayList<ArrayList<IPickerViewData>>();
                Set<String> unitNumSet = new HashSet<>();
                for (int j = 0; j < houses.size(); j++) {
                    if (buildingNums.get(i).equals(houses.get(j).getBuildingNum())) {
                        unitNumSet.add(houses.get(j).getUnitNum());
                    }
                }
                for (String string : unitNumSet) {
                    unitNumList.add(string);
                }
                Collections.sort(unitNumList);
                unitNums.add(unitNumList);
                for (int n = 0; n < unitNumList.size(); n++) {//遍历楼号下部的单元号集合
                    ArrayList<IPickerViewData> houseNameList = new ArrayList<>();
                    for (int m = 0; m < houses.size(); m++) {
                        if (buildingNums.get(i).equals(houses.get(m).getBuildingNum()) &&
                                unitNumList.get(n).equals(houses.get(m).getUnitNum())) {
                            houseNameList.add(new PickerViewData(houses.get(m).getHouseName(), houses.get(m).getHouseId()));
                        }
                    }
                    houseNameLists.add(houseNameList);
                }
                houseNames.add(houseNameLists);
            }
            dismissLoading();
            pickerView.setPicker(buildingNums, unitNums, houseNames, true);
            pickerView.setTitle("家庭住址");
            pickerView.setCyclic(false, false, false);
            pickerView.show();
            pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    //返回的分别是三个级别的选中位置
                    buildingName = buildingNums.get(options1);
                    unitName = unitNums.get(options1).get(option2);
                    houseName = houseNames.get(options1).get(option2).get(options3).getPickerViewText();
                    houseId = houseNames.get(options1).get(option2).get(options3).getPickerViewId();
                }
            });
        } else {
            ToastUtil.showToast(mContext, "网络不畅，请稍后再试");
        }
    }

    private void Log(String flag, List<String> data) {
        String log = null;
        for (int i = 0; i < data.size(); i++) {
            log += ("|:[" + data.get(i) + "]");
        }
        LogUtil.i(flag + "---------" + log);
    }

    /**
     * 保存用户的地址信息
     */
    private void updateUserHouse() {
        final HashMap<String, Object> params = new HashMap<>();
        if (fromType == 5) {
            params.put("username", HemaApplication.userPreference.get("username"));
        } else {
            params.put("username", userInfo.getUsername());
        }
        params.put("new_community_id", communityId);
        params.put("new_community_name", communityName);
        params.put("new_house_id", houseId);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<String>post(NetUrlV2.SAVE_USER_FAMILY)
                .tag(mContext)
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PersonalSetInfo personalSetInfo = new Gson().fromJson(s, PersonalSetInfo.class);
                        if (personalSetInfo.getErrCode() == 0) {
                            ToastUtil.showToast(mContext, "认证成功");
                            if (fromType == 5) {
                                //清空购物车
                                SharedPreferences sp = getSharedPreferences(
                                        ShopCarActivityV2.SHOPCAR, 0);
                                sp.edit().clear().commit();
                                HemaApplication.userPreference.putInt("communityId", communityId);
                                HemaApplication.userPreference.put("communityString", communityName);
                                HemaApplication.userPreference.putInt("houseId", houseId);
                                HemaApplication.userPreference.put("province", provinceName);
                                HemaApplication.userPreference.put("city", cityName);
                                HemaApplication.userPreference.put("district", countyName);
                                HemaApplication.userPreference.put("buildingNum", buildingName);
                                HemaApplication.userPreference.put("unitNum", unitName);
                                HemaApplication.userPreference.put("houseName", houseName);
                                if (MainActivity.mainActivity != null) {
                                    MainActivity.mainActivity.finish();
                                }
                                finish();
                                MainActivity.startIntent(mContext, 5);
                            } else if (fromType == 6) {
                                HemaApplication.userPreference.putInt("communityId", communityId);
                                HemaApplication.userPreference.put("communityString", communityName);
                                HemaApplication.userPreference.putInt("houseId", houseId);
                                HemaApplication.userPreference.put("province", provinceName);
                                HemaApplication.userPreference.put("city", cityName);
                                HemaApplication.userPreference.put("district", countyName);
                                HemaApplication.userPreference.put("buildingNum", buildingName);
                                HemaApplication.userPreference.put("unitNum", unitName);
                                HemaApplication.userPreference.put("houseName", houseName);
                                finish();
                            } else {
                                saveUserInfo(userInfo);
                                finish();
                                MainActivity.startIntent(mContext, 3);
                            }
                        } else {
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(personalSetInfo.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, e.getMessage());
                    }
                });
    }

    private void saveUserInfo(UserInfo userBean) {
        // Copies the server-side profile from userBean into preferences, mixed with this screen's
        // community, region and trimmed house fields. Because the community comes from the fields
        // and not from userBean, the user's new choice replaces whatever the server record held.
        HemaApplication.userPreference.putInt("userId", userBean.getUserId());
        HemaApplication.userPreference.put("username", userBean.getUsername());
        HemaApplication.userPreference.put("nickName", userBean.getNickName());
        HemaApplication.userPreference.put("passwd", userBean.getPasswd());
        HemaApplication.userPreference.put("gender", userBean.getGender());
        HemaApplication.userPreference.put("hxAccount", userBean.getHxAccount());
        HemaApplication.userPreference.put("hxPasswd", userBean.getHxPasswd());
        HemaApplication.userPreference.put("avatarUrl", userBean.getAvatarUrl());
        HemaApplication.userPreference.putInt("communityId", communityId);
        HemaApplication.userPreference.put("communityString", communityName);
        HemaApplication.userPreference.putInt("houseId", houseId);
        HemaApplication.userPreference.put("memberType", userBean.getMemberType());
        HemaApplication.userPreference.putInt("defaultDeliveryAddrId", userBean.getDefaultDeliveryAddrId());
        HemaApplication.userPreference.putInt("pushId", userBean.getPushId());
        HemaApplication.userPreference.put("motto", userBean.getSignature());
        HemaApplication.userPreference.put("birthday", userBean.getBirthday());
        HemaApplication.userPreference.put("province", provinceName);
        HemaApplication.userPreference.put("city", cityName);
        HemaApplication.userPreference.put("district", countyName);
        HemaApplication.userPreference.put("buildingNum", buildingEt.getText().toString().trim());
        HemaApplication.userPreference.put("unitNum", unitTv.getText().toString().trim());
        HemaApplication.userPreference.put("houseName", houseEt.getText().toString().trim());
    }

    /**
     * Request code 0 is the community chooser started in onClick. If the result has no extras,
     * communityId falls back to -1 and communityName becomes null, which the submit check treats
     * as empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (data != null) {
                LogUtil.i("选择后的小区-----" + data.toString());
                communityId = data.getIntExtra("communityId", -1);
                communityName = data.getStringExtra("communityName");
                community.setText(communityName);
                // Clears building, unit and house because they belong to the previously chosen
                // community.
                buildingEt.setText("");
                houseEt.setText("");
                unitTv.setText("");
            }
        }
    }

    /**
     * Opens the screen with a user object and no fromType extra, so findView reads fromType as -1
     * and the default branches run.
     */
    public static void startIntent(Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, ChooseActivityV2.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_USERBEAN, userInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with only a fromType, so userInfo stays null in findView.
     */
    public static void startIntent(Context context, int fromType) {
        Intent intent = new Intent(context, ChooseActivityV2.class);
        intent.putExtra(INTENT_FROM_TYPE, fromType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes whichever picker is showing, in the order house, region, unit, and
        // consumes the key. Only when none is showing does the activity handle back normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pickerView != null) {
                if (pickerView.isShowing()) {//如果有选框菜单显示则隐藏
                    pickerView.dismiss();
                    return true;
                }
            }
            if (regionPickerView != null && regionPickerView.isShowing()) {
                regionPickerView.dismiss();
                return true;
            }
            if (unitPickerView != null && unitPickerView.isShowing()) {
                unitPickerView.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
