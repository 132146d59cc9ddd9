/*
 * Feeds a RecyclerView a list of help posts, one card per item, with the poster's avatar,
 * nickname, city and community, title, text and a cover image. Each bind picks the avatar and
 * cover from the item's URLs or falls back to bundled images, and darkens a loaded cover before it
 * is shown. Taps on the card open the post's detail screen, and taps on the avatar open a chat
 * with the poster when the chat client has logged in. The backing list is held by reference and is
 * grown by append or swapped by refresh, and both redraw the whole list.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hyphenate.chat.EMClient;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.ChatActivity;
import nei.neiquan.hippo.activity.HelpDetailActivityV2;
import nei.neiquan.hippo.bean.NeiHelpInfo;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;

/**
 *
 * 帮助列表的适配器
 */
public class NeiHelpAdapterV2 extends BaseRvAdapter {
    /**
     * The caller's own list is kept, not a copy, so append adds to it and the caller sees the
     * change.
     */
    private List<NeiHelpInfo> mData;
    /**
     * Only passed on to the detail screen when a card is tapped.
     */
    private int type;

    public NeiHelpAdapterV2(Context context, List<NeiHelpInfo> data, int type) {
        super(context);
        this.mData = data;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.me_item_help_v2, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final  ViewHolder vh = (ViewHolder) holder;
        final  NeiHelpInfo neiHelpInfo = mData.get(position);
        // A blank or non-URL avatar address shows the app logo instead of starting a load.
        if (ValidatorUtil.isEmptyIgnoreBlank(neiHelpInfo.getInitiatorAvatorUrl())
                || !ValidatorUtil.isURL(neiHelpInfo.getInitiatorAvatorUrl())) {
            vh.userImg.setImageResource(R.mipmap.icon_logo);
        } else {
            GlideUtil.glideCropImg(context, neiHelpInfo.getInitiatorAvatorUrl(), vh.userImg);
        }
        vh.nickName.setText(neiHelpInfo.getInitiatorNickname());
        vh.userLoc.setText(neiHelpInfo.getCityName() + "·" + neiHelpInfo.getCommunityName());
        if (ValidatorUtil.isEmptyIgnoreBlank(neiHelpInfo.getPicUrls()) || !ValidatorUtil.isURL(neiHelpInfo.getPicUrls())) {
            // Clearing cancels any load still pending on this reused view, so a late image from an
            // earlier item cannot replace the placeholder.
            Glide.clear(vh.bigPic);
            vh.bigPic.setImageResource(R.mipmap.icon_img_banner_no);
        } else {
            // The URL check runs on the whole field, but only the text before the first comma is
            // loaded; for "a,b" the cover is "a".
            String[] multiImgArr = neiHelpInfo.getPicUrls().split(",");
            Glide.with(context).load(multiImgArr[0]).asBitmap().into(new BitmapImageViewTarget(vh.bigPic) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The bitmap Glide delivers is swapped for a darkened copy before the view
                    // gets it.
                    Bitmap bitmap = setBlackImg(resource);
                    super.onResourceReady(bitmap, glideAnimation);
                }
            });
        }
        vh.helItemTitle.setText(neiHelpInfo.getTitle());
        vh.helpItemDes.setText(neiHelpInfo.getContent());
        vh.helpLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // neiHelpInfo was captured when this row was bound, so the tap opens the item
                // shown at that moment.
                HelpDetailActivityV2.startIntent(context,neiHelpInfo,type);
            }
        });
        vh.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat opens only if the chat SDK reports an earlier login; otherwise a toast asks
                // the user to log in again.
                if (EMClient.getInstance().isLoggedInBefore()) {
                    context.startActivity(new Intent(context, ChatActivity.class)
                            .putExtra("userId", neiHelpInfo.getInitiatorUsername())
                            .putExtra("toheadimg", neiHelpInfo.getInitiatorAvatorUrl())
                            .putExtra("tonickname", neiHelpInfo.getInitiatorNickname()));
                } else {
                    ToastUtil.showToast(context, "该账号环信登录失败，请重新登录再试");
                }
            }
        });
    }
    /**
     * 给图片加一层半透明黑色遮罩
     */
    private Bitmap setBlackImg(Bitmap bm) {
        // A new bitmap the size of the source is drawn into, so the Glide-managed source bitmap is
        // left untouched.
        Bitmap bmp = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.RGB_565);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(bmp);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bm, 0, 0, paint);
        // The colour is ARGB with alpha 0x40, about 25% black, laid over every pixel; a white
        // channel of 255 comes out near 191.
        canvas.drawColor(Color.parseColor("#40000000"));
        return bmp;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty one instead of failing.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bigPic)
        ImageView bigPic;
        @BindView(R.id.userImg)
        CircleImageView userImg;
        @BindView(R.id.nickName)
        TextView nickName;
        @BindView(R.id.userLoc)
        TextView userLoc;
        @BindView(R.id.hel_itemTitle)
        TextView helItemTitle;
        @BindView(R.id.help_itemDes)
        TextView helpItemDes;
        @BindView(R.id.help_itemPay)
        TextView helpItemPay;
        @BindView(R.id.help_linear)
        LinearLayout helpLinear;
        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated binding class.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 在列表末尾追加数据
     */
    public void append(List<NeiHelpInfo> listInfos) {
        // Throws if the held list is null or cannot be added to.
        mData.addAll(listInfos);
        notifyDataSetChanged();
    }

    /**
     * 刷新，替换为新数据
     */
    public void refresh(List<NeiHelpInfo> listInfos) {
        // The new list replaces the old reference, so later appends go into this one.
        mData = listInfos;
        notifyDataSetChanged();
    }

}
