/*
 * Shows the search page: a text box, a row of chips for past searches read from the local
 * database, and a row of recommended terms fetched from the server for the user's community.
 * Typing, tapping a chip or pressing the keyboard's search action all end in the same path.
 * Non-empty text is stored through insertRecommendToSql and SearchGoodActivity is opened with it.
 * The delete icon wipes every stored term. The search button only searches once typing has
 * switched its label to the search text; otherwise it closes the page.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.RecommendBean;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.FluidLayout;
import nei.neiquan.hippo.sql.RecSearch;
import nei.neiquan.hippo.sql.RecSearchDao;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 模糊搜索界面
 * 1.获取推荐词
 * 2.记录搜索的关卡词
 * 3.点击推荐词，跳转到搜索结果界面
 * 4.点击搜索按钮，跳到搜索结果界面
 */

public class SearchViewActivity extends BaseActivityV2 implements TextView.OnEditorActionListener {


    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.et_searchName)
    EditText etSearchName;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;
    @BindView(R.id.history_fluidLayout)
    FluidLayout historyFluidLayout;
    @BindView(R.id.rl_recommend)
    RelativeLayout rlRecommend;
    @BindView(R.id.recommend_fluidLayout)
    FluidLayout recommendFluidLayout;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;

    /**
     * Handle to the stored past-search table; set in findView and used by insertRecommendToSql and
     * deleteHistoryFormSql.
     */
    private RecSearchDao recommendDao;


    @Override
    protected int getLayoutId() {
        return R.layout.act_searchview_v2;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();

    }

    @Override
    protected void findView() {
        // Typing flips the search button's label, which onClick later checks to decide between
        // searching and closing.
        etSearchName.addTextChangedListener(textChangedListener);
        recommendDao = getRecommendDao();
        // Routes the soft keyboard's search action to onEditorAction.
        etSearchName.setOnEditorActionListener(this);
    }

    private RecSearchDao getRecommendDao() {
        return HemaApplication.getInstance().getDaoSession().getRecSearchDao();

    }

    @Override
    protected void loadData() {

        // The server request runs in the background; its result fills the recommend row later,
        // independently of the history row built below.
        netRecommend();

        QueryBuilder<RecSearch> qb = getRecommendDao().queryBuilder();
        // Newest-first by id and capped at 15, so with 20 stored terms only the 15 with the
        // highest ids become chips.
        final List<RecSearch> list = qb.orderDesc(RecSearchDao.Properties.Id).limit(15).list();
        LogUtil.i("list:" + list);
        // With no stored terms the whole history block is hidden rather than left as an empty
        // header.
        if (list.size() != 0) {
            //去数据库
            for (int i = 0; i < list.size(); i++) {
                LogUtil.i(list.get(i).getId() + "---" + list.get(i).getRecommendStr());

                final TextView tv = new TextView(this);
                tv.setText(list.get(i).getRecommendStr());
                tv.setTextSize(16);
                tv.setTextColor(getResources().getColor(R.color.color_666));
                tv.setBackgroundResource(R.drawable.fl_text_bg);
                FluidLayout.LayoutParams params = new FluidLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so chip spacing is not scaled for screen density.
                params.setMargins(12, 25, 12, 12);
                historyFluidLayout.addView(tv, params);
                // The loop index is copied into a final local so each anonymous click listener
                // opens its own chip's term.
                final int position = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // History chips search directly without re-inserting, because the term is
                        // already stored.
                        SearchGoodActivity.startIntent(mContext, list.get(position).getRecommendStr());
                    }
                });
            }
        } else {
            historyFluidLayout.setVisibility(View.GONE);
            rlHistory.setVisibility(View.GONE);
        }

    }

    private void netRecommend() {
        OkGo.get(NetUrlV2.QUERY_RECOMMEND)
                .tag(mContext)
                .params("community_id", HemaApplication.userPreference.getInt("communityId"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The response body is parsed into RecommendBean; a null result, non-zero
                        // error code or missing data ends the callback with the recommend row
                        // unchanged.
                        RecommendBean recommendBean = new Gson().fromJson(s, RecommendBean.class);
                        String recommendStr = "";
                        if (recommendBean == null || recommendBean.getErrCode() != 0 || recommendBean.getData() == null) {
                            return;
                        }
                        recommendStr = recommendBean.getData().getContent();
                        // Only a non-empty content string reveals the row; the views are
                        // null-checked because this callback runs after the request returns, not
                        // during setup.
                        if (!StringUtils.isEmpty(recommendStr)) {
                            if (rlRecommend != null) {
                                rlRecommend.setVisibility(View.VISIBLE);
                            }
                            if (recommendFluidLayout != null) {
                                recommendFluidLayout.setVisibility(View.VISIBLE);
                                // The content is a comma-separated list, e.g. "rice,milk,eggs"
                                // gives three chips.
                                final String[] splitStr = recommendStr.split(",");
                                setRecommendView(splitStr);

                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (rlRecommend != null) {
                            rlRecommend.setVisibility(View.VISIBLE);
                        }
                        if (recommendFluidLayout != null) {
                            recommendFluidLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Builds one clickable chip per term; unlike history chips, tapping one also records the term
     * so it shows up in history on a later visit.
     */
    private void setRecommendView(final String[] splitStr) {
        for (int i = 0; i < splitStr.length; i++) {
            final TextView tv = new TextView(this);
            tv.setText(splitStr[i]);
            tv.setTextSize(16);
            tv.setTextColor(getResources().getColor(R.color.color_666));
            tv.setBackgroundResource(R.drawable.fl_text_bg);
            FluidLayout.LayoutParams params = new FluidLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(12, 25, 12, 12);
            recommendFluidLayout.addView(tv, params);
            final int position = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    insertRecommendToSql(splitStr[position]);
                    SearchGoodActivity.startIntent(mContext, splitStr[position]);
                }
            });
        }
    }

    private void insertRecommendToSql(String recommendStr) {
        // Looks for an existing row with exactly this text so duplicates are never stored;
        // searching "milk" twice leaves one row, which keeps its original id and history position.
        QueryBuilder<RecSearch> qb = recommendDao.queryBuilder();
        final List<RecSearch> list = qb.where(RecSearchDao.Properties.RecommendStr.eq(recommendStr)).list();
        LogUtil.i("insertRecommendToSql:" + list);
        if (list.size() == 0) {
            RecSearch rs = new RecSearch();
            rs.setRecommendStr(recommendStr);
            recommendDao.insert(rs);
        }
    }

    /**
     * 删除搜索过的记录
     */

    private void deleteHistoryFormSql() {
        // Removes every stored term at once; there is no per-term delete.
        recommendDao.deleteAll();
        ToastUtil.showToast(mContext, "删除成功");
    }

    private TextWatcher textChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is the number of newly inserted characters, so deletions never change the
            // label, and once set it stays set even if the box is emptied.
            if (count > 0) {
                tvSearch.setText("搜索");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @OnClick({R.id.img_delete, R.id.back, R.id.rl_search})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_delete:
                deleteHistoryFormSql();
                historyFluidLayout.setVisibility(View.GONE);
                rlHistory.setVisibility(View.GONE);
                break;
            case R.id.back:
                KeyBoardUtil.closeKeybord(etSearchName, mContext);
                finish();
                break;
            case R.id.rl_search:
                // The label check makes this button dual-purpose: search after typing, otherwise
                // act as a back button.
                if (tvSearch.getText().toString().equals("搜索")) {
                    KeyBoardUtil.closeKeybord(etSearchName, mContext);
                    // Input is trimmed first, so a box holding only spaces is treated as empty and
                    // shows the "enter a product name" toast.
                    if (StringUtils.isEmpty(etSearchName.getText().toString().trim())) {
                        ToastUtil.showToast(mContext, "请输入要搜索的商品名");
                        return;
                    }
                    insertRecommendToSql(etSearchName.getText().toString().trim());
                    SearchGoodActivity.startIntent(mContext, etSearchName.getText().toString().trim());
                } else {
                    KeyBoardUtil.closeKeybord(etSearchName, mContext);
                    finish();
                }
                break;
        }

    }

    public static void startIntent(Context context) {

        Intent intent = new Intent(context, SearchViewActivity.class);
        context.startActivity(intent);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Handles only the search action; returning true stops the editor's default handling,
        // while other actions return false and keep it.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyBoardUtil.closeKeybord(etSearchName, mContext);
            if (StringUtils.isEmpty(etSearchName.getText().toString().trim())) {
                ToastUtil.showToast(mContext, "请输入要搜索的商品名");
            } else {
                insertRecommendToSql(etSearchName.getText().toString().trim());
                SearchGoodActivity.startIntent(mContext, etSearchName.getText().toString().trim());
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
