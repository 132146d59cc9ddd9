package nei.neiquan.hippo.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A multi-line input with a live character counter under it. Callers configure it with the
 * chained setters and then call show(), e.g.
 * setEtHint("...").setLength(200).setEtMinHeight(200).setType("Percentage").show().
 */
public class EditTextCount extends LinearLayout {

    /**
     * Counter shows "typed/max", e.g. "12/200". Any other type shows the characters left.
     */
    public static final String PERCENTAGE = "Percentage";

    private EditText et;
    private TextView tvCount;

    private String hint = "";
    /**
     * Maximum number of characters; the input refuses more.
     */
    private int length = 100;
    /**
     * Minimum height of the input in px; 0 keeps the natural height.
     */
    private int etMinHeight;
    /**
     * Lines the input grows to before it scrolls; 0 means no limit. setEtMaxHeight takes a line
     * count (the callers pass 5).
     */
    private int etMaxLines;
    private String type = PERCENTAGE;

    public EditTextCount(Context context) {
        this(context, null);
    }

    public EditTextCount(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextCount(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        et = new EditText(context);
        et.setBackgroundColor(Color.TRANSPARENT);
        et.setGravity(Gravity.TOP | Gravity.START);
        et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        et.setTextColor(Color.parseColor("#333333"));
        et.setHintTextColor(Color.parseColor("#999999"));
        addView(et, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvCount = new TextView(context);
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvCount.setTextColor(Color.parseColor("#999999"));
        tvCount.setGravity(Gravity.END);
        addView(tvCount, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
    }

    public EditTextCount setEtHint(String hint) {
        this.hint = hint;
        return this;
    }

    public EditTextCount setLength(int length) {
        this.length = length;
        return this;
    }

    public EditTextCount setEtMinHeight(int etMinHeight) {
        this.etMinHeight = etMinHeight;
        return this;
    }

    public EditTextCount setEtMaxHeight(int etMaxLines) {
        this.etMaxLines = etMaxLines;
        return this;
    }

    public EditTextCount setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Applies the settings made through the setters.
     */
    public void show() {
        et.setHint(hint);
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        if (etMinHeight > 0) {
            et.setMinHeight(etMinHeight);
        }
        if (etMaxLines > 0) {
            et.setMaxLines(etMaxLines);
        }
        updateCount();
    }

    private void updateCount() {
        int typed = et.getText().length();
        if (PERCENTAGE.equals(type)) {
            tvCount.setText(typed + "/" + length);
        } else {
            tvCount.setText(String.valueOf(length - typed));
        }
    }

    public String getText() {
        return et.getText().toString();
    }

    /**
     * The length filter applies, so text longer than the limit is cut once show() has run.
     */
    public void setText(String text) {
        et.setText(text);
        et.setSelection(et.getText().length());
    }

    public EditText getEt() {
        return et;
    }
}
