package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.eventbus.EventShopCarRefresh;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.RemindDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车, the server cart h5 page NetUrlV2.SHOPPING_CART_H5_NEW for the user's community. Its
 * settle button calls the bridge's postMessageInfo, which checks the house info and calls
 * toVerification here when it is missing.
 */
public class ShoppingCartActivity extends DefaultHtmlActivity {
    @Override
    protected void findView() {
        // Paired with the unregister in BaseActivityV2.onDestroy.
        EventBus.getDefault().register(this);
        super.findView();
    }

    @Override
    protected String pageTitle() {
        return "购物车";
    }

    @Override
    protected String pageUrl() {
        return NetUrlV2.SHOPPING_CART_H5_NEW + "?communityId=" + HemaApplication.userPreference.getInt("communityId")
                + "&userName=" + HemaApplication.userPreference.get("username");
    }

    public static void startIntent(Context context) {
        Intent intent = new Intent(context, ShoppingCartActivity.class);
        context.startActivity(intent);
    }

    /**
     * Posted by the bridge's addShopCar while this page hosts it: reloads the cart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shopCarRefresh(EventShopCarRefresh eventShopCarRefresh) {
        reloadPage();
    }

    /**
     * 完善住户信息提醒: the second button opens ChooseActivityV2 to fill in building, unit and house.
     */
    public void toVerification() {
        final RemindDialog remindDialog = new RemindDialog(getResources().getString(R.string.un_verification_title),
                getResources().getString(R.string.un_verification_content), mContext, 2, tvTitle);
        remindDialog.setFirstButtonText(getResources().getString(R.string.un_verification_left_btn));
        remindDialog.setSecondButtonText(getResources().getString(R.string.un_verification_right_btn));
        remindDialog.show();
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                remindDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                ChooseActivityV2.startIntent(mContext, 6);
                remindDialog.dismiss();
            }
        });
    }
}
