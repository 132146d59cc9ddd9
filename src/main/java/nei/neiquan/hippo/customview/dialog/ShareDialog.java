/*
 * Bottom share sheet that holds a link, title, text and image URL from its creator and passes them
 * unchanged to UShareUtil.share for the platform the user taps. onCreate only lays out and binds
 * the sheet. onClick maps each share button to a SHARE_MEDIA target and dismisses after the share
 * call, while cancel simply dismisses.
 */
package nei.neiquan.hippo.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.bean.SHARE_MEDIA;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.utils.PixelUtil;
import nei.neiquan.hippo.utils.UShareUtil;

public class ShareDialog extends Dialog {

    Context mCtx;

    @BindView(R.id.share_wx)
    TextView shareWx;
    @BindView(R.id.share_circle)
    TextView shareCircle;
    @BindView(R.id.share_qq)
    TextView shareQq;
    @BindView(R.id.share_qzone)
    TextView shareQzone;
    @BindView(R.id.cancel)
    Button cancel;

    /**
     * Fixed at construction, and no setter exists, so different content needs a new dialog from
     * getInstance.
     */
    private String shareUrl;
    private String title;
    private String content;
    private String picUrl;

    public static ShareDialog getInstance(Context ctx, String shareUrl, String title, String content, String picUrl) {
        return new ShareDialog(ctx, shareUrl, title, content, picUrl);
    }

    public ShareDialog(Context context, String shareUrl, String title, String content, String picUrl) {
        super(context, R.style.CommonDialog);
        mCtx = context;
        this.shareUrl = shareUrl;
        this.title = title;
        this.content = content;
        this.picUrl = picUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pop_frombottom);
        int screenWidth = PixelUtil.getScreenWidth(mCtx);
        // The width matches the screen as reported by PixelUtil, and the height wraps the
        // dialog_share layout.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = ((LayoutInflater) (mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(R.layout.dialog_share, null);
        setContentView(view, params);
        // ButterKnife.bind has to follow setContentView, because the click bindings attach to
        // views inside that content.
        ButterKnife.bind(this);

    }

    @OnClick({R.id.share_wx, R.id.share_circle, R.id.share_qq, R.id.share_qzone, R.id.cancel})
    public void onClick(View view) {
        // The four buttons target WEIXIN, WEIXIN_CIRCLE, QQ and QZONE in that order. share is
        // called before dismiss, so it starts while the sheet is still attached, with mCtx as its
        // context.
        switch (view.getId()) {
            case R.id.share_wx:
                UShareUtil.share(mCtx, SHARE_MEDIA.WEIXIN, shareUrl, title, content, picUrl);
                dismiss();
                break;
            case R.id.share_circle:
                UShareUtil.share(mCtx, SHARE_MEDIA.WEIXIN_CIRCLE, shareUrl, title, content, picUrl);
                dismiss();
                break;
            case R.id.share_qq:
                UShareUtil.share(mCtx, SHARE_MEDIA.QQ, shareUrl, title, content, picUrl);
                dismiss();
                break;
            case R.id.share_qzone:
                UShareUtil.share(mCtx, SHARE_MEDIA.QZONE, shareUrl, title, content, picUrl);
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

}
