/*
 * Edits the note for HeMaApplyActivity, which opens this screen for a result. findView sets up the
 * counting text field. Submit returns its text under the "NOTE" extra with
 * HeMaApplyActivity.RESULT_CODE. Back only closes the keyboard and finishes, so the caller keeps
 * its earlier note.
 */
package nei.neiquan.hippo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.toolsfinal.StringUtils;

import com.gyf.barlibrary.ImmersionBar;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.customview.EditTextCount;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.ToastUtil;

public class HeMaApplyNoteActivity extends BaseActivityV2 {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.editTextCount)
    EditTextCount editTextCount;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.act_hm_activity_note;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true,0.2f).fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        tvRight.setVisibility(View.GONE);
        // The field is configured through chained setters, and show() is called last to apply
        // them.
        editTextCount.setEtHint("请输入备注内容(可不填)").setLength(200).setEtMinHeight(200).setType("Percentage").show();
        tvTitle.setText("备注");
    }

    @Override
    protected void loadData() {

    }
    @OnClick({R.id.tv_back, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // The keyboard is closed before finishing so it does not stay open over the
                // previous screen.
                KeyBoardUtil.closeKeybord(editTextCount.getEt(), mContext);
                finish();
                break;
            case R.id.btn_submit:
                // An empty note is refused with a toast and the screen stays open. Back is the
                // only way out without a note.
                if (StringUtils.isEmpty(editTextCount.getText())) {
                    ToastUtil.showToast(mContext, "内容不能为空喔！");
                } else {
                    KeyBoardUtil.closeKeybord(editTextCount.getEt(), mContext);
                    Intent intent = new Intent();
                    // The "NOTE" key and RESULT_CODE must match what
                    // HeMaApplyActivity.onActivityResult checks, or the note is ignored.
                    intent.putExtra("NOTE", editTextCount.getText());
                    setResult(HeMaApplyActivity.RESULT_CODE, intent);
                    finish();
                }
                break;
        }
    }
}
