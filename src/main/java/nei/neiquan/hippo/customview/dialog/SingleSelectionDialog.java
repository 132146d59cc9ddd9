/*
 * Shows a centered dialog that lists the given strings as single-choice rows and that neither the
 * back key nor an outside tap closes. Tapping a row stores its index in currentPos. Either bottom
 * button passes that index to the registered SelectItemListener and then dismisses the dialog.
 * onClick calls the listener without a check, so setOnSelectPayListener must be called before the
 * user taps a button.
 */
package nei.neiquan.hippo.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.PixelUtil;

/**
 * Describle:单选对话框
 */

public class SingleSelectionDialog extends Dialog {

    Context mCtx;

    @BindView(R.id.tv_first)
    TextView tvFirst;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.lv)
    ListView lv;
    private String[] mListItem;
    /**
     * Starts at 0, so the first row is checked when the dialog opens; it then holds the last
     * tapped row and goes unchanged to whichever listener callback fires.
     */
    private int currentPos;
    private SelectItemListener selectPayListener;

    public static SingleSelectionDialog getInstance(Context ctx, String[] item) {
        // Each call builds a new dialog; none is kept, so the dialog and its context can be freed
        // once the caller lets go of it.
        return new SingleSelectionDialog(ctx, item);
    }

    public SingleSelectionDialog(Context context, String[] item) {
        super(context, R.style.CommonDialog);
        mCtx = context;
        mListItem = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);
        this.getWindow().setGravity(Gravity.CENTER);
        int width = PixelUtil.getScreenWidth(mCtx);
        // Leaves a margin of the x100 dimension on each side; e.g. a 1080 px screen with that
        // dimension at 100 px gives a dialog 880 px wide.
        int finalWidth = width - (int) mCtx.getResources().getDimension(R.dimen.x100) * 2;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(finalWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These calls come after setCancelable(true) above and override it, so only the two
        // buttons can dismiss the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);//点击外部不可消失
        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_single_select, null);
        setContentView(view, params);
        // Binding must follow setContentView because the bound views are found in the inflated
        // layout; lv is null before this.
        ButterKnife.bind(this);

        // Each string becomes one row of single_selection_list_item, shown in its ctvListItem
        // view; an empty array gives an empty list while currentPos stays 0.
        lv.setAdapter(new ArrayAdapter<>(mCtx,R.layout.single_selection_list_item, R.id.ctvListItem,mListItem));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i("点击的当前位置:"+position);
                currentPos = position;
            }
        });

        // With single choice mode, setItemChecked marks the currentPos row, and a later tap moves
        // the check to the tapped row.
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setItemChecked(currentPos,true);
        lv.setSelection(currentPos);
    }
    /**
     * tv_first reports currentPos through cancelItemWay and tv_second through selectItemWay;
     * dismiss runs only after the listener returns.
     */
    @OnClick({R.id.tv_first, R.id.tv_second})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_first:
                selectPayListener.cancelItemWay(currentPos);
                dismiss();
                break;
            case R.id.tv_second:
                selectPayListener.selectItemWay(currentPos);
                dismiss();
                break;
        }
    }
    public interface SelectItemListener {
        void cancelItemWay(int currentPos);

        void selectItemWay(int currentPos);
    }
    public void setOnSelectPayListener(SelectItemListener selectPayListener) {
        this.selectPayListener = selectPayListener;
    }
}
