/*
 * Screen that only supplies its layout to BaseActivityV2. Its view setup and data loading hooks do
 * nothing.
 */
package nei.neiquan.hippo.activity;

import nei.neiquan.hippo.R;

public class PurchaseDetailActivity extends BaseActivityV2{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_detail;
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void loadData() {

    }
}
