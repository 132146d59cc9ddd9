/*
 * Shows the apply form for one neighbor-help item passed in through the launching intent, and
 * submits it as an order. findView reads the item and a mode, then shows or hides form rows. Mode
 * 0 is a booking with service time, contact name, quantity, notes and possibly an address. Mode 1
 * is an offer of help that needs only a phone number. The time picker fills parallel day and hour
 * lists and stores the chosen slot in a timestamp field that applyHelp later sends. onClick checks
 * the visible fields, applyHelp posts them as JSON, and on success a dialog leads to the order
 * detail page and closes this one.
 */
package nei.neiquan.hippo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.NeighborContent;
import nei.neiquan.hippo.bean.OrderBean;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.EditTextCount;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.utils.BannerUtil;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.TimeUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * 邻里互助申请页面
 */
public class NeighborHelpApplyActivity extends BaseActivityV2{
    @BindView(R.id.iv_reduce)
    ImageView ivReduce;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.applyBtn)
    Button applyBtn;
    @BindView(R.id.ll_serviceTime)
    LinearLayout llServiceTime;
    @BindView(R.id.ll_servicePhone)
    LinearLayout llServicePhone;
    @BindView(R.id.ll_serviceName)
    LinearLayout llServiceName;
    @BindView(R.id.ll_serviceAddress)
    LinearLayout llServiceAddress;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.helpTitle)
    TextView helpTitle;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.tv_leave)
    TextView tvLeave;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.editTextCount)
    EditTextCount editTextCount;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    /**
     * Quantity requested in booking mode. It starts at 1, and the minus button never takes it
     * below 1. It is shown in tvNum, whose text, not this field, is what gets submitted as count.
     */
    private int num = 1;
    /**
     * Image URLs for the header banner. They are rebuilt from the item's picture list on every
     * call to setBannerData.
     */
    private List<String> banners=new ArrayList<>();
    private OptionsPickerView timePickerView;
    /**
     * Picker's first column of dates. It stays index-aligned with hourList, so hourList.get(i)
     * holds the time slots offered for dayList.get(i).
     */
    private ArrayList<String> dayList =new ArrayList<>();
    /**
     * One list of hour strings per day. The first entry is for today and is trimmed by the current
     * hour, so the inner lists can differ in length.
     */
    private ArrayList<ArrayList<String>> hourList =new ArrayList<>();
    /**
     * Epoch value of the chosen slot. It is set only together with tvTime's text when a real slot
     * is picked, so the empty-time check in onClick also guards against sending it unset.
     */
    private long timeStampByTime;
    /**
     * Item being applied for, read from the launch bundle. Almost every method here dereferences
     * it without a null check.
     */
    private NeighborContent neighborContent;
    //0 立即预约，1 立即帮助
    private int type;
    /**
     * Layout resource that the base activity inflates and binds the annotated views against.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.act_neighbor_help_apply;
    }

    /**
     * White status bar with dark icons. fitsSystemWindows keeps the title bar from being drawn
     * underneath it.
     */
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true,0.2f).fitsSystemWindows(true).init();

    }

    /**
     * Reads the launch bundle and configures the form for the mode. If the bundle is absent, type
     * keeps its default of 0. If the bundle lacks the key, type becomes -1 and neither mode branch
     * runs.
     */
    @Override
    protected void findView() {
        Bundle bundle3 = getIntent().getBundleExtra("bundle3");
        if (bundle3 != null) {
            neighborContent = (NeighborContent)bundle3.getSerializable("neighborContent3");
            type=bundle3.getInt("type3",-1);
        }
        tvRight.setVisibility(View.GONE);
        // Booking mode: the quantity row starts at 1 and the address row depends on how the
        // service is delivered.
        if (type==0){
            tvTitle.setText("立即预约");
            tvNum.setText("1");

            // Paid is a string parsed as a float, so "0" and "0.00" both show the free,
            // public-welfare label instead of a price.
            if (Float.valueOf(neighborContent.getPaid())==0){
                price.setText("公益");
            }else {
                price.setText("￥" + neighborContent.getPaid() + "/" + neighborContent.getUnit());
            }
            // Service type 0 needs no address. Type 10 lets the user type one. Type 11 shows the
            // provider's fixed address read-only. applyHelp picks the submitted address from the
            // same three cases.
            if (neighborContent.getServiceType() == 0) {
                llServiceAddress.setVisibility(View.GONE);
            }else if (neighborContent.getServiceType() == 10) {
                etAddress.setVisibility(View.VISIBLE);
                tvAddress.setVisibility(View.GONE);
            } else if (neighborContent.getServiceType() == 11) {
                etAddress.setVisibility(View.GONE);
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(neighborContent.getServiceAddress());
            }

        }else if (type==1){
            tvTitle.setText("立即帮助");
            if (Float.valueOf(neighborContent.getPaid())==0){
                price.setText("公益");
            }else {
                price.setText(neighborContent.getPaid());
            }


            llServiceAddress.setVisibility(View.GONE);
            llServiceTime.setVisibility(View.GONE);
            llServiceName.setVisibility(View.GONE);
            tvLeave.setVisibility(View.GONE);
            ivAdd.setVisibility(View.GONE);
            ivReduce.setVisibility(View.GONE);
            tvNum.setVisibility(View.GONE);
            editTextCount.setVisibility(View.GONE);

        }

        // The stored username is used as the default phone number. The same stored value is sent
        // as applicationUsername, while the editable field becomes orderTelNumber.
        etPhone.setText(HemaApplication.userPreference.get("username"));
        helpTitle.setText(neighborContent.getTitle());
        if (type==0){
            tvRemind.setText(getResources().getString(R.string.apply_service_remind));
        }else {
            tvRemind.setText(getResources().getString(R.string.apply_service_remind));
        }

        // Notes box with a hint, a 100-character limit and a minimum height. Its text is only sent
        // in booking mode.
        editTextCount.setEtHint("说说你的其他要求").setLength(100).setEtMinHeight(200).setType("Percentage").show();
        setBannerData();
    }

    /**
     * 设置banner
     */
    private void setBannerData() {
        banners.clear();
        if(StringUtils.isEmpty(neighborContent.getPictureList())){
            banners.add("http://images.example/default-banner.png");
            BannerUtil.showBannerCancelLoop(convenientBanner,banners);
        }else {
            String[] split = neighborContent.getPictureList().split(",");
            for (int i=0;i<split.length;i++){
                banners.add(split[i]);
            }
            if (banners.size()==1){
                BannerUtil.showBannerCancelLoop(convenientBanner,banners);
            }else {
                BannerUtil.showBanner(convenientBanner,banners);
            }
        }

    }

    /**
     * Nothing is fetched here. The page works only from the item passed in the launch bundle.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Clicks for the counter buttons, the time row, submit and back.
     */
    @OnClick({R.id.applyBtn,R.id.iv_reduce,R.id.iv_add,R.id.tv_back,R.id.ll_serviceTime})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_reduce://减
                if (num > 1) {
                    num--;
                    tvNum.setText(num+"");
                } else {
                    ToastUtil.showToast(mContext, "数量不能为0喔！");
                }
                break;

            case R.id.iv_add://加
                num++;
                tvNum.setText(num+"");

                break;
            case R.id.ll_serviceTime://选择预约的时间
                showApplyTimerPickView();
                break;
            case R.id.applyBtn://申请按钮
                // Checks run in order: time, name, phone present, phone format, then address only
                // for type 10. Each failing check shows a toast and breaks out of the switch, so
                // applyHelp is reached only when all pass.
                if (type==0){
                    if (StringUtils.isEmpty(tvTime.getText().toString())){
                        ToastUtil.showToast(mContext, "服务时间不可为空喔!");
                        break;
                    }
                    if (StringUtils.isEmpty(etName.getText().toString())){
                        ToastUtil.showToast(mContext, "联系人姓名不可为空喔!");
                        break;
                    }
                    if (StringUtils.isEmpty(etPhone.getText().toString())) {
                        ToastUtil.showToast(mContext, "联系方式不可为空喔!");
                        break;
                    }
                    if (!ValidatorUtil.isMobile(etPhone.getText().toString())) {
                        ToastUtil.showToast(mContext, "请填写正确的联系方式!");
                        break;
                    }
                    if (neighborContent.getServiceType() == 10 && StringUtils.isEmpty(etAddress.getText().toString())) {
                        ToastUtil.showToast(mContext, "服务地址不可为空喔!");
                        break;
                    }
                    applyHelp(0);
                }
                else if (type==1){
                    if (StringUtils.isEmpty(etPhone.getText().toString())){
                        ToastUtil.showToast(mContext, "联系方式不能为空喔!");
                        break;
                    }
                    applyHelp(1);

                }
                break;
            case R.id.tv_back:
                //返回上一个页面
                finish();
                break;
        }
    }

    /**
     * 申请帮助
     */
    private void applyHelp(final int type) {
        // The loading indicator is cleared in onAfter, which runs after both success and error.
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        // Common fields for both modes. activityType repeats the mode, 0 for booking and 1 for
        // help.
        params.put("activityId",neighborContent.getId());
        params.put("activityType",type);
        params.put("orderTelNumber",etPhone.getText().toString());
        params.put("applicationUsername",HemaApplication.userPreference.get("username"));
         if (type==0){
             params.put("serviceType",neighborContent.getServiceType());
             // count is taken from tvNum's text, so it matches what the user saw.
             params.put("count",tvNum.getText().toString());
             params.put("orderUsername",etName.getText().toString());
             // Every character outside the Basic Multilingual Plane, such as most emoji, and any
             // lone surrogate becomes a fixed bracketed label. This keeps them out of the stored
             // message.
             params.put("message",editTextCount.getText().replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]","[表情]"));
             // Sends whatever the picker last stored. onClick has already ensured a time was
             // chosen.
             params.put("implementTime",timeStampByTime);
             if (neighborContent.getServiceType() == 10) {
                 params.put("serviceAddress", etAddress.getText().toString());
             } else if (neighborContent.getServiceType() == 11){
                 params.put("serviceAddress",tvAddress.getText().toString());
             }
         }

        // The map is turned into a JSON object and sent as the raw body rather than as form
        // fields.
        JSONObject json = new JSONObject(params);
        PostRequest request = OkGo.post(NetUrlV2.APPLY_HELP_OR_SERVICE_ONE).tag(mContext).upJson(json.toString());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                final OrderBean personalSetInfo = new Gson().fromJson(s, OrderBean.class);
                // Zero errCode means the order was created. Any other value shows the server's
                // message as a toast and leaves the form open for another try.
                if (personalSetInfo.getErrCode() == 0) {
                    //显示提交成功的弹框
                    String describe = "感谢中国好邻居，河马部落愿与您共同努力，重建邻里守望互助的美好部落时代！";
                    // Success dialog. The first button only closes it and the user stays on the
                    // form. The second opens the new order and finishes this screen.
                    final RemindDialog publishSuccessDialog  = new RemindDialog("提交成功", describe,mContext,1,helpTitle);
                    publishSuccessDialog.setSecondButtonText("确定");
                    publishSuccessDialog.show();
                    publishSuccessDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
                        @Override
                        public void onFirstButtonClick() {
                            publishSuccessDialog.dismiss();

                        }

                        @Override
                        public void onSecondButtonClick() {
                            //跳转到订单详情页面
                            publishSuccessDialog.dismiss();
                            Intent intent = new Intent(mContext, OrderDetailActivity.class);
                            intent.putExtra("orderId", personalSetInfo.getData().getId());
                            // The detail page receives secondType 1 for a booking and 3 for a help
                            // offer.
                            intent.putExtra("secondType", type==0?1:3);
                            startActivity(intent);
                            publishSuccessDialog.dismiss();

                            finish();
                        }
                    });





                } else {
                    ToastUtil.showToast(mContext, personalSetInfo.getMessage());
                }

            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                dismissLoading();
            }
        });
    }
    /**
     * Rebuilds both picker columns on every open, then shows the picker and records the chosen
     * slot. The keyboard is closed first so it doesn't cover the picker.
     */
    private void showApplyTimerPickView() {
        KeyBoardUtil.closeKeybord(etPhone, mContext);
        // Both lists are cleared first because the picker is reused. Without this, each open would
        // append another week of entries and the day and hour indexes would drift apart.
        dayList.clear();
        hourList.clear();
        List<String> date = TimeUtil.get7date();
        for (int i=0;i<date.size();i++){
            LogUtil.i(date.get(i));
            dayList.add(date.get(i));
        }
        int currentHour = TimeUtil.getCurrentHour();
        LogUtil.i("当前小时：13");
        // Exactly seven hour lists are added. Index 0 is today. For example, at 14 o'clock today
        // offers 15:00 to 21:00. Before 9 it offers the full 09:00 to 21:00 day. At 21 or later it
        // offers a single entry saying booking is not possible today.
        for (int i=1;i<8;i++){
            if (i == 1) {
                if (currentHour < 9) {
                    setHour();
                } else {
                    // Only hours 9 through 20 reach setLimitHour, which is the range its switch
                    // covers. So exactly one list is added for today.
                    if (currentHour <= 21 && currentHour != 21) {
                        setLimitHour(currentHour);
                    }else {
                        ArrayList<String> list = new ArrayList<>();
                        list.add("今日不可预约");
                        hourList.add(list);
                    }


                }
            } else {
                setHour();
            }
        }
        // The picker is created once and reused. setPicker with linkage on makes the second column
        // follow the selected day.
        if(timePickerView==null){
            timePickerView=new OptionsPickerView<String>( mContext);
        }
        timePickerView.setPicker(dayList,hourList,true);
        timePickerView.setTitle("预约时间");
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.show();
        timePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                LogUtil.i(dayList.get(options1) + "-" + hourList.get(options1).get(option2));
                // Picking today's "not bookable" placeholder only shows a toast. The time field
                // and timestamp keep their previous values.
                if ("今日不可预约".equals(hourList.get(options1).get(option2))) {
                    ToastUtil.showToast("请选择合适的预约时间");
                } else {
                    // Date and hour are joined with a space, for example a date plus " 15:00".
                    // TimeUtil parses that into the timestamp, and the same text is shown to the
                    // user.
                    timeStampByTime = TimeUtil.getTimeStampByTime(dayList.get(options1) + " " + hourList.get(options1).get(option2));
                    tvTime.setText(dayList.get(options1) + " " + hourList.get(options1).get(option2));
                }
            }
        });
    }

    /**
     * Adds today's remaining whole hours, from the next hour up to 21:00, which makes 21 -
     * currentHour entries. For example, 9 gives 10:00 to 21:00 (12 slots) and 20 gives just 21:00.
     * Any hour outside 9 to 20 adds nothing.
     */
    private void setLimitHour(int currentHour) {
        switch (currentHour) {
            case 9:
                ArrayList<String> minuteList10 = new ArrayList<>();
                minuteList10.add("10:00");
                minuteList10.add("11:00");
                minuteList10.add("12:00");
                minuteList10.add("13:00");
                minuteList10.add("14:00");
                minuteList10.add("15:00");
                minuteList10.add("16:00");
                minuteList10.add("17:00");
                minuteList10.add("18:00");
                minuteList10.add("19:00");
                minuteList10.add("20:00");
                minuteList10.add("21:00");
                hourList.add(minuteList10);
                break;
            case 10:
                ArrayList<String> minuteList1 = new ArrayList<>();
                minuteList1.add("11:00");
                minuteList1.add("12:00");
                minuteList1.add("13:00");
                minuteList1.add("14:00");
                minuteList1.add("15:00");
                minuteList1.add("16:00");
                minuteList1.add("17:00");
                minuteList1.add("18:00");
                minuteList1.add("19:00");
                minuteList1.add("20:00");
                minuteList1.add("21:00");
                hourList.add(minuteList1);
                break;
            case 11:
                ArrayList<String> minuteList2 = new ArrayList<>();
                minuteList2.add("12:00");
                minuteList2.add("13:00");
                minuteList2.add("14:00");
                minuteList2.add("15:00");
                minuteList2.add("16:00");
                minuteList2.add("17:00");
                minuteList2.add("18:00");
                minuteList2.add("19:00");
                minuteList2.add("20:00");
                minuteList2.add("21:00");
                hourList.add(minuteList2);
                break;
            case 12:
                ArrayList<String> minuteList3 = new ArrayList<>();
                minuteList3.add("13:00");
                minuteList3.add("14:00");
                minuteList3.add("15:00");
                minuteList3.add("16:00");
                minuteList3.add("17:00");
                minuteList3.add("18:00");
                minuteList3.add("19:00");
                minuteList3.add("20:00");
                minuteList3.add("21:00");
                hourList.add(minuteList3);
                break;
            case 13:
                ArrayList<String> minuteList4 = new ArrayList<>();
                minuteList4.add("14:00");
                minuteList4.add("15:00");
                minuteList4.add("16:00");
                minuteList4.add("17:00");
                minuteList4.add("18:00");
                minuteList4.add("19:00");
                minuteList4.add("20:00");
                minuteList4.add("21:00");
                hourList.add(minuteList4);
                break;
            case 14:
                ArrayList<String> minuteList5 = new ArrayList<>();
                minuteList5.add("15:00");
                minuteList5.add("16:00");
                minuteList5.add("17:00");
                minuteList5.add("18:00");
                minuteList5.add("19:00");
                minuteList5.add("20:00");
                minuteList5.add("21:00");
                hourList.add(minuteList5);
                break;
            case 15:
                ArrayList<String> minuteList6 = new ArrayList<>();
                minuteList6.add("16:00");
                minuteList6.add("17:00");
                minuteList6.add("18:00");
                minuteList6.add("19:00");
                minuteList6.add("20:00");
                minuteList6.add("21:00");
                hourList.add(minuteList6);
                break;
            case 16:
                ArrayList<String> minuteList7 = new ArrayList<>();
                minuteList7.add("17:00");
                minuteList7.add("18:00");
                minuteList7.add("19:00");
                minuteList7.add("20:00");
                minuteList7.add("21:00");
                hourList.add(minuteList7);
                break;
            case 17:
                ArrayList<String> minuteList8 = new ArrayList<>();
                minuteList8.add("18:00");
                minuteList8.add("19:00");
                minuteList8.add("20:00");
                minuteList8.add("21:00");
                hourList.add(minuteList8);
                break;
            case 18:
                ArrayList<String> minuteList9 = new ArrayList<>();
                minuteList9.add("19:00");
                minuteList9.add("20:00");
                minuteList9.add("21:00");
                hourList.add(minuteList9);
                break;
            case 19:
                ArrayList<String> minuteList11 = new ArrayList<>();
                minuteList11.add("20:00");
                minuteList11.add("21:00");
                hourList.add(minuteList11);
                break;
            case 20:
                ArrayList<String> minuteList12 = new ArrayList<>();
                minuteList12.add("21:00");
                hourList.add(minuteList12);
                break;
        }
    }

    /**
     * Adds a full bookable day, 09:00 through 21:00, which is 13 hourly slots. It is used for
     * every future day and for today when the current hour is before 9.
     */
    private void setHour() {
        ArrayList<String> minuteList9 = new ArrayList<>();
        minuteList9.add("09:00");
        minuteList9.add("10:00");
        minuteList9.add("11:00");
        minuteList9.add("12:00");
        minuteList9.add("13:00");
        minuteList9.add("14:00");
        minuteList9.add("15:00");
        minuteList9.add("16:00");
        minuteList9.add("17:00");
        minuteList9.add("18:00");
        minuteList9.add("19:00");
        minuteList9.add("20:00");
        minuteList9.add("21:00");
        hourList.add(minuteList9);
    }
}
