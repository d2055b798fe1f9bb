/*
 * Shows a title-less dialog with a text field. Tapping done returns the typed text through
 * InputTextBubbleCallbacks, and tapping delete dismisses without a result.
 */
package com.sollevel.camerawonder.free.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.camerafilters.callbacks.InputTextBubbleCallbacks;

public class InputTextToBubbleDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ImageView imgDelete, imgDone;
    private EditText edtTextBubble;

    private InputTextBubbleCallbacks inputTextBubbleCallbacks;

    public InputTextToBubbleDialog(@NonNull Context context) {
        super(context);
    }

    public InputTextToBubbleDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor stores the callback that onClick calls when done is tapped.
     */
    public InputTextToBubbleDialog(@NonNull Context context, InputTextBubbleCallbacks inputTextBubbleCallbacks) {
        super(context);
        this.mContext = context;
        this.inputTextBubbleCallbacks = inputTextBubbleCallbacks;
    }

    private void findViews() {
        imgDelete = (ImageView) findViewById(R.id.imgDelete);
        edtTextBubble = (EditText) findViewById(R.id.edtTextBubble);
        imgDone = (ImageView) findViewById(R.id.imgDone);
        imgDelete.setOnClickListener(this);
        imgDone.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.input_text_bubble_dialog);
        // Width is 90% of the screen width, truncated: e.g. 1080 px gives 972 px, while the height
        // wraps the content.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.90);
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        // Runs after setContentView because findViewById searches the inflated layout.
        findViews();
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity, so only these two registered views react.
        if (view == imgDelete) {
            dismiss();
        } else if (view == imgDone) {
            // Text is sent before dismissing and may be empty.
            inputTextBubbleCallbacks.inputText(edtTextBubble.getText().toString());
            dismiss();
        }

    }
}
