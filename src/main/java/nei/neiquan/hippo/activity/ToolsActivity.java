package nei.neiquan.hippo.activity;

import android.text.TextUtils;

import com.google.gson.Gson;

import nei.neiquan.hippo.bean.MainPageBean;
import nei.neiquan.hippo.bean.eventbus.EventToolsOrderSucc;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 便民工具: the tools h5 page named by a MainPageBean (tag 9) passed as JSON in the "data" extra.
 * The page sends the picked tools through the bridge's sendToolsArray to OrderToolActivity.
 */
public class ToolsActivity extends DefaultHtmlActivity {
    @Override
    protected void findView() {
        // Paired with the unregister in BaseActivityV2.onDestroy.
        EventBus.getDefault().register(this);
        MainPageBean mainPageBean = new Gson().fromJson(getIntent().getStringExtra("data"), MainPageBean.class);
        if (mainPageBean == null) {
            finish();
            return;
        }
        tvTitle.setText(TextUtils.isEmpty(mainPageBean.getTitle()) ? "便民工具" : mainPageBean.getTitle());
        loadPage(mainPageBean.getUrl());
    }

    /**
     * Posted when the user goes back from the borrow success screen: the page starts again with
     * no tools picked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toolsOrderSucc(EventToolsOrderSucc eventToolsOrderSucc) {
        reloadPage();
    }
}
