/*
 * Screen where the user types a card number and binds it to their account. A TextWatcher reformats
 * the input with AppUtils.addSpeaceByCredit on every edit; onTextChanged picks the cursor position
 * into deleteSelect and afterTextChanged writes back the formatted text and places the cursor
 * there. Tapping bind strips the spaces, requires exactly 16 characters, AES-encrypts the number
 * and the stored username and posts them as JSON. On errCode 0 a dialog confirms success, and its
 * button closes the screen and posts EventCardList; otherwise the server's message is shown and
 * the screen stays open.
 */
package nei.neiquan.hippo.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.BindCard;
import nei.neiquan.hippo.bean.eventbus.EventCardList;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.utils.AESCoder;
import nei.neiquan.hippo.utils.AppUtils;
import nei.neiquan.hippo.utils.EditTextUtils;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BindCardActivity extends BaseActivityV2 {


    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_right)
    ImageView titleRight;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.use_rule)
    TextView useRule;
    @BindView(R.id.bind_card)
    TextView bindCard;
    @BindView(R.id.et_card_num)
    EditText etCardNum;


    /**
     * Formatted text from the last afterTextChanged; null until the first edit, so no cursor
     * position is chosen for that edit.
     */
    private String lastString;
    /**
     * Cursor position chosen in onTextChanged and applied in afterTextChanged; it keeps its old
     * value when onTextChanged returns early.
     */
    private int deleteSelect;
    private Gson gson;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_card;
    }

    @Override
    protected void findView() {
        titleRight.setVisibility(View.GONE);
        titleBack.setImageResource(R.mipmap.icon_back);
        titleTitle.setText("绑卡");
        // This second call wins, leaving the right icon INVISIBLE, so it still takes its space in
        // the title bar.
        titleRight.setVisibility(View.INVISIBLE);
        gson = new Gson();

        setEditTextListener();
    }

    private void setEditTextListener() {
        etCardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //计算格式化后的光标位置
                if(start == 0 && count > 0) return;
                // The early return above also catches the setText in afterTextChanged, which
                // reports a change from 0, so reformatting does not overwrite the cursor chosen
                // for the user's edit.
                String content = EditTextUtils.getText(etCardNum);
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(lastString)) {
                    content = AppUtils.addSpeaceByCredit(content);
                    // A formatted length not longer than before counts as a deletion and keeps the
                    // cursor at the edit point, e.g. last length 10, new length 9, start 4 gives
                    // 4; growth moves the cursor to the end.
                    if (content.length() <= lastString.length()) {
                        deleteSelect = start;
                    } else {
                        deleteSelect = content.length();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String etContent = EditTextUtils.getText(etCardNum);
                String formattedContent = AppUtils.addSpeaceByCredit(etContent);
                lastString = formattedContent;
                // Once the text is already in formatted form, the setText below stops
                // re-triggering itself, because the nested call finds nothing to change.
                if (!etContent.equals(formattedContent)) {
                    etCardNum.setText(formattedContent);
                    // Clamped because setSelection beyond the text length throws; e.g.
                    // deleteSelect 12 on a 9-character text puts the cursor at 9.
                    etCardNum.setSelection(deleteSelect > formattedContent.length() ?
                            formattedContent.length() : deleteSelect);
                }
            }
        });

    }

    /**
     * Nothing is fetched on start; all network work waits for the bind tap.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void setStatusBar() {
        // Replaces the base styling entirely (no super call): white status bar with dark icons,
        // with content kept out of the bar area.
        ImmersionBar.with(this).fitsSystemWindows(true).
                statusBarColor(R.color.white).
                statusBarDarkFont(true)
                .init();
    }


    @OnClick({R.id.use_rule, R.id.bind_card, R.id.title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.use_rule:
                Intent intent = new Intent(mContext, UserRuleActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.bind_card:
                bindCard();
                break;
            case R.id.title_back:
                finish();
                // finish does not destroy at once, so the bound field is still valid for closing
                // the keyboard.
                KeyBoardUtil.closeKeybord(etCardNum,mContext);
                break;
        }
    }


    /**
     * 绑卡
     */
    private void bindCard() {

        try {
            // The spaces added by the formatter are removed first, so a displayed "xxxx xxxx xxxx
            // xxxx" counts as 16 characters.
            String cardNum = etCardNum.getText().toString().trim().replaceAll(" ", "");
            if (TextUtils.isEmpty(cardNum)) {
                ToastUtil.showToast(mContext, "卡号不能为空");
            } else if (cardNum.length() != 16) {
                ToastUtil.showToast(mContext, "卡号不正确");
            } else {
                HashMap<String, String> params = new HashMap<>();
                // An encryption failure lands in the outer catch, which only prints the trace; no
                // loading dialog is up yet, since showLoading comes later.
                cardNum = AESCoder.getInstance().encrypt(cardNum);
                String userName = AESCoder.getInstance().encrypt(HemaApplication.userPreference.get("username"));
                params.put("cardNo", cardNum);
                params.put("username", userName);
                showLoading();
                // Tagged with mContext so the base onDestroy cancels it if the screen closes
                // first; onAfter hides the loading dialog after both success and error.
                OkGo.post(NetUrlV2.BIND_CARD)
                        .tag(mContext)
                        .upJson(new JSONObject(params))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                BindCard bindCard = gson.fromJson(s, BindCard.class);
                                // Only errCode 0 is success; any other code shows the server
                                // message and does not finish the screen.
                                if (bindCard.getErrCode() == 0) {
                                    showDialogue("绑卡成功可以购物啦！",true);
                                } else {
                                    showDialogue(bindCard.getMessage(),false);
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                ToastUtil.showToast(mContext, getString(R.string.request_error));
                            }

                            @Override
                            public void onAfter(String s, Exception e) {
                                super.onAfter(s, e);
                                dismissLoading();
                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialogue(String msg, final boolean succeed) {
        final RemindDialog remindDialog = new RemindDialog("提示", msg, mContext, 1, titleBack);
        remindDialog.setSecondButtonText("确定");
        remindDialog.setSecondColor("#0D81E7");
        remindDialog.setSecondTextColor("#ffffff");
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {

            }

            @Override
            public void onSecondButtonClick() {
                remindDialog.dismiss();
                // Only on success does the button close the screen and post EventCardList for any
                // subscriber; on failure it just dismisses the dialog.
                if (succeed) {
                    finish();
                    //发送卡列表事件
                    EventBus.getDefault().post(new EventCardList());
                }
            }
        });
        remindDialog.show();
    }
}
