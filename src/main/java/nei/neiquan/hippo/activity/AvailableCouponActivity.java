/*
 * Gives the base activity layout id 0 and leaves both setup hooks, findView and loadData, empty.
 */
package nei.neiquan.hippo.activity;

public class AvailableCouponActivity extends BaseActivityV2 {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void loadData() {

    }
}
