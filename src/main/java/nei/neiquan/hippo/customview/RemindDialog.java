/*
 * Builds a full-screen system-reminder popup with a title, a content text and one or two buttons.
 * The constructor sets the texts and picks the layout from popStyle. The caller then sets the
 * button labels, styling and listener before calling show. Button clicks only forward to
 * ButtonClickListener, so closing the popup is the listener's job, through dismiss.
 */
package nei.neiquan.hippo.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import nei.neiquan.hippo.R;

/**
 * 系统提示PopupWindow
 */
public class RemindDialog {


    private PopupWindow popupWindow;
    private Context context;
    private TextView title;
    private TextView content;
    private TextView first;
    private TextView second;
    private String titleStr;
    private String contentStr;
    private String firstStr;
    private String secondStr;
    private ButtonClickListener buttonClickListener;
    /**
     * A value of 1 gives the single-button style, and any other value gives two buttons.
     */
    private int popStyle;
    /**
     * Anchor whose window hosts the popup, so it must be attached before show.
     */
    private View view;

    /**
     * @param popStyle 1为单按钮，其他为双按钮
     */
    public RemindDialog(String title, String content, Context context, int popStyle, View view) {
        this.titleStr = title;
        this.contentStr = content;
        this.context = context;
        this.popStyle = popStyle;
        this.view = view;
        // The texts are stored before init runs, because init copies them into the TextViews.
        init();
    }


    private void init() {
        popupWindow = new PopupWindow(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_remind_layouyt, null, false);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // The transparent background lets the layout's own backdrop fill the screen.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        title = (TextView) contentView.findViewById(R.id.tv_title);
        title.setText(titleStr);
        content = (TextView) contentView.findViewById(R.id.tv_content);
        content.setText(contentStr);
        first = (TextView) contentView.findViewById(R.id.tv_first);
        second = (TextView) contentView.findViewById(R.id.tv_second);
//单按钮时隐藏第一个按钮，并按样式设置按钮背景
        if (popStyle == 1) {
            first.setVisibility(View.GONE);
            second.setBackground(context.getResources().getDrawable(R.drawable.down_double_round_corner));
        } else {
            first.setBackground(context.getResources().getDrawable(R.drawable.left_bottom_round_corner));
            second.setBackground(context.getResources().getDrawable(R.drawable.right_bottom_round_corner));
        }
        setListener();
    }


    private void setListener() {
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before a tap, since neither handler checks it for null.
                buttonClickListener.onFirstButtonClick();
            }
        });
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClickListener.onSecondButtonClick();
            }
        });
    }

    public void show() {
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        if (popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public interface ButtonClickListener {
        void onFirstButtonClick();

        void onSecondButtonClick();
    }

    //以下动态设置参数
//设置按钮文字
    public void setFirstButtonText(String text) {
        // In single-button style this button is GONE, so setting its text has no visible effect.
        this.first.setText(text);
    }

    public void setSecondButtonText(String text) {
        this.second.setText(text);
    }

//设置按钮文字样式
    public void setSecondColor(String secondColor) {
        // Replaces the background chosen in init with the blue rounded drawable, the same shape as
        // the single-button one.
        second.setBackground(context.getResources().getDrawable(R.drawable.down_double_round_corner_blue));
    }

    public void setSecondTextColor(String color) {
        // Color.parseColor accepts strings such as "#1E90FF" and throws IllegalArgumentException
        // for text it cannot parse.
        second.setTextColor(Color.parseColor(color));
    }

    public void setOnButtonClickListener(ButtonClickListener onButtonClickListener) {
        this.buttonClickListener = onButtonClickListener;
    }

}
