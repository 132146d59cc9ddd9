/*
 * A centred dialog that lists coupons. getInstance builds a new dialog each time and also stores
 * it in a static field. onCreate sizes the window from two dimension resources, binds the views
 * and fills a vertical RecyclerView through CouponAdapter. The close click dismisses the dialog
 * held in that static field, so it depends on getInstance having set the field.
 */
package nei.neiquan.hippo.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.CouponAdapter;
import nei.neiquan.hippo.bean.SalesCouponInfo;
import nei.neiquan.hippo.customview.SpaceItemDecoration;
import nei.neiquan.hippo.utils.PixelUtil;

public class CouponDialog extends Dialog {
    Context mCtx;
    /**
     * Holds the dialog that getInstance created most recently; onClick dismisses this one, not
     * this.
     */
    static CouponDialog couponDialog;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.lv)
    RecyclerView recyclerView;

    public static CouponDialog getInstance(Context ctx, List<SalesCouponInfo> datas) {
        couponDialog = new CouponDialog(ctx, datas);
        return couponDialog;
    }

    private List<SalesCouponInfo> datas;

    public CouponDialog(Context context, List<SalesCouponInfo> datas) {
        super(context, R.style.CommonDialog);
        this.mCtx = context;
        this.datas = datas;
    }


    /**
     * 自定义dialog
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        int width = PixelUtil.getScreenWidth(mCtx);   //重新设置Dialog的大小
        // The cast applies before doubling: with a 1080 px screen and x120 at 60 px, the width is
        // 1080 - 60 * 2 = 960 px.
        int finalWidth = width - (int) mCtx.getResources().getDimension(R.dimen.x120) * 2;
        // The height is fixed by the y1200 dimension, whatever the number of coupons; the list
        // scrolls inside it.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(finalWidth, (int) mCtx.getResources().getDimension(R.dimen.y1200));
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_coupon, null);//得到加载view
        setContentView(v, params);
        ButterKnife.bind(this);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mCtx, LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(layoutManager,30));
        // The list passed to the constructor goes to the adapter as it is.
        recyclerView.setAdapter(new CouponAdapter(mCtx,datas));
    }

    @OnClick(R.id.iv_close)
    public void onClick() {
        // Acts on the static field, so it closes the dialog that getInstance made last.
        couponDialog.dismiss();
    }
}
